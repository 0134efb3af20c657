/*
 * Draws a background view with a solid fill and rows of square cells scaled from a 1080x1920
 * design. Each row is filled right to left, first in one color for rectColumnCounts[row] cells and
 * then in a second color for rectSecondRow[row] cells.
 */
package com.gardavio.android.armada.core

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import app.di.Strings

class PT1BgView : View {

    /**
     * Created once and reused for every draw; only its color changes between the two groups of
     * cells.
     */
    private val paint: Paint by lazy {
        Paint().apply {
            style = Paint.Style.FILL
        }
    }

    constructor(context: Context) : super(context) {
        Strings.decode("")
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        Strings.decode("")
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        Strings.decode("")
    }

    override fun onDraw(canvas: Canvas) {
        Strings.decode("")
        super.onDraw(canvas)
        val designWidth = 1080F
        val designHeight = 1920F
        val designRectWidth = 42F
        val designRectGap = 40F
        val designRectTop = 151F
        val rectColumnCounts = intArrayOf()
        val rectSecondRow = intArrayOf()
        val width = this.width
        val height = this.height
        canvas.drawColor(-15327941)
        // For a 540x960 view, both scales are 0.5, so rectW is 21.
        val scaleWidth = width / designWidth
        val scaleHeight = height / designHeight
        // Square cells, scaled by the smaller of both design ratios
        val rectW = Math.min(scaleWidth * designRectWidth, scaleHeight * designRectWidth)
        // Keeps the design ratio of gap to cell, 40 to 42. A 21 px cell gets a 21 / 42 * 40 = 20
        // px gap.
        val rectGap = rectW / designRectWidth * designRectGap
        // rectSecondRow needs at least as many entries as rectColumnCounts, or indexing it throws.
        rectColumnCounts.indices.forEach { row ->
            var rectRight = width.toFloat()
            paint.color = -65458
            // Row 1 in a 540x960 view starts at (21 + 20) * 1 + 151 * 0.5 = 116.5.
            val rectTop = (rectW + rectGap) * row + designRectTop * scaleHeight
            for (i in 0 until rectColumnCounts[row]) {
                val rectLeft = rectRight - rectW
                canvas.drawRect(rectLeft, rectTop, rectRight, rectTop + rectW, paint)
                rectRight = rectLeft - rectGap
            }
            paint.color = -16714771

            for (i in 0 until rectSecondRow[row]) {
                val rectLeft = rectRight - rectW
                canvas.drawRect(rectLeft, rectTop, rectRight, rectTop + rectW, paint)
                rectRight = rectLeft - rectGap
            }
        }
    }
}
