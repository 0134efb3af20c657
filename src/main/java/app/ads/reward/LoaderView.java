/*
 * Describes a native-ad layout to the ad SDK: the holder's views plus the media's aspect ratio.
 * Optional views default to null, so a template overrides only the ones it has.
 */
package app.ads.reward;

import android.view.View;
import android.widget.ImageView;

import ad.api.AdViewHolder;

/**
 * The views of a native-ad template that the ad is populated into: the holder's views plus the
 * aspect ratio of its media. A template that has no main image, close, tag or opt-out view leaves
 * the default (null).
 */
public interface LoaderView extends AdViewHolder {

    /** Width divided by height of the media area. */
    float getAspectRatio();

    /**
     * Overrides the holder's own method so that templates without a main image need not implement
     * it.
     */
    @Override
    default ImageView getMainImageView() {
        return null;
    }

    @Override
    default View getCloseView() {
        return null;
    }

    /** The "Ad" tag of the template, or null. */
    default View getTagView() {
        return null;
    }

    /** The opt-out icon of the template, or null. */
    default ImageView getOptOutView() {
        return null;
    }
}
