/*
 * A RetryingRequestSender response callback bound to one RewardedAdActivity, held in the final
 * activity field.
 */
package app.ads.activity;

import com.android.cms.ads.activity.RewardedAdActivity;

import ads.vast.RetryingRequestSender;

public class RewardedSettingsListener implements RetryingRequestSender.ResponseCallback {

    public final RewardedAdActivity activity;

    public RewardedSettingsListener(RewardedAdActivity activity2) {
        activity = activity2;
    }
}
