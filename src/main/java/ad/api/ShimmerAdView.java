/*
 * Binds a native ad, together with a key string, into a styled shimmer view. The bind call returns
 * a success flag.
 */
package ad.api;

import android.view.View;

public interface ShimmerAdView {

    View getView();

    void setShimmerParam(VideoProgress param);

    boolean bindNativeAd(NativeAdInfo adInfo, String secureKey);

    void setMaterialViewStyle(AdStyle style);

    void setRootViewCached(boolean cached);
}
