/*
 * Returns the child views of an inflated ad layout, each method taking the layout's root view.
 */
package ad.view;

import android.view.View;
import android.widget.ImageView;

public interface AdViewLookup {
    View getAdChoiceView(View view);

    View getCTAView(View view);

    View getDescriptionView(View view);

    ImageView getFlurryBrandLogo(View view);

    View getIconView(View view);

    View getMediaView(View view);

    View getTitleView(View view);

    ImageView getOptIconView(View view);
}
