/*
 * Stores four borders for a later restore and converts layout parameters into a margin rectangle.
 */
package app.ads.reward

import android.graphics.Rect
import android.view.ViewGroup

/**
 * The first-seen borders of a material view and of its banner, kept so that a later populate can
 * restore them after a video ad zeroed them. The names are the callers': [marginRect] holds the
 * view's start/end padding and [paddingRect] its layout margins (likewise [bannerPaddingRect] and
 * [bannerMarginRect] for the banner). Each stays null until first recorded.
 */
class RectCalculator {

    var marginRect: Rect? = null

    var paddingRect: Rect? = null

    var bannerPaddingRect: Rect? = null

    var bannerMarginRect: Rect? = null

    /**
     * The margins of [layoutParams] as a Rect (left, top, right, bottom); an empty Rect when they
     * are null or carry no margins.
     */
    fun toMarginRect(layoutParams: ViewGroup.LayoutParams?): Rect {
        // Only MarginLayoutParams and its subclasses (FrameLayout and LinearLayout params among
        // them) carry margins. Params with margins 16, 8, 16, 0 give Rect(16, 8, 16, 0).
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            return Rect(
                layoutParams.leftMargin,
                layoutParams.topMargin,
                layoutParams.rightMargin,
                layoutParams.bottomMargin
            )
        }
        // The empty Rect is all zeros, so restoring from it removes any margins.
        return Rect()
    }
}
