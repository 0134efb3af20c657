// Stand-in for Unity Ads 3.x (com.unity3d.ads:unity-ads: UnityAds, MetaData and the UnityBanners API), which no
// registry serves: only the members the project calls. Initialization succeeds; without Unity's ad server no
// placement ever becomes ready: asking for one is answered with a no-fill error through the listener, on the main thread.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class UnityAds {
    public enum FinishState { ERROR, COMPLETED }

    /**
     * NO_FILL is this stub's own; the SDK's UnityAdsError has no such value.
     */
    public enum UnityAdsError { NO_FILL }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static volatile boolean initialized;
    private static volatile IUnityAdsListener listener;
    private static volatile String gameId;
    private static volatile boolean testMode;

    private UnityAds() {}

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener, boolean testMode) {
        if (activity == null) throw new IllegalArgumentException("activity is required");
        UnityAds.gameId = gameId;
        UnityAds.listener = listener;
        UnityAds.testMode = testMode;
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Placements fill on demand: asking for one is its request. With no ad server none fills, so the answer is
     * false and, once initialized, the listener hears a no-fill error for that placement.
     */
    public static boolean isReady(final String placementId) {
        // The SDK's isReady only answers; each call here also posts one error, so polling a
        // placement brings one error per poll.
        final IUnityAdsListener target = listener;
        if (initialized && target != null && placementId != null) {
            MAIN.post(() -> target.onUnityAdsError(UnityAdsError.NO_FILL, placementId));
        }
        return false;
    }

    /** Nothing is ready to show, so a show ends at once with FinishState.ERROR. */
    public static void show(Activity activity, final String placementId) {
        final IUnityAdsListener target = listener;
        if (target != null && placementId != null) {
            MAIN.post(() -> target.onUnityAdsFinish(placementId, FinishState.ERROR));
        }
    }
}
