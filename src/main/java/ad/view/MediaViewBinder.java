/*
 * Narrows the lookup return types to TextView, ImageView and ArmadaMdView. It adds a layout id,
 * shimmer view, title bar, media width-to-height ratio and media fit-type setter.
 */
package ad.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardavio.android.armada.core.ArmadaMdView;
import com.gardavio.android.armada.shimmer.ArmadaGleamView;

public interface MediaViewBinder extends AdViewLookup {
    TextView getAdTagView(View view);

    TextView getCTATextView(View view);

    TextView getCTAView(View view);

    TextView getDescriptionView(View view);

    ImageView getIconView(View view);

    int getLayoutId();

    ArmadaMdView getMediaView(View view);

    ArmadaGleamView getShimmerView(View view);

    View getTitleBar(View view);

    TextView getTitleView(View view);

    void applyMediaFitType(View view, float rFloat);

    float getMediaWidthHeightRatio();
}
