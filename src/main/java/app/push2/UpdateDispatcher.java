/*
 * Runs all pulls on one HandlerThread. Callers send MSG_PULL to handler, and PullHandler runs the
 * Retrofit call synchronously on that thread, so two pulls never overlap. Queued duplicate pulls
 * are dropped before each run. A pull that is inactive, fails or brings no data is logged or
 * skipped and is not retried.
 */
package app.push2;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import app.log.LogHub;
import app.opa.OpaConfig;
import app.push.model.PushResponse;
import app.request.AppRequest;
import app.sync.ApiManager;

import retrofit2.Response;

/**
 * Pulls push events from the server on its own thread. Message 1 (PushManager.requestPullData)
 * posts an AppRequest to Api.pullMessage; the events of a reply with code 0 go to
 * PushEventManager.onNewArrival. Nothing is pulled while OPA has no provider (OpaConfig.isActive).
 */
public class UpdateDispatcher {
    public static final int MSG_PULL = 1;

    public Handler handler;

    public UpdateDispatcher() {
        // The thread must be started before getLooper, which blocks until the thread's looper
        // exists.
        HandlerThread thread = new HandlerThread("opa_pull");
        thread.start();
        handler = new PullHandler(thread.getLooper());
    }

    public static class PullHandler extends Handler {
        public PullHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what != MSG_PULL) {
                return;
            }
            // Pulls arriving while one runs would fetch the same events again.
            removeMessages(MSG_PULL);
            // This check comes after queued pulls are removed, so pulls asked for while OPA is
            // inactive are discarded rather than deferred.
            if (!OpaConfig.isActive()) {
                return;
            }
            try {
                // execute blocks this thread until the reply arrives; messages posted meanwhile
                // wait behind it.
                Response<PushResponse> response = ApiManager.Holder.instance.getDefaultApi()
                        .pullMessage(new AppRequest()).execute();
                PushResponse body = response.body();
                // A non-zero code or a missing msgs list counts as no data, just like a failed
                // HTTP reply; the logged HTTP code tells a transport failure apart from an empty
                // answer.
                if (!response.isSuccessful() || body == null || body.code != 0 || body.msgs == null) {
                    LogHub.debug("s", "pullData: no data, http:" + response.code());
                    return;
                }
                PushEventManager.getInstance().onNewArrival(body.msgs);
            } catch (Exception e) {
                LogHub.error("s", "pullData: e:" + e);
            }
        }
    }
}
