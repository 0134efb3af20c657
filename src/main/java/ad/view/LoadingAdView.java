/*
 * Builds a placeholder ad view from two image views centered in a RelativeLayout, tilted in
 * opposite directions. Each shows the main image loaded by the NativeBannerAd. show styles both
 * views and starts the image loads. A layout listener resizes both views whenever the root's width
 * changes.
 */
package ad.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gardavio.android.armada.sdk.ArmadaImgView;

import sdk.armada.ads.core.DimenRes;
import ad.mediation.AdContainer;

import app.di.Strings;

public final class LoadingAdView implements AdContainer {
    /**
     * Starting at 0 means the first layout with a nonzero width always triggers sizing.
     */
    public int lastWidth = 0;
    public int mediaWidth;
    public int mediaHeight;
    public final Context context;
    public final NativeBannerAd callback;
    public final RelativeLayout root;
    public final ArmadaImgView leftLoading;
    public final ArmadaImgView rightLoading;

    public LoadingAdView(Context context, NativeBannerAd nativeBannerAd) {
        Strings.decode("");
        Strings.decode("");
        this.context = context;
        this.callback = nativeBannerAd;
        this.root = new RelativeLayout(this.context);
        this.root.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int width = right - left;
                // Only a width change triggers resizing, so layout passes that just move the view
                // or change its height are skipped. Example: width 1000 gives media 800 by 400.
                if (lastWidth != width) {
                    lastWidth = width;
                    mediaWidth = (int) (((double) width) * 0.8d);
                    mediaHeight = (int) (((double) mediaWidth) * 0.5d);
                    layoutLoadingView(leftLoading);
                    layoutLoadingView(rightLoading);
                }
            }
        });
        // The listener reads these fields, but it fires only during later layout passes, after
        // they are set here.
        this.leftLoading = new ArmadaImgView(this.context);
        this.rightLoading = new ArmadaImgView(this.context);
        // Adding the views to the RelativeLayout gives them RelativeLayout.LayoutParams, which
        // layoutLoadingView depends on when it casts.
        this.root.addView(this.leftLoading);
        this.root.addView(this.rightLoading);
    }

    @Override
    public final void recycle() {
    }

    @Override
    public final boolean isReady() {
        return true;
    }

    @Override
    public final View getView() {
        return this.root;
    }

    @Override
    public final void show() {
        // Opposite 8-degree rotations fan the two copies of the image apart.
        styleLoadingView(this.leftLoading, -8.0f);
        styleLoadingView(this.rightLoading, 8.0f);
    }

    public final void styleLoadingView(ImageView imageView, float f) {
        layoutLoadingView(imageView);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setRotation(f);
        imageView.setBackgroundColor(-1);
        // Padding from the dimension resource plus setCropToPadding keeps the image inside a white
        // frame of that width.
        int dimensionPixelSize = this.context.getResources().getDimensionPixelSize(DimenRes.album_media_padding);
        imageView.setPadding(dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, dimensionPixelSize);
        imageView.setCropToPadding(true);
        this.callback.loadMainImage(imageView);
    }

    public final void layoutLoadingView(ImageView imageView) {
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // Before the first layout, mediaWidth and mediaHeight are still 0, so sizes applied then
        // stay 0 until the listener runs. Rule 13 is RelativeLayout.CENTER_IN_PARENT, so both
        // views share the root's center.
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) layoutParams;
        layoutParams2.width = this.mediaWidth;
        layoutParams2.height = this.mediaHeight;
        layoutParams2.addRule(13);
    }
}
