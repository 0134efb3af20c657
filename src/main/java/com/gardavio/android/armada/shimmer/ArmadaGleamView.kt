/*
 * Draws a moving translucent highlight over a view. onSizeChanged builds a diagonal gradient sized
 * to the view's height and gives it to the ShimmerAnimator2, which also holds this view's Paint.
 * The gradientX setter stores the animator's progress and invalidates the view. draw then shifts
 * the gradient by that progress and paints a rounded rectangle over the normal content, and the
 * shimmering flag decides whether the paint carries the shader at all. The setup callback fires
 * only on the first size change, so it must be registered before first layout to be called.
 */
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
import app.shimmer.ShimmerAnimator2
import app.shimmer.ShimmerView

class ArmadaGleamView : View, ShimmerView {

    private val paint by lazy { Paint() }

    private val gleam: ShimmerAnimator2 = ShimmerAnimator2(this, paint)

    override fun isShimmering() = gleam.shimmering

    val isSetUp: Boolean
        get() = gleam.running

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    override fun draw(canvas: Canvas) {
        if (gleam.shimmering) {
            // Puts the shader back after an earlier non-shimmering frame cleared it.
            if (gleam.paint.shader == null) {
                gleam.paint.shader = gleam.gradient
            }
            // Moves the band right by twice the progress: progress 50 shifts it 100 px.
            gleam.matrix.setTranslate(2 * gleam.progress, 0f)
            gleam.gradient?.setLocalMatrix(gleam.matrix)
        } else {
            gleam.paint.shader = null
        }

        // The highlight is painted after the view's own content, so it sits on top of it.
        super.draw(canvas)

        if (gleam.shimmering) {
            val corner = resources.getDimension(R.dimen.ad_corner)
            canvas.drawRoundRect(
                RectF(0f, 0f, this.width.toFloat(), this.height.toFloat()),
                corner, corner, paint
            )
        }
    }

    override fun setAnimationSetupCallback(callback: ShimmerAnimator2.AnimationSetupCallback) {
        gleam.setupCallback = callback
    }

    var gradientX: Float
        get() = gleam.progress
        set(value) {
            gleam.progress = value
            gleam.targetView.invalidate()
        }

    override fun setShimmering(isShimmering: Boolean) {
        gleam.shimmering = isShimmering
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // The gradient runs from (-h, 0) to (0, h), a 45-degree band. For h = 100 that is (-100,
        // 0) to (100 units right and down), and CLAMP holds the faint end colour beyond both ends.
        super.onSizeChanged(w, h, oldw, oldh)
        // Translucent white highlight spanning the view's height
        val gradient = LinearGradient(
            -gleam.targetView.height.toFloat(), 0f, 0f, gleam.targetView.height.toFloat(),
            intArrayOf(0x11FFFFFF, 0x88FFFFFF.toInt(), 0x11FFFFFF),
            floatArrayOf(0f, 0.5f, 1f),
            Shader.TileMode.CLAMP
        )
        gleam.gradient = gradient
        gleam.paint.shader = gradient
        // Makes the setup callback fire once, not on every resize.
        if (!gleam.running) {
            gleam.running = true
            gleam.setupCallback?.onSetup(gleam.targetView)
        }
    }
}
