// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, the pre-20 API with UnifiedNativeAd and
// RewardedVideoAd), which the registry does not serve: only the members the project calls. Without the SDK there is
// no ad server, so every load ends in onAdFailedToLoad(ERROR_CODE_NO_FILL) on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public final class MobileAds {
    private static RewardedVideoAd rewardedVideoAd;

    private MobileAds() {}

    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null) rewardedVideoAd = new NoFillRewardedVideoAd();
        return rewardedVideoAd;
    }

    private static final class NoFillRewardedVideoAd implements RewardedVideoAd {
        private RewardedVideoAdListener listener;

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void loadAd(String adUnitId, AdRequest request) {
            // The adUnitId and request are ignored here, so unlike AdLoader in this stub, even an
            // empty ID fails with NO_FILL.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener != null) listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            });
        }

        @Override
        public boolean isLoaded() {
            return false;
        }

        @Override
        public void show() {}
    }
}
