// Stand-in for the Flurry ads SDK (com.flurry.android:ads), which the registry does not serve: only the members the
// project calls. Without the SDK there is no ad server, so every fetch ends in the listener's onError with a FETCH
// error and the no-fill code, posted to the main thread.
package com.flurry.android.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import java.util.HashMap;
import java.util.Map;

/** A native ad for one ad space: fetched, then its assets are read and a view is tracked for impressions. */
public class FlurryAdNative {
    /** The code this stand-in gives a fetch that the network could not fill. */
    static final int NO_FILL_ERROR_CODE = 1;

    private final String adSpace;
    private final Map<String, FlurryAdNativeAsset> assets = new HashMap<>();
    private FlurryAdNativeListener listener;
    private FlurryAdTargeting targeting;
    private View trackingView;
    private boolean destroyed;

    public FlurryAdNative(Context context, String adSpace) {
        if (context == null) throw new NullPointerException("context cannot be null");
        this.adSpace = adSpace;
    }

    public void setListener(FlurryAdNativeListener listener) {
        this.listener = listener;
    }

    public void setTargeting(FlurryAdTargeting targeting) {
        this.targeting = targeting;
    }

    public void fetchAd() {
        if (destroyed) throw new IllegalStateException("fetchAd() called on a destroyed FlurryAdNative " + adSpace);
        assets.clear();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed && listener != null) listener.onError(this, FlurryAdErrorType.FETCH, NO_FILL_ERROR_CODE);
        });
    }

    /** The fetched ad's asset of that name, or null when the ad has none. */
    public FlurryAdNativeAsset getAsset(String name) {
        return assets.get(name);
    }

    public void setTrackingView(View view) {
        // Only the reference is kept. Flurry watches this view to log impressions and clicks, but
        // nothing here ever reports onImpressionLogged or onClicked.
        trackingView = view;
    }

    public void removeTrackingView() {
        trackingView = null;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        trackingView = null;
        assets.clear();
    }
}
