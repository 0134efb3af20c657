/*
 * Wraps an ImageView with corner rounding and a bitmap-change listener. Rounding uses either one
 * radius everywhere or a radius on chosen corners.
 */
package ad.api;

import android.widget.ImageView;

public interface ImageAdView {

    ImageView getView();

    void setCorners(float radius, boolean topLeft, boolean topRight, boolean bottomRight, boolean bottomLeft);

    void setCorners(float radius);

    void setImageBitmapChangeListener(ImageLoadListener listener);
}
