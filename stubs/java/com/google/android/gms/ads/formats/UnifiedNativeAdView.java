// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, the pre-20 API with UnifiedNativeAd and
// RewardedVideoAd), which the registry does not serve: only the members the project calls. Without the SDK there is
// no ad server, so every load ends in onAdFailedToLoad(ERROR_CODE_NO_FILL) on the main thread.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {
    private MediaView mediaView;
    private View headlineView;
    private View iconView;
    private View callToActionView;
    private View bodyView;
    private UnifiedNativeAd nativeAd;

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public MediaView getMediaView() { return mediaView; }

    public void setMediaView(MediaView view) { mediaView = view; }

    public View getHeadlineView() { return headlineView; }

    public void setHeadlineView(View view) { headlineView = view; }

    public View getIconView() { return iconView; }

    public void setIconView(View view) { iconView = view; }

    public View getCallToActionView() { return callToActionView; }

    public void setCallToActionView(View view) { callToActionView = view; }

    public View getBodyView() { return bodyView; }

    public void setBodyView(View view) { bodyView = view; }

    /**
     * This only stores the ad. The real view also registers the asset views set above, which it
     * uses for click and impression tracking.
     */
    public void setNativeAd(UnifiedNativeAd ad) { nativeAd = ad; }
}
