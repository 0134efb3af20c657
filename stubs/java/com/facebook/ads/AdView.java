// Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk), which the registry does not
// serve: only the members the project calls. Without the SDK there is no ad server, so every load ends in the
// listener's onError with a no-fill AdError, posted to the main thread.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/** A banner: a view that holds the loaded ad, left empty here as no ad is ever loaded. */
public class AdView extends FrameLayout implements Ad {
    private final String placementId;
    private AdListener listener;
    private boolean destroyed;

    /**
     * The adSize argument is ignored in this stub, unlike the real AdView, which sizes the banner
     * by it.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (destroyed) throw new IllegalStateException("loadAd() called on a destroyed AdView " + placementId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed && listener != null) listener.onError(this, AdError.NO_FILL);
        });
    }

    /** Stops reloading the banner on a timer; this stand-in loads only when asked, so there is nothing to stop. */
    public void disableAutoRefresh() {
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        removeAllViews();
    }
}
