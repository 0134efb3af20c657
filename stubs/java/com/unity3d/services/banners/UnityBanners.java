// Stand-in for Unity Ads 3.x (com.unity3d.ads:unity-ads: UnityAds, MetaData and the UnityBanners API), which no
// registry serves: only the members the project calls. Initialization succeeds; without Unity's ad server no
// placement ever becomes ready: asking for one is answered with a no-fill error through the listener, on the main thread.
package com.unity3d.services.banners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class UnityBanners {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static volatile IUnityBannerListener listener;

    private UnityBanners() {}

    public static void setBannerListener(IUnityBannerListener bannerListener) {
        listener = bannerListener;
    }

    public static void loadBanner(Activity activity, final String placementId) {
        final IUnityBannerListener target = listener;
        if (target != null) {
            MAIN.post(() -> target.onUnityBannerError("No fill for placement " + placementId));
        }
    }

    /** Drops the banner on show; none is ever made here, so there is nothing to drop. */
    public static void destroy() {
    }
}
