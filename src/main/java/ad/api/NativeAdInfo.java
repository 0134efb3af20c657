/*
 * Exposes a native ad's text assets, whether it has an icon, and loading that icon into an
 * ImageView.
 */
package ad.api;

import android.widget.ImageView;

public interface NativeAdInfo extends AdInstance {

    String getAdvertiserName();

    String getTitle();

    String getDescription();

    boolean hasIcon();

    String getCallToAction();

    void loadIcon(ImageView iconView);

}
