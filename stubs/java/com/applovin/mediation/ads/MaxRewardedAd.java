// Stand-in for AppLovin MAX's rewarded ad (com.applovin:applovin-sdk), which no registry serves: one
// instance per ad unit id; loadAd readies a placeholder ad and reports onAdLoaded; showAd shows it full
// screen (onAdDisplayed, onRewardedVideoStarted) and, once it has been on screen for REWARD_DELAY_MS,
// reports onRewardedVideoCompleted and onUserRewarded; closing it reports onAdHidden.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd extends FullScreenAd<MaxRewardedAdListener> {
    private static final long REWARD_DELAY_MS = 5000L;
    private static final Map<String, MaxRewardedAd> INSTANCES = new HashMap<>();

    private MaxRewardedAd(String adUnitId, Activity activity) {
        super(adUnitId, activity);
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

    public void showAd() {
        final Reward reward = new Reward();
        reward.ad = show("Rewarded ad", () -> PlaceholderAd.MAIN.removeCallbacks(reward));
        if (reward.ad == null) return;
        if (listener != null) listener.onRewardedVideoStarted(reward.ad);
        PlaceholderAd.MAIN.postDelayed(reward, REWARD_DELAY_MS);
    }

    /** The reward of the ad on screen, once it has been there for REWARD_DELAY_MS. */
    private final class Reward implements Runnable {
        PlaceholderAd ad;

        @Override
        public void run() {
            if (listener != null) {
                listener.onRewardedVideoCompleted(ad);
                listener.onUserRewarded(ad, new MaxReward() {
                    @Override
                    public String toString() {
                        return "MaxReward{placeholder}";
                    }
                });
            }
        }
    }

    public void destroy() {
        synchronized (MaxRewardedAd.class) {
            INSTANCES.remove(adUnitId);
        }
        clear();
        listener = null;
        activity = null;
    }
}
