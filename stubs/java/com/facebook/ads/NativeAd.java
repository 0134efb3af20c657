// Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk), which the registry does not
// serve: only the members the project calls. Without the SDK there is no ad server, so every load ends in the
// listener's onError with a no-fill AdError, posted to the main thread.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import java.util.ArrayList;
import java.util.List;

public class NativeAd implements Ad {
    private final String placementId;
    private NativeAdListener listener;
    private boolean destroyed;
    private final List<View> clickableViews = new ArrayList<>();

    public NativeAd(Context context, String placementId) {
        if (context == null) throw new NullPointerException("context cannot be null");
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (destroyed) throw new IllegalStateException("loadAd() called on a destroyed NativeAd " + placementId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed && listener != null) listener.onError(this, AdError.NO_FILL);
        });
    }

    /** True once an ad has been loaded; no load succeeds without the network. */
    public boolean isAdLoaded() {
        return false;
    }

    // The ad's texts; each is null while no ad is loaded, which is always the case without the network.
    public String getAdHeadline() {
        return null;
    }

    public String getAdBodyText() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    /** Registers the view that shows the ad; a tap on one of clickableViews reports onAdClicked. */
    public void registerViewForInteraction(View view, List<View> clickableViews) {
        // The view argument is never read and no impression is ever reported, unlike the SDK,
        // which watches that view to log impressions; here only the clickable views get listeners,
        // after the earlier ones are released.
        unregisterView();
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(v -> {
                if (listener != null) listener.onAdClicked(this);
            });
            this.clickableViews.add(clickable);
        }
    }

    public void unregisterView() {
        for (View clickable : clickableViews) clickable.setOnClickListener(null);
        clickableViews.clear();
    }

    public void destroy() {
        unregisterView();
        destroyed = true;
        listener = null;
    }
}
