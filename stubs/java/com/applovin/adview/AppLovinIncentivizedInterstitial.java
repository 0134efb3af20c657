// Stand-in for the AppLovin SDK's rewarded interstitial (com.applovin:applovin-sdk), which no registry
// serves: preload readies the zone's placeholder ad (adReceived); show puts it full screen over the
// activity in front (adDisplayed) and, once it has been on screen for REWARD_DELAY_MS, verifies the
// reward (userRewardVerified, with no server values); a tap reports adClicked; closing reports
// adHidden. Without a ready ad or an activity in front, show reports userDeclinedToViewAd.
package com.applovin.adview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.applovin.impl.sdk.PlaceholderAds;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;

public final class AppLovinIncentivizedInterstitial {
    private static final long REWARD_DELAY_MS = 5000L;

    private final String zoneId;
    private AppLovinAd ad;

    private AppLovinIncentivizedInterstitial(String zoneId) {
        this.zoneId = zoneId;
    }

    /**
     * This stub ignores sdk, unlike AppLovin, which loads through that SDK instance.
     */
    public static AppLovinIncentivizedInterstitial create(String zoneId, AppLovinSdk sdk) {
        return new AppLovinIncentivizedInterstitial(zoneId);
    }

    /**
     * Preload here always succeeds after one main-thread post; the SDK can call failedToReceiveAd
     * instead.
     */
    public void preload(final AppLovinAdLoadListener listener) {
        PlaceholderAds.MAIN.post(() -> {
            ad = new PlaceholderAds.Ad(zoneId);
            if (listener != null) listener.adReceived(ad);
        });
    }

    public boolean isAdReadyToDisplay() {
        return ad != null;
    }

    /**
     * The playback listener is never called here, unlike the SDK, which reports videoPlaybackBegan
     * and videoPlaybackEnded.
     */
    public void show(Context context, final AppLovinAdRewardListener rewardListener,
                     AppLovinAdVideoPlaybackListener playbackListener,
                     final AppLovinAdDisplayListener displayListener,
                     final AppLovinAdClickListener clickListener) {
        final AppLovinAd shown = ad;
        Activity activity = PlaceholderAds.host(context);
        Dialog dialog = shown == null ? null : PlaceholderAds.fullScreen(activity, "Rewarded ad", () -> {
            if (clickListener != null) clickListener.adClicked(shown);
        });
        if (dialog == null) {
            if (rewardListener != null) rewardListener.userDeclinedToViewAd(shown);
            return;
        }
        ad = null;
        final Runnable reward = () -> {
            if (rewardListener != null) rewardListener.userRewardVerified(shown, new HashMap<>());
        };
        dialog.setOnDismissListener(d -> {
            PlaceholderAds.MAIN.removeCallbacks(reward);
            if (displayListener != null) displayListener.adHidden(shown);
        });
        dialog.show();
        if (displayListener != null) displayListener.adDisplayed(shown);
        PlaceholderAds.MAIN.postDelayed(reward, REWARD_DELAY_MS);
    }
}
