package com.lanrero.easyfun.components

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.lanrero.easyfun.R

/**
 * TextView that can draw stroke effect around text.
 * Simply reuse TextView's paint (get reference from the paint) and draw text in two batches:
 *   set paint style then paint color / stroke width accordingly / restore before return
 */
class EasyStrokeTextView : AppCompatTextView {
    /**
     * 带Context的构造函数
     */
    constructor(context: Context) : super(context) {
        // Without attrs nothing is read, so strokeWidth stays 0 and onDraw draws the text only
        // once.
        readAttributes(context, null)
    }

    /**
     * 带Context和Attrs的构造函数
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        readAttributes(context, attrs)
    }

    /**
     * 带Context、Attrs和DefaultStyle的构造函数
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) :
        super(context, attrs, defStyle) {
        readAttributes(context, attrs)
    }

    /**
     * 描边颜色
     */
    private var strokeColor = Color.WHITE

    /**
     * 描边线的宽度
     */
    private var strokeWidth = 0f

    /**
     * 解析自定义属性
     */
    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            val array =
                context.obtainStyledAttributes(attrs, R.styleable.EasyStrokeTextView)
            // When attrs exist but give no color, the stroke color becomes 0 rather than the WHITE
            // field default.
            this.strokeColor =
                array.getColor(0, 0)
            this.strokeWidth =
                array.getDimension(1, 0f)
            // The typed array must be recycled once read.
            array.recycle()
        }
    }

    override fun onDraw(canvas: Canvas) {
        // A width of 0 or below skips the stroke pass.
        if (strokeWidth > 0) {
            // Draw 1st round
            val paint = this.paint
            // The shared paint keeps STROKE from the previous frame, so the fill pass resets it
            // first.
            paint.style = Paint.Style.FILL
            super.onDraw(canvas)
            // Draw 2nd round
            val originalColor = currentTextColor
            // The stroke pass runs second so the outline is drawn over the filled glyphs.
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = strokeWidth
            setTextColor(strokeColor)
            // must pass in the canvas from onDraw parameter
            super.onDraw(canvas)
            setTextColor(originalColor)
        } else {
            super.onDraw(canvas)
        }
    }
}
