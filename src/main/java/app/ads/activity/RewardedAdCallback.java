/*
 * Handles ad events for a RewardedAdActivity, mostly by firing URL lists from the ad's AdDetails
 * through RetryingRequestSender with no callback. Loading fires the categories list and then the
 * tracking clickUrls. Closing fires the keywords list. Errors go to the activity's static
 * adListener, and both errors and clicks finish the activity.
 */
package app.ads.activity;

import android.text.TextUtils;

import com.android.cms.ads.activity.RewardedAdActivity;
import com.android.cms.ads.exception.AdError;

import ads.vast.AdConfig4;
import ads.vast.AdDetails;
import ads.vast.RetryingRequestSender;
import app.ad.listeners.AdEventListener;
import app.util2.AppUtils;

import java.util.ArrayList;

public class RewardedAdCallback implements AdEventListener {
    public final RewardedAdActivity activity;

    @Override
    public void onAdClosed() {
        ArrayList<String> keywords;
        AdDetails adDetails = this.activity.ad.listener;
        // The send loop is skipped when either the details or the keywords list is null, and each
        // entry is sent once, in list order.
        if (!(adDetails == null || (keywords = adDetails.keywords) == null)) {
            for (String url : keywords) {
                RetryingRequestSender.sendWithCallback(url, null, null);
            }
        }
    }

    @Override
    public void onOpenUrl(String clickUrl) {
        // A null or empty click URL falls back to tracking.landingUrl. If details or tracking is
        // null, the original empty value goes to openLink unchanged.
        if (TextUtils.isEmpty(clickUrl)) {
            AdDetails adDetails = this.activity.ad.listener;
            if (adDetails != null) {
                AdConfig4 tracking = adDetails.tracking;
                if (tracking != null) {
                    clickUrl = tracking.landingUrl;
                }
            }
        }
        AppUtils.openLink(clickUrl, this.activity.ad);
    }

    @Override
    public void onAdClicked() {
        this.activity.finish();
    }

    @Override
    public void onAdError(AdError error, String adSource) {
        // The error is reported before finish, so the static listener hears onError ahead of
        // anything finish triggers.
        RewardedAdActivity.adListener.onError(error);
        this.activity.finish();
    }

    @Override
    public void onAdLoaded() {
        // Both lists are read from the same AdDetails. Categories are sent first, then
        // tracking.clickUrls, and each list is skipped if null.
        ArrayList<String> categories = this.activity.ad.listener.categories;
        if (categories != null) {
            for (String beacon : categories) {
                RetryingRequestSender.sendWithCallback(beacon, null, null);
            }
        }
        AdConfig4 tracking = this.activity.ad.listener.tracking;
        if (tracking != null) {
            ArrayList<String> clickUrls = tracking.clickUrls;
            if (clickUrls != null) {
                for (String beacon2 : clickUrls) {
                    RetryingRequestSender.sendWithCallback(beacon2, null, null);
                }
            }
        }
    }

    public RewardedAdCallback(RewardedAdActivity activity2) {
        activity = activity2;
    }
}
