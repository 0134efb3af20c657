/*
 * Renders a native banner ad inside this FrameLayout, using a layout binder chosen by template
 * name. bindNativeAd matches the name against MtrTl values and releases the previous ad: banner
 * bitmaps, the old source, the shimmer animator and all child views. renderAd then gets a root
 * view from adRootView, styles its parts with the colors and drawables held in fields, adds it,
 * reports the load, may start a shimmer and starts tracking. Style and caching setters must run
 * before bindNativeAd, because their values are read only while rendering. Taps pass through a
 * GestureDetector that logs the tap position to ArmadaManager.eventTracker.
 */
package com.gardavio.android.armada.core

import ad.R
import ad.api.AdStyle
import ad.api.NativeAdInfo
import ad.api.ShimmerAdView
import ad.api.VideoAd
import ad.api.VideoProgress
import app.shimmer.ShimmerAnimator
import ad.view.ImpressionAdBase
import ad.view.MediaViewBinder
import ad.view.NativeBannerAd
import ad.view.WrappedAd
import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import app.di.Strings
import app.util.text.StringUtils
import com.gardavio.android.armada.sdk.ArmadaManager
import com.gardavio.android.armada.shimmer.ArmadaGleamView
import java.util.HashMap

class ArmadaView : FrameLayout, ShimmerAdView {

    /**
     * Keyed by layout resource id, so it holds at most one root view per layout. It is only read
     * or written while isRootViewCached is true.
     */
    private val rootViewMap by lazy { HashMap<Int, View>() }

    /**
     * The bound ad. bindNativeAd compares it by identity to skip rebinding, and destroys it when a
     * different ad replaces it.
     */
    private var adSource: NativeBannerAd? = null
    private var adViewBinder: MediaViewBinder? = null
    /**
     * Holds the view returned by registerClickableViews after a successful render.
     * onAttachedToWindow searches it for the shimmer view.
     */
    private var currentAdView: View? = null
    private var shimmerAnimator: ShimmerAnimator? = null

    private var adTextColor: Int = 0
    private var descriptionTextColor: Int = 0
    private var ctaTextColor: Int = 0
    private var materialBackground: Drawable? = null
    private var ctaBackground: Drawable? = null
    private var iconBackground: Drawable? = null
    private var titleBarBackground: Drawable? = null
    private var adTagBackground: Drawable? = null
    private var adTagTextColor: Int = 0

    private var shimmerEnabled = false
    private var isRootViewCached = false

    private var shimmerParam: VideoProgress? = null
    /**
     * Applied to the CTA view only when greater than zero.
     */
    private var elevation = CTA_NO_SHADOW

    constructor(context: Context) : super(context) {
        loadStyleColors(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(
        context,
        attrs
    ) {
        loadStyleColors(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        loadStyleColors(context)
    }

    // Get from rootViewMap cache first. If not found, it will inflate from layout resource, and cache it for later use.
    private val adRootView: View?
        get() {
            // Copied into locals so the null checks below smart-cast on values that cannot change
            // mid-call.
            val adSource = this.adSource
            val adViewBinder = this.adViewBinder
            return if (isRootViewCached && adSource != null && adViewBinder != null) {
                val layoutResId = adSource.getLayoutResource(adViewBinder)
                val reuseView: View? = rootViewMap[layoutResId]
                // A View can have only one parent, so the cached view is detached before
                // inflateAdView may reuse it.
                reuseView?.parent?.let { _ -> (reuseView.parent as ViewGroup).removeView(reuseView) }
                // Whatever inflateAdView returns, reused or new, replaces the cache entry for this
                // layout.
                val inflatedReuse = adSource.inflateAdView(context, adViewBinder, reuseView, this)
                inflatedReuse?.apply {
                    // Detached again so the addView in renderAd does not fail on a view that
                    // already has a parent.
                    if (this.parent != null) {
                        (this.parent as ViewGroup).removeView(this)
                    }
                }
                // Cache the view for this layout
                if (inflatedReuse != null) {
                    rootViewMap[layoutResId] = inflatedReuse
                }
                inflatedReuse
            } else if (adSource != null && adViewBinder != null) {
                // Non-cached mode.
                adSource.inflateAdView(context, adViewBinder, null, this)
            } else {
                null
            }
        }

    /**
     * Returns false when no template matches or a resource is missing while rendering. Returns
     * true at once when the same core ad and binder are already bound.
     */
    override fun bindNativeAd(source: NativeAdInfo, templateName: String): Boolean {
        Strings.decode("")
        var delegate: MtrTl? = null
        // The first MtrTl whose template name equals templateName wins; later matches are ignored.
        MtrTl.values().forEach {
            if (delegate == null && it.getTemplateName() == templateName) {
                delegate = it
            }
        }
        if (delegate == null) {
            return false
        }
        Strings.decode("")
        // A WrappedAd is compared by its core, so the same ad arriving wrapped or unwrapped counts
        // as already bound.
        val core = if (source is WrappedAd) source.core else source
        // Reuse current binding ads
        if (adSource === core && adViewBinder === delegate) {
            return true
        } else {
            // Bitmaps of the previously rendered banner are recycled and cleared before its views
            // are removed below.
            findViewById<ArmadaMdView>(R.id.banner)?.apply {
                this.nativeAd?.recycle()
                val content = this.contentBitmap
                if (content != null && !content.isRecycled) {
                    content.recycle()
                }
                this.contentBitmap = null

                val mask = this.maskBitmap
                if (mask != null && !mask.isRecycled) {
                    mask.recycle()
                }
                this.maskBitmap = null
            }
            val oldSource = adSource
            // The old source is destroyed only when it is a different ad. Rebinding the same ad
            // with another template keeps it alive.
            if (oldSource != null && oldSource !== core) {
                oldSource.destroy()
            }
            // The animator is cancelled before the views it animates are removed.
            shimmerAnimator?.animator?.cancel()
            shimmerAnimator = null
            removeAllViews()
            currentAdView = null

            this.adSource = when (source) {
                // A wrapped ad is rendered through its core ad
                is WrappedAd -> source.core
                else -> source as NativeBannerAd
            }
            adViewBinder = delegate
            // Only Resources.NotFoundException is turned into false; any other exception from
            // rendering propagates to the caller.
            return try {
                renderAd()
            } catch (e: Resources.NotFoundException) {
                e.printStackTrace()
                false
            }
        }
    }

    /**
     * Loads the default white style. If a resource is missing, the fields assigned before it keep
     * their values and the rest stay 0 or null. Shimmer, caching and elevation are reset in every
     * case.
     */
    private fun loadStyleColors(context: Context) {
        val res = context.resources
        try {
            adTextColor = res.getColor(R.color.white_ad_text_color)
            descriptionTextColor = res.getColor(R.color.white_ad_text_color)
            ctaTextColor = res.getColor(R.color.white_ad_cta_color)
            materialBackground = res.getDrawable(R.drawable.white_material_bg)
            ctaBackground = res.getDrawable(R.drawable.white_material_cta_bg)
            adTagBackground = res.getDrawable(R.drawable.material_tag_bg)
            adTagTextColor = res.getColor(R.color.material_tag_text_color)
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        }

        shimmerEnabled = false
        isRootViewCached = false
        elevation = CTA_NO_SHADOW
    }

    /**
     * Inflates, styles and attaches the ad view. Returns false when the binder, the source or the
     * root view is missing, or when registerClickableViews returns null.
     */
    private fun renderAd(): Boolean {
        val adRootView = adRootView
        currentAdView = adRootView

        val adViewBinder = this.adViewBinder
        val adSource = this.adSource

        if (adViewBinder == null || adSource == null || adRootView == null) {
            return false
        }

        val mediaView = adViewBinder.getMediaView(adRootView)
        // The fit type is applied to the root view before the media view receives the ad.
        adViewBinder.applyMediaFitType(adRootView, adSource.aspectRatio())
        mediaView?.apply {
            Strings.decode("")
            this.setNativeAd(adSource, adViewBinder.getMediaWidthHeightRatio())
        }

        // registerClickableViews may return a different view than the inflated root; that returned
        // view is the one styled and added.
        currentAdView = adSource.registerClickableViews(
            adRootView,
            adViewBinder
        )

        val adView = currentAdView ?: return false

        adView.apply {
            val titleView = adViewBinder.getTitleView(this)
            titleView?.setTextColor(adTextColor)

            val descriptionView = adViewBinder.getDescriptionView(this)
            descriptionView?.setTextColor(descriptionTextColor)

            // A null drawable clears the background, so unset style fields remove backgrounds
            // rather than keep the layout's own.
            this.setBackgroundDrawable(materialBackground)
            adViewBinder.getCTAView(this)?.apply {
                setBackgroundDrawable(ctaBackground)
                setTextColor(ctaTextColor)
                val elevation = this@ArmadaView.elevation
                if (elevation > 0) {
                    ViewCompat.setElevation(this, elevation.toFloat())
                }
            }

            adViewBinder.getIconView(this)?.apply {
                // iconBackground and titleBarBackground are set only by setMaterialViewStyle, so
                // with the default style these backgrounds are cleared.
                setBackgroundDrawable(iconBackground)
            }

            adViewBinder.getAdTagView(this)?.apply {
                setBackgroundDrawable(adTagBackground)
                setTextColor(adTagTextColor)
            }

            adViewBinder.getTitleBar(this)?.apply {
                setBackgroundDrawable(titleBarBackground)
            }

            // Inside apply, this is the ad view, a plain View with no addView, so the call adds it
            // to the enclosing ArmadaView.
            addView(this)
        }

        adSource.reportAdLoaded()

        adView.let { it: View ->
            val shimmerView: ArmadaGleamView? = adViewBinder.getShimmerView(it)
            // The shimmer starts only when the layout has a shimmer view and the style enabled it.
            if (shimmerView != null && shimmerEnabled) {
                val shimmerAnimator = ShimmerAnimator()
                shimmerParam?.let {
                    it.duration
                    it.progressPercent
                }
                shimmerAnimator.startShimmer(shimmerView)
                this.shimmerAnimator = shimmerAnimator
            }
        }
        // VideoAd sources are not given the view for tracking here.
        if (adSource !is VideoAd) {
            adSource.startTracking(adView)
        }
        return true
    }

    /**
     * The detector sees every event, but its result is ignored, so normal dispatch to children and
     * click handling is unchanged.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        Strings.decode("")
        gestureDetector.onTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        currentAdView?.let { it: View ->
            it.findViewById<ArmadaGleamView>(R.id.cta_shimmer)?.apply {
                // The shimmer restarts only if renderAd created an animator, meaning the style
                // enabled it and the layout had a shimmer view.
                if (shimmerAnimator != null && shimmerEnabled) {
                    shimmerParam?.let { param ->
                        this.alpha = param.volume
                    }
                    shimmerAnimator?.startShimmer(this)
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The animator is cancelled but kept, so a later reattach can restart it.
        shimmerAnimator?.animator?.cancel()
    }

    /**
     * Changes only the fields; views already rendered keep their old style until the next bind. If
     * a resource lookup fails, shimmer and elevation are still updated.
     */
    override fun setMaterialViewStyle(adStyle: AdStyle) {
        Strings.decode("")
        try {
            this.adTextColor = adStyle.getTextColor()
            this.descriptionTextColor = adStyle.getBorderColor()
            this.ctaTextColor = adStyle.getBorderWidth()
            this.iconBackground = adStyle.getPressedDrawable()
            this.materialBackground = adStyle.getBackground()
            this.ctaBackground = adStyle.getFocusDrawable()
            this.titleBarBackground = adStyle.getNormalDrawable()
            this.adTagBackground = adStyle.getDisabledDrawable()
            this.adTagTextColor = adStyle.getPadding()
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        }
        this.shimmerEnabled = adStyle.isBoldText()
        this.elevation = adStyle.getTextSize()
    }

    /**
     * Read by adRootView, so the change takes effect at the next render.
     */
    override fun setRootViewCached(isRootViewCached: Boolean) {
        this.isRootViewCached = isRootViewCached
    }

    override fun setShimmerParam(param: VideoProgress) {
        Strings.decode("")
        this.shimmerParam = param
    }

    override fun getView(): View {
        return this
    }

    /**
     * Initialized before any constructor body runs, so it exists before the first touch event.
     */
    private val gestureDetector: GestureDetector = GestureDetector(GestureListener(this))

    private class GestureListener(private val frame: ArmadaView) : GestureDetector.OnGestureListener {

        override fun onShowPress(e: MotionEvent) {
            Strings.decode("")
        }

        // Logs the tap only when the view has a size and an ad is bound. For a 1080x300 view
        // tapped at (540, 150), x gives (0.5 * 100).toInt() = 50 and y gives 50; both values are
        // truncated toward zero.
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            Strings.decode("")
            val width = frame.width.toFloat()
            val height = frame.height.toFloat()
            val adBase: ImpressionAdBase? = frame.adSource
            if (width > 0 && height > 0 && adBase != null) {
                ArmadaManager.eventTracker?.apply {
                    val xPercent = e.x / width
                    val yPercent = (e.y / height * 100F).toInt()
                    val param = HashMap<String, Int>()

                    // The first entry's value is the slot id and the second's is yPercent. Each
                    // key comes from StringUtils.putIntEntryAlt.
                    param.put(
                        StringUtils.putIntEntryAlt(
                            adBase.adConfig.id,
                            param, Strings.decode(""), ""
                        ),
                        adBase.getSlotId()
                    )
                    param.put(
                        StringUtils.putIntEntryAlt(
                            (xPercent * 100F).toInt(),
                            param, Strings.decode(""), ""
                        ),
                        yPercent
                    )
                    this.logAdEvent(
                        Strings.decode(""),
                        param
                    )
                }
            }
            // Returning false leaves the tap unconsumed by the detector.
            return false
        }

        override fun onDown(e: MotionEvent): Boolean {
            Strings.decode("")
            return false
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            Strings.decode("")
            Strings.decode("")
            return false
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            Strings.decode("")
            Strings.decode("")
            return false
        }

        override fun onLongPress(e: MotionEvent) {
            Strings.decode("")
        }
    }

    companion object {
        /**
         * Zero elevation means the CTA view gets no shadow.
         */
        const val CTA_NO_SHADOW = 0
    }
}
