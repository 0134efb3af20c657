/*
 * Per-event callback for PushDispatcher's subscribe step. It holds one push's meta, show handler
 * and parsed payload, plus the latch shared by the batch. On failure it counts the latch down; on
 * success it logs the event and hands itself to a DispatchTask on PushDispatcher.executor.
 */
package app.push;

import com.fenreto.s.PushMeta;

import app.log.LogHub;
import app.util.text.StringUtils;

import java.util.concurrent.CountDownLatch;

public final class DispatchCallback implements PushDispatcher.PushCallback {
    public final PushMeta meta;
    public final PushCenter.ShowHandler showHandler;
    public final Object payload;
    public final CountDownLatch latch;

    public DispatchCallback(
        PushMeta meta,
        PushCenter.ShowHandler showHandler,
        Object payload,
        CountDownLatch latch
    ) {
        this.meta = meta;
        this.showHandler = showHandler;
        this.payload = payload;
        this.latch = latch;
    }

    @Override
    public void onFailure() {
        latch.countDown();
    }

    @Override
    public void onSuccess() {
        LogHub.debug("a",
            StringUtils.newBuilderOne("onNewEvent: ").append(meta.getPushId()).
                toString());
        // DispatchTask casts showHandler to PushCallbackAdapter and calls its callback's onPush
        // with meta and payload on an executor thread.
        PushDispatcher.executor.execute(new DispatchTask(this));
    }
}
