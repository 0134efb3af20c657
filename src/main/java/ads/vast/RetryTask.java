/*
 * Sends one queued request and ignores the response body. It uses a GET carrying the map as query
 * parameters when useCallback is set, and a POST with the body otherwise. After a send without an
 * exception and with a callback set, it notifies the rewarded activity's static listener. On any
 * exception it increments retryLevel and hands the same request back to
 * RetryingRequestSender.enqueue.
 */
package ads.vast;

import app.ads.activity.RewardedSettingsListener;
import com.android.cms.ads.activity.RewardedAdActivity;

public final class RetryTask implements Runnable {
    public final RetryingRequestSender.Request2 params;

    @Override
    public void run() {
        try {
            String url = params.url;
            if (params.useCallback) {
                // A 3xx is followed inside HttpUtil; any other non-2xx code throws and lands in
                // the catch below.
                HttpUtil.getBytes(params.url, params.headers, false);
            } else {
                HttpUtil.post(params.url, params.body, false);
            }
            RetryingRequestSender.ResponseCallback callback = params.callback;
            if (callback != null) {
                int count = params.retryLevel;

                RewardedSettingsListener settingsListener = (RewardedSettingsListener) callback;
                // The activity finishes right after sending, and its onDestroy clears the
                // listener; a null listener must not count as a failure and resend the claim.
                if (RewardedAdActivity.adListener != null) RewardedAdActivity.adListener.onRequestSucceeded();
            }
        } catch (Exception e) {
            // The level is raised before enqueueing, so the sender receives the request already
            // carrying its new attempt count.
            params.retryLevel++;
            RetryingRequestSender.enqueue(params);
            if (params.retryLevel >= 4) {
                RetryingRequestSender.ResponseCallback callback = params.callback;
            }
        }

    }

    public RetryTask(RetryingRequestSender.Request2 params) {
        this.params = params;
    }
}
