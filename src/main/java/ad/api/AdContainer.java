/*
 * Declares the ad container contract. It creates shimmer, banner and generic ad views, exposes the
 * image view, renderer and manager, and toggles visibility and debug mode.
 */
package ad.api;

import android.view.View;

public interface AdContainer {

    void setAdVisible(boolean visible);

    ShimmerAdView createAdView(AdStyle style);

    int getAdType();

    ImageAdView getImageAdView();

    View createBannerView(AdViewHolder holder, NativeAdInfo ad, float padding);

    MaterialAdView getAdRenderer();

    AdManager getAdController();

    void setDebugMode(boolean enabled);

    View createView(AdViewHolder holder, NativeAdInfo ad);
}
