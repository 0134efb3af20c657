package sdk.armada.ads.core;

import com.lanrero.easyfun.R;

/**
 * Dimension ids of the armada ad views, taken from the generated R (values/dimens.xml).
 */
public final class DimenRes {
    /** Padding of the two tilted image frames of ad.view.LoadingAdView. */
    public static final int album_media_padding = R.dimen.album_media_padding;
}
