// Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk), which the registry does not
// serve: only the members the project calls. Without the SDK there is no ad server, so every load ends in the
// listener's onError with a no-fill AdError, posted to the main thread.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
        if (context == null) throw new NullPointerException("context cannot be null");
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (destroyed) throw new IllegalStateException("loadAd() called on a destroyed InterstitialAd " + placementId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed && listener != null) listener.onError(this, AdError.NO_FILL);
        });
    }

    /** True once an ad has been loaded; no load succeeds without the network. */
    public boolean isAdLoaded() {
        // Always false in this stub, so show never displays anything, unlike the real class, which
        // answers true after onAdLoaded.
        return false;
    }

    /** Shows the loaded ad full-screen; answers false when there is none to show. */
    public boolean show() {
        return isAdLoaded();
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
