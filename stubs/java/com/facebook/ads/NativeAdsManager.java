// Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk), which the registry does not
// serve: only the members the project calls. Without the SDK there is no ad server, so every load ends in the
// listener's onError with a no-fill AdError, posted to the main thread.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Loads up to a number of native ads for one placement at once. */
public class NativeAdsManager {
    private NativeAd[] ads = new NativeAd[0];
    private int next;
    private Listener listener;

    public NativeAdsManager(Context context, String placementId, int numAdsRequested) {
        // The placementId and numAdsRequested arguments are ignored, unlike the SDK, which sends
        // them with its request; only the null context check is kept.
        if (context == null) throw new NullPointerException("context cannot be null");
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Asks for the requested number of ads; the network has none, so the listener hears onAdError. */
    public void loadAds() {
        ads = new NativeAd[0];
        next = 0;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdError(AdError.NO_FILL);
        });
    }

    /** How many different ads the last load brought. */
    public int getUniqueNativeAdCount() {
        return ads.length;
    }

    /** The next loaded ad; past the last one it throws ArrayIndexOutOfBoundsException. */
    public NativeAd nextNativeAd() {
        return ads[next++];
    }

    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError adError);
    }
}
