/*
 * Pulls pending push events from the bound remote service, decodes them and routes each one.
 * Events in an enabled category go through subscribePush with a DispatchCallback. Events in a
 * category switched off are subscribed with a callback that records a blocked show. A latch sized
 * to the batch keeps the caller waiting for up to 6 minutes. handleClick records the click and
 * runs the click handler on the main thread. The shared static state is the executor, the
 * registered types, lastRunTime and running.
 */
package app.push;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Base64;

import com.fenreto.e.ActStatus;
import com.fenreto.e.DataType;
import com.fenreto.e.EdStatus;
import com.fenreto.buildinfo.Rec;
import com.fenreto.opa.response.PushEvent;
import com.fenreto.s.PushMeta;

import app.opa.InfoProviderAdapter;
import app.opa.OpaHelper;
import app.push2.RemoteService2;
import app.push2.RemoteServiceBinder;
import app.push2.ResultCallbackStub;
import app.push2.ResultCallbackWrapper;
import opa.upload.ConfigCache;
import opa.upload.ConfigUploader;
import opa.upload.UsageRecorder;
import app.net.NamedThreadFactory;
import app.log.LogHub;
import app.util.text.StringUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 从远程服务拉取推送事件并分发
 */
public class PushDispatcher {
    /**
     * Result of one subscribePush call, delivered through ResultCallbackStub.
     */
    public interface PushCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * Three threads and 20 queue slots. Once the queue is full, DiscardOldestPolicy drops the
     * oldest queued task to admit the new one: with 3 tasks running and 20 queued, the 24th
     * submission evicts the earliest queued show.
     */
    public static final ExecutorService executor = new ThreadPoolExecutor(
        3, 3, 20L, TimeUnit.SECONDS,
        new ArrayBlockingQueue<Runnable>(20),
        new NamedThreadFactory("client"),
        new ThreadPoolExecutor.DiscardOldestPolicy());

    /**
     * Filled by registerTypes and read by parseEvent; the copy-on-write list lets registration run
     * while the timer thread reads it.
     */
    public static CopyOnWriteArrayList<DataType> supportedTypes = new CopyOnWriteArrayList<>();

    /**
     * 上一次记录时间
     */
    public static volatile long lastRunTime = 0;

    /**
     * Set before the time check and cleared on each later return, so a call that arrives while a
     * pass is waiting on its latch returns at once.
     */
    public static volatile boolean running = false;

    /**
     * 3 秒内只处理一次，等待全部事件处理完成（最多 6 分钟）
     */
    public static void processPending() {
        if (!ConfigUploader.isClientEnabled()) {
            return;
        }
        if (running) {
            return;
        }
        running = true;

        synchronized (PushDispatcher.class) {
            long now = System.currentTimeMillis();
            // For example, with lastRunTime at 10,000, a call at 12,500 is skipped and one at
            // 13,001 runs. Math.abs also skips the call when the clock has moved back by 3 s or
            // less.
            if (Math.abs(now - lastRunTime) <= 3000) {
                running = false;
                return;
            }
            lastRunTime = now;
        }

        PushCenter.ShowHandler showHandler = PushCenter.Holder.INSTANCE.showHandler;
        List<PushEvent> remoteEvents = null;
        // When no remote service is bound, no events are fetched and the pass ends.
        RemoteService2 remoteService2 = RemoteServiceBinder.getInstance().remoteService;
        if (remoteService2 != null) {
            try {
                remoteEvents = remoteService2.getEvents();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        if (remoteEvents == null || remoteEvents.size() == 0) {
            running = false;
            return;
        }
        // The latch holds one count per event. Paths that drop an event count it down directly,
        // and await below returns at zero or after 6 minutes.
        final CountDownLatch latch = new CountDownLatch(remoteEvents.size());
        for (final PushEvent event : remoteEvents) {
            final Object data = parseEvent(event, false);

            final PushMeta meta = new PushMeta(event);
            if (data != null) {
                boolean enable = true;
                // Only an explicit 0 for the event's category in the client config blocks it. A
                // null category, no config, an absent key or any other value leaves it enabled.
                // For example, with {"news":0}, "news" is blocked and "sports" is shown.
                String category = event.contentCategory;
                if (category != null) {
                    Map<String, Integer> clientConfig = ConfigCache.getClientConfig();
                    if (clientConfig != null) {
                        Integer i = clientConfig.get(category);
                        if (i != null && i == 0) {
                            enable = false;
                        }
                    }
                }
                if (enable) {
                    // Without a show handler, the event is counted down without being subscribed.
                    if (showHandler != null) {
                        LogHub.debug("a", StringUtils.newBuilderOne("shown: ").append(meta.getPushId()).toString());

                        RemoteServiceBinder binder = RemoteServiceBinder.InstanceHolder.INSTANCE;
                        String signature = event.signature();
                        DispatchCallback callback = new DispatchCallback(meta, showHandler, data, latch);

                        RemoteService2 service = binder.remoteService;
                        if (service != null) {
                            try {
                                // The result comes back through ResultCallbackStub to DispatchCallback.
                                // On success the payload goes to the show handler on the executor;
                                // on failure the latch is counted down.
                                service.subscribePush(event.pushId, signature, new ResultCallbackStub(binder, callback));
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        } else {
                            callback.onFailure();
                        }
                    } else {
                        latch.countDown();
                    }
                } else {
                    // Blocked events are still subscribed; on success a BLOCK show with the
                    // category reason is recorded.
                    RemoteServiceBinder binder = RemoteServiceBinder.InstanceHolder.INSTANCE;
                    String signature = event.signature();
                    PushCallback callback = new PushCallback() {
                        @Override
                        public void onSuccess() {
                            OpaHelper.recordShow(EdStatus.BLOCK, EdStatus.Info.ED_BLOCK_CATEGORY, meta);
                        }

                        @Override
                        public void onFailure() {
                            latch.countDown();
                        }
                    };
                    RemoteService2 service = binder.remoteService;
                    if (service != null) {
                        try {
                            service.subscribePush(event.pushId, signature, new ResultCallbackStub(binder, callback));
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    } else {
                        callback.onFailure();
                    }
                }
            } else {
                latch.countDown();
            }
        }
        try {
            // running is cleared whether the wait completes, times out or is interrupted.
            latch.await(6, TimeUnit.MINUTES);
            running = false;
        } catch (InterruptedException e) {
            running = false;
        }
    }

    /**
     * A null array is ignored; registering a type again adds a duplicate entry, which contains()
     * tolerates.
     */
    public static void registerTypes(DataType[] types) {
        if (types == null) {
            return;
        }
        supportedTypes.addAll(Arrays.asList(types));
    }

    /**
     * Returns the decoded payload, or null when the type is unknown or unregistered, the raw data
     * is empty, or decoding fails. isClick decides only whether a failure is recorded through
     * UsageRecorder, with an unsupported or parse-fail reason; both callers here pass false.
     */
    public static Object parseEvent(PushEvent event, boolean isClick) {
        PushMeta meta = new PushMeta(event);
        Object data = null;
        String dataTypeId = event.dataType;
        String rawData = event.rawData;

        DataType dataType = DataType.valueOfString(dataTypeId);
        if (dataType == null || !supportedTypes.contains(dataType)) {
            // 客户端不支持
            if (isClick) {
                UsageRecorder.recordPush(Rec.BLOCK, Rec.Info.BLOCK_SUPPORT_FAIL, meta);
            }
            return null;
        }

        LogHub.debug("a", "run: type:" + dataTypeId + ", raw:" + rawData + ", dataType:" + dataType + ", className:" + dataType.getClazz().getSimpleName());

        if (rawData == null || rawData.length() == 0) {
            // 数据错乱也要上报
            if (isClick) {
                UsageRecorder.recordPush(Rec.BLOCK, Rec.Info.BLOCK_PARSE_FAIL, meta);
            }
            return null;
        }

        try {
            byte[] decode = Base64.decode(rawData, Base64.DEFAULT);
            // The raw data is Base64-decoded, then the type class's static parseFrom(byte[]) is
            // called by reflection. Any Throwable from decoding or invocation lands in the catch
            // below.
            Object object = dataType.getClazz().getMethod("parseFrom", byte[].class).invoke(dataType.getClazz(), decode);

            if (dataType.getClazz().isInstance(object)) {
                data = object;
            } else {
                if (isClick) {
                    UsageRecorder.recordPush(Rec.BLOCK, Rec.Info.BLOCK_PARSE_FAIL, meta);
                }
                return null;
            }
        } catch (Throwable e) {
            if (isClick) {
                UsageRecorder.recordPush(Rec.BLOCK, Rec.Info.BLOCK_PARSE_FAIL, meta);
            }
            LogHub.error("a", StringUtils.newBuilderOne("checkLocalAndSubmit: ").append(e.getMessage()).toString());
            return null;
        }
        return data;
    }

    /**
     * Bound to the main looper, so click handling posted here runs on the UI thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * PASS usage and a SUCCESS show are recorded before anything else. If there is no payload or
     * no click handler, a click with null info is recorded and the method returns.
     */
    public static void handleClick(final PushEvent event) {
        final Object data = parseEvent(event, false);

        final PushMeta meta = new PushMeta(event);
        UsageRecorder.recordPush(Rec.PASS, null, meta);
        OpaHelper.recordShow(EdStatus.SUCCESS, null, meta);

        final PushCenter.ClickHandler clickHandler = PushCenter.Holder.INSTANCE.clickHandler;
        if (data == null || clickHandler == null) {
            OpaHelper.recordClick(ActStatus.CLICK, null, meta);
            return;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // clickHandler must be an InfoProviderAdapter, or this cast throws on the main
                // thread.
                ActStatus.Info infoEx = ((InfoProviderAdapter) clickHandler).provider.provideInfo(meta, data);
                // A PLACEHOLDER result from the provider means no click is recorded here.
                if (!ActStatus.Info.PLACEHOLDER.equals(infoEx)) {
                    OpaHelper.recordClick(ActStatus.CLICK, infoEx, meta);
                }
            }
        });
    }
}
