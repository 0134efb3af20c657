package ad.mediation;

import com.lanrero.easyfun.R;

/**
 * Dimension ids of the mediation adapters, taken from the generated R (values/dimens.xml).
 */
public final class DimenRes {
    /** One dp in pixels (getDimension), the dp-to-pixel factor for MoPub banner sizes. */
    public static final int one_dp = R.dimen.one_dp;
}
