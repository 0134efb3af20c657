/*
 * Wraps an ImageAdView supplied by an AdContainer inside this FrameLayout. Corner settings come
 * from XML attributes, with radius 0 and all four corners on by default, and are held until the
 * first setter call. That call fetches the renderer from the container, applies the stored
 * settings, gives its view this layout's width and height and adds it as a child. Later calls
 * reuse the cached renderer and ignore the container passed in.
 */
package com.gardavio.android.armada.compat

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import ad.api.AdContainer
import ad.api.ImageAdView
import ad.api.ImageLoadListener
import armada.res.ids.StyleableRes
import app.di.Strings
import kotlin.TypeCastException

class ArmadaImgViewCompat : FrameLayout {

    private var cornerOnLeftTop = true
    private var cornerOnRightTop = true
    private var cornerOnLeftBottom = true
    private var cornerOnRightBottom = true

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        readAttributes(context, attrs)

    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {

        readAttributes(context, attrs)

    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {

        val array = context.obtainStyledAttributes(attrs, StyleableRes.ArmadaImgViewCompat)

        // Property initializers run before this constructor body, so the radius read here is not
        // reset by the later cornerRadius declaration.
        cornerRadius = array.getDimension(StyleableRes.ArmadaImgViewCompat_fluytCornerRadius, 0.0f)

        cornerOnLeftTop = array.getBoolean(StyleableRes.ArmadaImgViewCompat_fluytCornerOnLeftTop, true)
        cornerOnRightTop = array.getBoolean(StyleableRes.ArmadaImgViewCompat_fluytCornerOnRightTop, true)
        cornerOnLeftBottom = array.getBoolean(StyleableRes.ArmadaImgViewCompat_fluytCornerOnLeftBottom, true)
        cornerOnRightBottom = array.getBoolean(StyleableRes.ArmadaImgViewCompat_fluytCornerOnRightBottom, true)

        array.recycle()

    }

    private var renderer: ImageAdView? = null

    private var cornerRadius = 0.0f

    fun setCorners(radius: Float, adContainer: AdContainer) {

        // Changes only the radius, and which corners are rounded stays as the renderer already has
        // it.
        getOrCreateRenderer(adContainer).setCorners(radius)

    }

    fun setCorners(
        radius: Float,
        leftTop: Boolean,
        rightTop: Boolean,
        leftBottom: Boolean,
        rightBottom: Boolean,
        adContainer: AdContainer
    ) {

        getOrCreateRenderer(adContainer).setCorners(radius, leftTop, rightTop, leftBottom, rightBottom)

    }

    fun setImageBitmapChangeListener(listener: ImageLoadListener, adContainer: AdContainer) {

        getOrCreateRenderer(adContainer).setImageBitmapChangeListener(listener)

    }

    private fun getOrCreateRenderer(adContainer: AdContainer): ImageAdView {

        // The renderer is stored before it is configured. If the container has no image view,
        // nothing is cached, the call throws TypeCastException, and the next call tries again.
        val renderer = this.renderer ?: adContainer.imageAdView?.apply {

            this@ArmadaImgViewCompat.renderer = this

            setCorners(cornerRadius, cornerOnLeftTop, cornerOnRightTop, cornerOnLeftBottom, cornerOnRightBottom)

            val present = view

            val params = layoutParams

            if (params != null) present.layoutParams = ViewGroup.LayoutParams(params.width, params.height)

            addView(present)

        }

        return renderer ?: throw TypeCastException(Strings.decode(""))

    }

}
