/*
 * Builds a shimmer-capable ad view from an AdContainer and styles it with colors, drawables and
 * flags held by this FrameLayout. Values start from app resources, XML attributes can override
 * them, and setMaterialViewStyle can replace them later. On the first setShimmerParam or
 * setRootViewCached call, the container builds the view from an anonymous AdStyle whose getters
 * read the current fields, and the view gets this layout's size and is added as a child. Fields
 * travel in AdStyle slots named differently from them, so both mappings must stay in step.
 */
package com.gardavio.android.armada.compat

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import ad.api.AdContainer
import ad.api.AdStyle
import ad.api.ShimmerAdView
import ad.api.VideoProgress
import armada.res.ids.ColorRes
import armada.res.ids.DrawableRes2
import armada.res.ids.StyleableRes
import app.di.Strings
import kotlin.TypeCastException

open class ArmadaViewCompat : FrameLayout {

    private var titleTextColor = 0

    private var descriptionTextColor = 0

    private var ctaTextColor = 0

    private var materialView: ShimmerAdView? = null

    private var backgroundDrawable: Drawable? = null

    private var ctaBackground: Drawable? = null

    private var iconBackground: Drawable? = null

    private var titleBarBackground: Drawable? = null

    private var tagBackground: Drawable? = null

    private var tagTextColor: Int = 0

    private var ctaShimmer = false

    private var ctaElevation = 0

    constructor(context: Context) : super(context) {

        // Passing null attrs still loads the resource defaults and skips only the XML overrides.
        readAttributes(context, null)

    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        readAttributes(context, attrs)

    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {

        readAttributes(context, attrs)

    }

    /**
     * Fills each field with a resource default first, then lets any XML attribute that is present
     * replace it. iconBackground and titleBarBackground have no default and stay null unless XML
     * sets them.
     */
    private fun readAttributes(context: Context, attrs: AttributeSet?) {

        val res = context.resources

        titleTextColor = res.getColor(ColorRes.white_ad_text_color)

        descriptionTextColor = res.getColor(ColorRes.white_ad_text_color)

        ctaTextColor = res.getColor(ColorRes.white_ad_cta_color)

        backgroundDrawable = res.getDrawable(DrawableRes2.white_material_bg)

        ctaBackground = res.getDrawable(DrawableRes2.white_material_cta_bg)

        tagBackground = res.getDrawable(DrawableRes2.material_tag_bg)

        tagTextColor = res.getColor(ColorRes.material_tag_text_color)

        ctaShimmer = false

        ctaElevation = 0

        attrs?.apply {

            val array = context.obtainStyledAttributes(this, StyleableRes.ArmadaViewCompat)

            titleTextColor = array.getColor(StyleableRes.ArmadaViewCompat_adTitleTextColor, titleTextColor)

            ctaTextColor = array.getColor(StyleableRes.ArmadaViewCompat_adCtaTextColor, ctaTextColor)

            descriptionTextColor = array.getColor(StyleableRes.ArmadaViewCompat_adDescriptionTextColor, descriptionTextColor)

            backgroundDrawable = resolveDrawable(res, array.getResourceId(StyleableRes.ArmadaViewCompat_adBackground, 0), backgroundDrawable)

            ctaBackground = resolveDrawable(res, array.getResourceId(StyleableRes.ArmadaViewCompat_adCtaBackground, 0), ctaBackground)

            iconBackground = resolveDrawable(res, array.getResourceId(StyleableRes.ArmadaViewCompat_adIconBackground, 0), iconBackground)

            tagBackground = resolveDrawable(res, array.getResourceId(StyleableRes.ArmadaViewCompat_adTag, 0), tagBackground)

            tagTextColor = array.getColor(StyleableRes.ArmadaViewCompat_adTagTextColor, tagTextColor)

            titleBarBackground = resolveDrawable(res, array.getResourceId(StyleableRes.ArmadaViewCompat_adTitleBarBackground, 0), titleBarBackground)

            ctaShimmer = array.getBoolean(StyleableRes.ArmadaViewCompat_ctaShimmer, false)

            ctaElevation = 0

            // ctaElevation must name a dimension resource. An id of 0 or a missing resource leaves
            // it at 0, and otherwise it becomes that dimension in whole pixels.
            val resId = array.getResourceId(StyleableRes.ArmadaViewCompat_ctaElevation, 0)

            if (resId > 0) try {

                ctaElevation = res.getDimensionPixelSize(resId)

            } catch (ex: Resources.NotFoundException) {

                ex.printStackTrace()

            }

            array.recycle()

        }

    }

    // resolves the resource as a drawable, falling back to a color, then to the given default
    private fun resolveDrawable(resources: Resources, resId: Int, d: Drawable?): Drawable? {

        // An attribute that is left out gives resource id 0, so the default passed in comes back
        // unchanged. For example, an absent adTag keeps the material_tag_bg drawable.
        if (resId <= 0) {

            return d

        }

        try {

            val drawable = resources.getDrawable(resId)

            if (drawable != null) {

                return drawable

            }

        } catch (ex: Resources.NotFoundException) {

            ex.printStackTrace()

        }

        // Reached only when getDrawable threw or gave null. The id is then tried as a color, and
        // the default is used if that fails too.
        return try {

            ColorDrawable(resources.getColor(resId))

        } catch (ex: Resources.NotFoundException) {

            ex.printStackTrace()

            d

        }

    }

    /**
     * Copies the style back into the fields using the same slot mapping the anonymous AdStyle
     * uses, for example borderColor into descriptionTextColor and textSize into ctaElevation.
     * normalDrawable and pressedDrawable are not copied, so titleBarBackground and iconBackground
     * keep their values. With no view yet, only the fields change, and the view picks them up when
     * it is created.
     */
    fun setMaterialViewStyle(style: AdStyle) {

        Strings.decode("")

        titleTextColor = style.textColor

        descriptionTextColor = style.borderColor

        ctaTextColor = style.borderWidth

        backgroundDrawable = style.background

        ctaBackground = style.focusDrawable

        tagBackground = style.disabledDrawable

        tagTextColor = style.padding

        ctaShimmer = style.isBoldText

        ctaElevation = style.textSize

        materialView?.setMaterialViewStyle(style)

    }

    fun setShimmerParam(r: VideoProgress, adContainer: AdContainer) {

        Strings.decode("")

        getOrCreateMaterialView(adContainer).setShimmerParam(r)

    }

    fun setRootViewCached(param: Boolean, adContainer: AdContainer) {

        Strings.decode("")

        getOrCreateMaterialView(adContainer).setRootViewCached(param)

    }

    private fun getOrCreateMaterialView(adContainer: AdContainer): ShimmerAdView {

        if (materialView == null) {

            // The getters read the fields on each call rather than copying them, so later field
            // changes are visible through this style.
            val style = object : AdStyle {

                override fun getBackground(): Drawable? = backgroundDrawable

                override fun getDisabledDrawable(): Drawable? = tagBackground

                override fun getFocusDrawable(): Drawable? = ctaBackground

                override fun getNormalDrawable(): Drawable? = titleBarBackground

                override fun getPressedDrawable(): Drawable? = iconBackground

                override fun getTextColor(): Int = titleTextColor

                override fun getBorderColor(): Int = descriptionTextColor

                override fun getBorderWidth(): Int = ctaTextColor

                override fun getPadding(): Int = tagTextColor

                override fun getTextSize(): Int = ctaElevation

                override fun isBoldText(): Boolean = ctaShimmer

            }

            materialView = adContainer.createAdView(style)

            val present = materialView?.view

            val params = layoutParams

            if (params != null) present?.layoutParams = ViewGroup.LayoutParams(params.width, params.height)

            present?.let { addView(it) }

        }

        // If createAdView gave null, materialView stays null, this throws TypeCastException, and
        // the next call tries creation again.
        return materialView ?: throw TypeCastException(Strings.decode(""))

    }

}
