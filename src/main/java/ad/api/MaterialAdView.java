/*
 * Renders embedded native ad material in a view, with settings for media style, fit type and
 * per-corner rounding.
 */
package ad.api;

import android.view.View;

public interface MaterialAdView {

    void setEmbeddedMaterial(NativeAdInfo adInfo);

    View getView();

    void setMediaStyle(int style);

    void setCorners(float rx, boolean topRight, boolean bottomRight, boolean bottomLeft, boolean left);

    void setFitType(int fitType);
}
