/*
 * An ImageView that acts as an ImageAdView: until a bitmap arrives it paints a white rounded
 * placeholder with pulsing colored dots and redraws itself every frame. Once setImageBitmap runs,
 * the animation stops and the image is shown, clipped to rounded corners when the radius is above
 * 0. The corner flags and the scale type are read only in setImageBitmap, so they must be set
 * before it to affect that image. The load listener is notified after each bitmap is installed.
 */
package com.gardavio.android.armada.sdk

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.sin
import armada.res.ids.StyleableRes
import ad.api.ImageAdView
import ad.api.ImageLoadListener
import app.di.Strings

class ArmadaImgView : ImageView, ImageAdView {

    /**
     * Only setImageBitmap applies this, so a change takes effect on the next bitmap.
     */
    private var finalScaleType = ScaleType.FIT_XY
    var bitmapChangeListener: ImageLoadListener? = null
    /**
     * 0 means the animation has not started yet; onDraw fills it on the first frame so the dot
     * phase starts at zero.
     */
    var animStartTime = 0L

    override fun getView(): ImageView = this

    override fun setCorners(radius: Float) {
        mCorner = radius
    }

    val imageBitmap: Bitmap?
        get() = mImageBitmap

    private var mImageBitmap: Bitmap? = null

    private var mCorner: Float = 0.toFloat()
    //the corner on left top
    var isCornerOnLeftTop = true
    //the corner on right bottom
    var isCornerOnRightBottom = true
    //the corner on left bottom
    var isCornerOnLeftBottom = true
    //the corner on right top
    var isCornerOnRightTop = true
    /**
     * setImageBitmap clears this and nothing here sets it back, so the placeholder runs only until
     * the first bitmap, even a null one.
     */
    var animating = true

    /**
     * Reused across frames so onDraw allocates nothing; its color is overwritten for the
     * background and for each dot.
     */
    private val dotPaint = Paint()
    private val viewRect = RectF()

    constructor(context: Context) : super(context) {

    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

        readAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {

        readAttributes(context, attrs)
    }


    /**
     * Only the attribute constructors call this, so views built in code keep radius 0 and all four
     * corners rounded.
     */
    private fun readAttributes(context: Context, attrs: AttributeSet) {
        val a = context.obtainStyledAttributes(attrs, StyleableRes.ArmadaImgViewCompat)

        mCorner =
                a.getDimension(StyleableRes.ArmadaImgViewCompat_fluytCornerRadius, 0f)
        isCornerOnLeftTop =
                a.getBoolean(StyleableRes.ArmadaImgViewCompat_fluytCornerOnLeftTop, true)
        isCornerOnRightTop =
                a.getBoolean(StyleableRes.ArmadaImgViewCompat_fluytCornerOnRightTop, true)
        isCornerOnLeftBottom =
                a.getBoolean(StyleableRes.ArmadaImgViewCompat_fluytCornerOnLeftBottom, true)
        isCornerOnRightBottom =
                a.getBoolean(StyleableRes.ArmadaImgViewCompat_fluytCornerOnRightBottom, true)

        a.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        try {
            super.onDraw(canvas)
        } catch (e: Exception) {
        }


        if (animating && visibility == View.VISIBLE) {
            val width = measuredWidth.toFloat()
            val height = measuredHeight.toFloat()
            dotPaint.setColor(-0x1)
            viewRect.set(0f, 0f, width, height)
            canvas.drawRoundRect(viewRect, mCorner, mCorner, dotPaint)

            //breathing lamp
            val r = width / (dotColors.size * 3 + 3)
            if (animStartTime == 0L) animStartTime = System.currentTimeMillis()
            // pc counts 2-second periods; abs of the sine halves that, so each dot's radius swings
            // between 0 and r every second, with each dot offset by PI/4.
            val pc = (System.currentTimeMillis() - animStartTime).toFloat() / 2000f
            for (i in dotColors.indices) {
                dotPaint.setColor(dotColors[i])
                canvas.drawCircle(
                    3f * (1 + i) * r,
                    height / 2,
                    abs(sin(PI / 4 * i + 2 * PI * pc) * r).toFloat(),
                    dotPaint
                )
            }

            // Invalidating from inside onDraw schedules the next frame until animating turns false
            // or the view is hidden.
            this@ArmadaImgView.invalidate()
        }
    }


    fun setFinalScaleType(scaleType: ScaleType) {
        finalScaleType = scaleType
    }

    override fun setImageBitmap(bm: Bitmap?) {
        animating = false
        //if bitmap is already recycled
        if (bm != null && bm.isRecycled) return

        var finalBitmap: Bitmap? = bm
        //round the corners if corner is greater than 0
        if (bm != null && bm.height > 0 && bm.width > 0 && mCorner > 0) {

            val w = bm.width
            val h = bm.height

            val paint = Paint()
            paint.setAntiAlias(true)
            try {
                val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444)
                if (bitmap != null) {
                    val canvas = Canvas(bitmap)
                    // The paint's default opaque color fills the rounded shape; everything outside
                    // it stays transparent and will clip the image.
                    canvas.drawRoundRect(RectF(0f, 0f, w.toFloat(), h.toFloat()), mCorner, mCorner, paint)

                    // Each corner that should stay square gets a radius-sized square filled. For
                    // example, with w = 200, radius 16 and no right-top rounding, the fill is
                    // Rect(184, 0, 200, 16).
                    if (!isCornerOnLeftTop) {
                        //left top
                        canvas.drawRect(Rect(0, 0, mCorner.toInt(), mCorner.toInt()), paint)
                    }
                    if (!isCornerOnRightTop) {
                        //right top
                        canvas.drawRect(
                            Rect(
                                (w - mCorner).toInt(),
                                0,
                                w,
                                mCorner.toInt()
                            ), paint
                        )
                    }
                    if (!isCornerOnLeftBottom) {
                        //left bottom
                        canvas.drawRect(Rect(0, (h - mCorner).toInt(), mCorner.toInt(), h), paint)
                    }
                    if (!isCornerOnRightBottom) {
                        //right bottom
                        canvas.drawRect(Rect((w - mCorner).toInt(), (h - mCorner).toInt(), w, h), paint)
                    }
                    // SRC_IN keeps the image only where the mask is opaque.
                    paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.SRC_IN))
                    canvas.drawBitmap(bm, 0f, 0f, paint)
                    // If allocation throws, finalBitmap stays the original bitmap.
                    finalBitmap = bitmap
                }
            } catch (e: OutOfMemoryError) {
            } catch (e: RuntimeException) {
                e.printStackTrace()
            }

        }
        // portrait images are shown centered inside
        var shownScaleType = finalScaleType
        if (finalBitmap != null && finalBitmap.height > 0 && finalBitmap.width > 0) {
            // Taller-than-wide images use CENTER_INSIDE: 300x500 is shown whole, while 500x300
            // keeps finalScaleType.
            if (finalBitmap.height > finalBitmap.width) {
                shownScaleType = ScaleType.CENTER_INSIDE
            }
        }
        super.setScaleType(shownScaleType)
        super.setImageBitmap(finalBitmap)
        // This holds the displayed bitmap, which is the rounded copy when rounding ran.
        mImageBitmap = finalBitmap
        bitmapChangeListener?.onImageLoaded()
    }


    override fun setImageBitmapChangeListener(listener: ImageLoadListener) {
        bitmapChangeListener = listener
    }


    /**
     * This only stores the values; a bitmap already shown is unchanged.
     */
    override fun setCorners(
        corner: Float,
        topLeft: Boolean,
        topright: Boolean,
        bottomLeft: Boolean,
        bottomRight: Boolean
    ) {
        mCorner = corner
        isCornerOnLeftTop = topLeft
        isCornerOnRightTop = topright
        isCornerOnLeftBottom = bottomLeft
        isCornerOnRightBottom = bottomRight
    }

    companion object {
        /**
         * The array size sets both the number of dots and their spacing in onDraw.
         */
        val dotColors = intArrayOf(
            Color.parseColor(Strings.decode("")),
            Color.parseColor(Strings.decode("")),
            Color.parseColor(Strings.decode("")),
            Color.parseColor(Strings.decode(""))
        )
    }
}
