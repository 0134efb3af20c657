package com.gardavio.android.armada.shimmer

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import app.armada.R
import app.armada.shimmer.ShimmerAnimator
import app.shimmer.ShimmerView

class ArmadaGleamView : View, ShimmerView {

    private val paint by lazy { Paint() }

    private val gleam: ShimmerAnimator = ShimmerAnimator(this, paint)

    override val isSetUp: Boolean
        get() = gleam.isSetUp

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    override fun draw(canvas: Canvas) {
        if (gleam.isShimmering) {
            if (gleam.paint.shader == null) {
                gleam.paint.shader = gleam.linearGradient
            }
            gleam.gradientMatrix.setTranslate(2 * gleam.gradientTranslateX, 0f)
            gleam.linearGradient?.setLocalMatrix(gleam.gradientMatrix)
        } else {
            gleam.paint.shader = null
        }

        super.draw(canvas)

        if (gleam.isShimmering) {
            val corner = resources.getDimension(R.dimen.ad_corner)
            canvas.drawRoundRect(
                RectF(0f, 0f, this.width.toFloat(), this.height.toFloat()),
                corner, corner, paint
            )
        }
    }

    override fun setAnimationSetupCallback(callback: ShimmerAnimator.AnimationSetupCallback) {
        gleam.setupCallback = callback
    }

    var gradientX: Float
        get() = gleam.gradientTranslateX
        set(value) {
            gleam.gradientTranslateX = value
            gleam.view.invalidate()
        }

    override fun setShimmering(isShimmering: Boolean) {
        gleam.isShimmering = isShimmering
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Translucent white highlight spanning the view's height
        val gradient = LinearGradient(
            -gleam.view.height.toFloat(), 0f, 0f, gleam.view.height.toFloat(),
            intArrayOf(0x11FFFFFF, 0x88FFFFFF.toInt(), 0x11FFFFFF),
            floatArrayOf(0f, 0.5f, 1f),
            Shader.TileMode.CLAMP
        )
        gleam.linearGradient = gradient
        gleam.paint.shader = gradient
        if (!gleam.isSetUp) {
            gleam.isSetUp = true
            gleam.setupCallback?.onSetupAnimation(gleam.view)
        }
    }
}
