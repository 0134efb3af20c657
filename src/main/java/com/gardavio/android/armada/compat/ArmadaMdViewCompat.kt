/*
 * Hosts a MaterialAdView obtained from an AdContainer and configured from XML: corner radius, four
 * corner flags (off by default), fit type (default 1) and media style (default 0). The first
 * setter call that finds a renderer caches it, pushes those stored values into it, gives its view
 * this layout's width and height and adds it as a child. Later calls reuse it and ignore the
 * container argument.
 */
package com.gardavio.android.armada.compat

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import ad.api.AdContainer
import ad.api.MaterialAdView
import ad.api.NativeAdInfo
import armada.res.ids.StyleableRes

class ArmadaMdViewCompat : FrameLayout {

    private var cornerOnLeftTop = false
    private var cornerOnRightTop = false
    private var cornerOnLeftBottom = false
    private var cornerOnRightBottom = false
    private var fitType = 1
    private var mediaStyle = 0
    private var cornerRadius = 0.0f

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        readAttributes(context, attrs)

    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {

        readAttributes(context, attrs)

    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {

        val array = context.obtainStyledAttributes(attrs, StyleableRes.ArmadaMdViewCompat)

        cornerRadius = array.getDimension(StyleableRes.ArmadaMdViewCompat_fluytCornerRadius, 0.0f)

        cornerOnLeftTop = array.getBoolean(StyleableRes.ArmadaMdViewCompat_fluytCornerOnLeftTop, false)
        cornerOnRightTop = array.getBoolean(StyleableRes.ArmadaMdViewCompat_fluytCornerOnRightTop, false)
        cornerOnLeftBottom = array.getBoolean(StyleableRes.ArmadaMdViewCompat_fluytCornerOnLeftBottom, false)
        cornerOnRightBottom = array.getBoolean(StyleableRes.ArmadaMdViewCompat_fluytCornerOnRightBottom, false)

        fitType = array.getInt(StyleableRes.ArmadaMdViewCompat_fitType, 1)
        mediaStyle = array.getInt(StyleableRes.ArmadaMdViewCompat_mediaStyle, 0)

        array.recycle()

    }

    private var material: MaterialAdView? = null

    fun setCorners(
        radius: Float,
        topLeft: Boolean,
        topRight: Boolean,
        bottomLeft: Boolean,
        bottomRight: Boolean,
        adContainer: AdContainer
    ) {

        // Each setter does nothing while the container offers no renderer, and nothing is cached
        // then, so a later call with another container can still create it.
        getOrCreateMaterial(adContainer)?.setCorners(radius, topLeft, topRight, bottomLeft, bottomRight)

    }

    fun setEmbeddedMaterial(nativeAd: NativeAdInfo, adContainer: AdContainer) {

        getOrCreateMaterial(adContainer)?.setEmbeddedMaterial(nativeAd)

    }

    fun setFitType(fitType: Int, adContainer: AdContainer) {

        // Only the renderer is updated, and the fitType field keeps the XML value, which is used
        // only when the renderer is first created.
        getOrCreateMaterial(adContainer)?.setFitType(fitType)

    }

    private fun getOrCreateMaterial(adContainer: AdContainer): MaterialAdView? {

        val target = this.material ?: adContainer.adRenderer?.also {

            this@ArmadaMdViewCompat.material = it

            it.setFitType(fitType)

            it.setCorners(cornerRadius, cornerOnLeftTop, cornerOnRightTop, cornerOnLeftBottom, cornerOnRightBottom)

            it.setMediaStyle(mediaStyle)

            val present = it.view

            // Here layoutParams is this FrameLayout's own, since the renderer is reached through
            // it, and only width and height carry over.
            val params = layoutParams

            present.layoutParams = ViewGroup.LayoutParams(params.width, params.height)

            addView(present)

        }

        return target

    }

}
