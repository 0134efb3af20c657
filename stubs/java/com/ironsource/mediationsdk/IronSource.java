// Stand-in for the ironSource mediation SDK (com.ironsource.mediationsdk), which no registry serves: only the
// members the project calls. Without the SDK there is no ad network, so every load reports "no fill" through the
// listener the caller set, nothing is ever available and shows do nothing.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;

public final class IronSource {
    public enum AD_UNIT { REWARDED_VIDEO, INTERSTITIAL, OFFERWALL, BANNER }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static ISDemandOnlyRewardedVideoListener rewardedListener;
    private static ISDemandOnlyInterstitialListener interstitialListener;

    private IronSource() {}

    private static IronSourceError noFill() {
        return new IronSourceError(IronSourceError.ERROR_CODE_NO_ADS_TO_SHOW, "No ads to show");
    }

    /**
     * This does nothing with the activity, the app key or the units. The real init starts the SDK
     * and its ad networks.
     */
    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {}

    public static void initISDemandOnly(Context context, String appKey, AD_UNIT... adUnits) {}

    public static void onResume(Activity activity) {}

    public static void onPause(Activity activity) {}

    public static void setISDemandOnlyRewardedVideoListener(ISDemandOnlyRewardedVideoListener listener) {
        rewardedListener = listener;
    }

    /**
     * This is always false here because no load ever succeeds. The interstitial check and the
     * capping check below are fixed in the same way.
     */
    public static boolean isISDemandOnlyRewardedVideoAvailable(String instanceId) { return false; }

    public static void loadISDemandOnlyRewardedVideo(final String instanceId) {
        MAIN.post(() -> { if (rewardedListener != null) rewardedListener.onRewardedVideoAdLoadFailed(instanceId, noFill()); });
    }

    public static void showISDemandOnlyRewardedVideo(final String instanceId) {
        MAIN.post(() -> { if (rewardedListener != null) rewardedListener.onRewardedVideoAdShowFailed(instanceId, noFill()); });
    }

    public static void setISDemandOnlyInterstitialListener(ISDemandOnlyInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static boolean isISDemandOnlyInterstitialReady(String instanceId) { return false; }

    public static void loadISDemandOnlyInterstitial(final String instanceId) {
        MAIN.post(() -> { if (interstitialListener != null) interstitialListener.onInterstitialAdLoadFailed(instanceId, noFill()); });
    }

    public static void showISDemandOnlyInterstitial(final String instanceId) {
        MAIN.post(() -> { if (interstitialListener != null) interstitialListener.onInterstitialAdShowFailed(instanceId, noFill()); });
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(final IronSourceBannerLayout banner, String placementName) {
        MAIN.post(() -> { if (!banner.destroyed && banner.getBannerListener() != null) banner.getBannerListener().onBannerAdLoadFailed(noFill()); });
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        banner.destroyed = true;
        banner.removeAllViews();
    }

    public static boolean isBannerPlacementCapped(String placementName) { return false; }
}
