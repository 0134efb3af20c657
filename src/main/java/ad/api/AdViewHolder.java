/*
 * Gives access to the sub-views of one ad layout, including root, banner, title, description,
 * icon, call-to-action, images, choices and close views.
 */
package ad.api;

import android.view.View;
import android.widget.ImageView;

public interface AdViewHolder {

    View getAdChoicesView();

    View getTitleView();

    View getDescriptionView();

    View getIconView();

    View getCtaView();

    View getBannerView();

    View getRootView();

    ImageView getMainImageView();

    ImageView getLogoView();

    View getCloseView();
}
