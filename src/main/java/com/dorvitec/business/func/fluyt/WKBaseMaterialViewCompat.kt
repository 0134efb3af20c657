/*
 * Fills a FrameLayout with a native ad. On its first use, populate records the container's and the
 * banner's original padding and margins in a RectCalculator. Video ads then lose their horizontal
 * spacing, and other ads get the recorded values back. Old children are cleared, and the media
 * view, ad-choices badge and text and icon fields are built through a FluytViewWrapper around the
 * holder. Rendering goes through SdkBootstrap.armadaApi, which must be set before populate runs,
 * and material.prepare() is called last.
 */
package com.dorvitec.business.func.fluyt

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import app.core.ads.R
import app.ads.reward.FluytViewWrapper
import app.ads.reward.LoaderView
import app.ads.reward.RectCalculator
import ad.api.AdViewHolder
import ad.api.NativeAdInfo
import ad.api.VideoAd
import app.bootstrap.SdkBootstrap

class WKBaseMaterialViewCompat : FrameLayout {

    /**
     * Public backing field for borderDelegate. It stays null until the getter first runs, and any
     * value assigned here is what the getter returns afterwards.
     */
    @JvmField
    var cachedBorderDelegate: RectCalculator? = null

    val borderDelegate: RectCalculator
        get() {
            // Reading the field once into a local means the returned value is the one just checked
            // or created, so no non-null assertion is needed.
            var delegate = cachedBorderDelegate
            if (delegate == null) {
                delegate = RectCalculator()
                cachedBorderDelegate = delegate
            }
            return delegate
        }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    companion object {
        // Rebinds compat to a new ad on each call: spacing is adjusted, old children are dropped
        // and new ones are built. Only bit 0x4 of mask is read.
        @JvmStatic
        public fun populate(
            compat: WKBaseMaterialViewCompat,
            holder: AdViewHolder,
            material: NativeAdInfo,
            style: Int,
            mask: Int
        ) {
            // bit 0x4 of the mask means no media style was passed, so the default 0 is used
            var mediaStyle: Int = style
            if (mask and 0x4 != 0) {
                mediaStyle = 0
            }

            val borderDelegate = compat.borderDelegate
            // Captured only on the first populate call for this view, so later calls restore the
            // original start/end padding. Top and bottom stay 0, so the non-video branch sets
            // vertical padding to 0. Example: start 16 and end 12 give Rect(16, 0, 12, 0).
            if (borderDelegate.marginRect == null) {
                val rect = Rect()
                rect.left = ViewCompat.getPaddingStart(compat)
                rect.right = ViewCompat.getPaddingEnd(compat)
                borderDelegate.marginRect = rect
            }
            // Also captured only once. The rect that toMarginRect derives from the current layout
            // params becomes the margin baseline for both branches below.
            if (borderDelegate.paddingRect == null) {
                val layoutParams = compat.layoutParams
                borderDelegate.paddingRect = borderDelegate.toMarginRect(layoutParams)
            }

            // The same flag drives both the container and the banner adjustments.
            val b = material is VideoAd
            // video ads get no horizontal padding or margins
            if (b) {
                // Vertical padding is kept; only left and right go to 0.
                compat.setPadding(0, compat.paddingTop, 0, compat.paddingBottom)
                val layoutParams = compat.layoutParams
                if (layoutParams is ViewGroup.MarginLayoutParams) {
                    // Margins are written only when they differ, so setLayoutParams and the layout
                    // request it triggers are skipped when nothing would change.
                    if (Rect(
                            0,
                            borderDelegate.paddingRect!!.top,
                            0,
                            borderDelegate.paddingRect!!.bottom
                        ) != borderDelegate.toMarginRect(layoutParams)
                    ) {
                        layoutParams.setMargins(
                            0,
                            borderDelegate.paddingRect!!.top,
                            0,
                            borderDelegate.paddingRect!!.bottom
                        )
                        compat.setLayoutParams(layoutParams)
                    }
                }

            } else {
                // Restores the baseline captured on first use, for example after an earlier video
                // ad zeroed the sides: Rect(16, 0, 12, 0) gives padding 16 left, 12 right and 0
                // top and bottom.
                compat.setPadding(
                    borderDelegate.marginRect!!.left,
                    borderDelegate.marginRect!!.top,
                    borderDelegate.marginRect!!.right,
                    borderDelegate.marginRect!!.bottom
                )
                val layoutParams = compat.layoutParams
                // Layout params that are not MarginLayoutParams leave the margins untouched.
                if (layoutParams is ViewGroup.MarginLayoutParams &&
                    borderDelegate.toMarginRect(layoutParams) != borderDelegate.paddingRect
                ) {
                    layoutParams.setMargins(
                        borderDelegate.paddingRect!!.left,
                        borderDelegate.paddingRect!!.top,
                        borderDelegate.paddingRect!!.right,
                        borderDelegate.paddingRect!!.bottom
                    )
                    compat.setLayoutParams(layoutParams)
                }
            }

            // Drops children from any earlier populate, including a fallback badge and the
            // previous ad view, so repeated calls do not stack views.
            compat.removeAllViews()

            val wrapper: FluytViewWrapper = FluytViewWrapper(holder)
            val bannerView = wrapper.bannerView
            // All view building below needs a ViewGroup banner. Otherwise the container stays
            // empty and only prepare() runs.
            if (bannerView is ViewGroup) {
                val bannerDelegate = compat.borderDelegate
                // Banner baselines follow the same capture-once rule as the container's, kept in
                // separate rects of the same delegate.
                if (bannerDelegate.bannerPaddingRect == null) {
                    bannerDelegate.bannerPaddingRect = Rect()
                    bannerDelegate.bannerPaddingRect!!.left = ViewCompat.getPaddingStart(bannerView)
                    bannerDelegate.bannerPaddingRect!!.right = ViewCompat.getPaddingEnd(bannerView)
                }
                if (bannerDelegate.bannerMarginRect == null) {
                    bannerDelegate.bannerMarginRect = Rect()
                    val layoutParams = bannerView.layoutParams
                    bannerDelegate.bannerMarginRect = bannerDelegate.toMarginRect(layoutParams)
                }
                // Mirrors the container logic: a video ad clears the banner's horizontal padding
                // and margins, and other ads restore the captured values.
                if (b) {
                    bannerView.setPadding(0, bannerView.paddingTop, 0, bannerView.paddingBottom)
                    val layoutParams = bannerView.layoutParams
                    if (layoutParams is ViewGroup.MarginLayoutParams) {
                        if (Rect(
                                0,
                                bannerDelegate.bannerMarginRect!!.top,
                                0,
                                bannerDelegate.bannerMarginRect!!.bottom
                            ) != bannerDelegate.toMarginRect(layoutParams)
                        ) {
                            layoutParams.setMargins(
                                0,
                                bannerDelegate.bannerMarginRect!!.top,
                                0,
                                bannerDelegate.bannerMarginRect!!.bottom
                            )
                            bannerView.setLayoutParams(layoutParams)
                        }
                    }
                } else {
                    bannerView.setPadding(
                        bannerDelegate.bannerPaddingRect!!.left,
                        bannerDelegate.bannerPaddingRect!!.top,
                        bannerDelegate.bannerPaddingRect!!.right,
                        bannerDelegate.bannerPaddingRect!!.bottom
                    )
                    val layoutParams = bannerView.layoutParams
                    if (layoutParams is ViewGroup.MarginLayoutParams &&
                        bannerDelegate.toMarginRect(layoutParams) != bannerDelegate.bannerMarginRect
                    ) {
                        layoutParams.setMargins(
                            bannerDelegate.bannerMarginRect!!.left,
                            bannerDelegate.bannerMarginRect!!.top,
                            bannerDelegate.bannerMarginRect!!.right,
                            bannerDelegate.bannerMarginRect!!.bottom
                        )
                        bannerView.setLayoutParams(layoutParams)
                    }
                }

                // armadaApi is asserted non-null and throws if unset. adRenderer may be null, and
                // then no media view is added.
                val materialView = SdkBootstrap.armadaApi!!.adRenderer
                materialView?.setMediaStyle(mediaStyle)
                materialView?.setEmbeddedMaterial(material)
                materialView?.setFitType(1)
                val mediaView: View? = materialView?.view
                if (mediaView != null) {
                    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving full width and content
                    // height.
                    mediaView.layoutParams = ViewGroup.LayoutParams(-1, -2)
                    (wrapper.bannerView as ViewGroup).addView(mediaView)
                }

                // The badge goes into the holder's ad-choices container when that is a ViewGroup.
                // Failing that, only a holder without a title view gets a badge, overlaid at the
                // bottom-end of compat and kept as wrapper.fallbackView. A non-ViewGroup container
                // alongside a title view gets no badge.
                val adChoiceContainer = wrapper.adChoicesView
                if (adChoiceContainer != null && adChoiceContainer is ViewGroup) {
                    val imageView = ImageView(compat.context)
                    imageView.layoutParams = ViewGroup.MarginLayoutParams(-2, -2)
                    imageView.setImageResource(R.drawable.ad_choice)
                    adChoiceContainer.addView(imageView)
                } else if (holder.titleView == null) {
                    val imageView = ImageView(compat.context)
                    imageView.layoutParams = ViewGroup.MarginLayoutParams(-2, -2)
                    imageView.setImageResource(R.drawable.ad_choice)
                    val params =
                        FrameLayout.LayoutParams(-2, -2)
                    params.gravity = Gravity.BOTTOM or Gravity.END
                    imageView.layoutParams = params
                    imageView.setImageResource(R.drawable.ad_choice)
                    compat.addView(imageView)
                    wrapper.fallbackView = imageView
                }

                // Loader-backed sources get a banner view sized by the wrapper's aspect ratio, and
                // other sources get a plain view; either result may be null.
                val view: View? = if (wrapper.source is LoaderView) {
                    SdkBootstrap.armadaApi!!.createBannerView(wrapper, material, wrapper.aspectRatio)
                } else {
                    SdkBootstrap.armadaApi!!.createView(wrapper, material)
                }
                // Fields are bound only when the wrapper's view has the expected type. A missing
                // icon or an empty description hides that view.
                if (wrapper.rootView != null && wrapper.rootView is TextView) {
                    (wrapper.rootView as TextView).text = material.title
                }
                if (wrapper.iconView != null && wrapper.iconView is ImageView) {
                    if (material.hasIcon()) {
                        material.loadIcon(wrapper.iconView as ImageView)
                    } else {
                        wrapper.iconView?.visibility = View.GONE
                    }
                }
                if (wrapper.descriptionView != null && wrapper.descriptionView is TextView) {
                    if (!TextUtils.isEmpty(material.description)) {
                        (wrapper.descriptionView as TextView).text = material.description
                    } else {
                        wrapper.descriptionView?.visibility = View.GONE
                    }
                }
                if (wrapper.ctaView != null && wrapper.ctaView is TextView) {
                    // An empty call-to-action falls back to a string resource instead of hiding
                    // the button.
                    if (!TextUtils.isEmpty(material.callToAction)) {
                        (wrapper.ctaView as TextView).text = material.callToAction
                    } else {
                        (wrapper.ctaView as TextView).setText(R.string.open_connection)
                    }
                }
                if (view != null) {
                    view.layoutParams = ViewGroup.LayoutParams(-1, -2)
                    // addView throws for a view that still has a parent, so the view is detached
                    // first.
                    val parent = view.parent
                    if (parent is ViewGroup) {
                        parent.removeView(view)
                    }
                    // Index 0 puts the ad view first in drawing order, so the fallback badge added
                    // earlier stays on top.
                    compat.addView(view, 0)

                }
            }

            // Runs last, after all views are bound, and also when the banner was not a ViewGroup.
            material.prepare()
        }
    }
}
