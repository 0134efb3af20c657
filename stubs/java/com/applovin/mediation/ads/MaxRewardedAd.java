// Stand-in for AppLovin MAX's rewarded ad (com.applovin:applovin-sdk), which no registry serves: one
// instance per ad unit id; loadAd readies a placeholder ad and reports onAdLoaded; showAd shows it full
// screen (onAdDisplayed, onRewardedVideoStarted) and, once it has been on screen for REWARD_DELAY_MS,
// reports onRewardedVideoCompleted and onUserRewarded; closing it reports onAdHidden.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.app.Dialog;

import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd {
    private static final long REWARD_DELAY_MS = 5000L;
    private static final Map<String, MaxRewardedAd> INSTANCES = new HashMap<>();

    private final String adUnitId;
    private Activity activity;
    private MaxRewardedAdListener listener;
    private PlaceholderAd ad;

    private MaxRewardedAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
        this.activity = activity;
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd rewardedAd = INSTANCES.get(adUnitId);
        if (rewardedAd == null) {
            rewardedAd = new MaxRewardedAd(adUnitId, activity);
            INSTANCES.put(adUnitId, rewardedAd);
        } else {
            rewardedAd.activity = activity;
        }
        return rewardedAd;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ad != null;
    }

    public void loadAd() {
        PlaceholderAd.MAIN.post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                if (listener != null) listener.onAdLoadFailed(adUnitId, PlaceholderAd.ERROR_NO_AD_UNIT);
                return;
            }
            ad = new PlaceholderAd(adUnitId);
            if (listener != null) listener.onAdLoaded(ad);
        });
    }

    public void showAd() {
        final PlaceholderAd shown = ad;
        Dialog dialog = shown == null ? null : PlaceholderAd.fullScreen(activity, "Rewarded ad");
        if (dialog == null) {
            if (listener != null) listener.onAdDisplayFailed(shown, PlaceholderAd.ERROR_NOT_READY);
            return;
        }
        ad = null;
        final Runnable reward = () -> {
            if (listener != null) {
                listener.onRewardedVideoCompleted(shown);
                listener.onUserRewarded(shown, new MaxReward() {
                    @Override
                    public String toString() {
                        return "MaxReward{placeholder}";
                    }
                });
            }
        };
        dialog.setOnDismissListener(d -> {
            PlaceholderAd.MAIN.removeCallbacks(reward);
            if (listener != null) listener.onAdHidden(shown);
        });
        dialog.show();
        if (listener != null) {
            listener.onAdDisplayed(shown);
            listener.onRewardedVideoStarted(shown);
        }
        PlaceholderAd.MAIN.postDelayed(reward, REWARD_DELAY_MS);
    }

    public void destroy() {
        synchronized (MaxRewardedAd.class) {
            INSTANCES.remove(adUnitId);
        }
        ad = null;
        listener = null;
        activity = null;
    }
}
