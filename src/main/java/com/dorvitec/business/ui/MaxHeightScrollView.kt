/*
 * A ScrollView whose height is capped by a maxHeight read from XML attributes; when the attribute
 * is absent, the -1 sentinel leaves measuring to the normal parent spec.
 */
package com.dorvitec.business.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView
import app.sdk.core.AppState

class MaxHeightScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    ScrollView(context, attrs, defStyleAttr) {
    /**
     * The cap is in pixels and -1 means no cap. A change made after construction applies only on
     * the next measure pass.
     */
    var maxHeight = -1f

    init {
        val a =
            context.obtainStyledAttributes(attrs, AppState.MaxHeightScrollView, defStyleAttr, 0)
        maxHeight = a.getDimension(AppState.MaxHeightScrollView_maxHeight, -1f)
        a.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // With a cap set, the parent's height spec is replaced by AT_MOST maxHeight. For example,
        // 500px of content with maxHeight 300 measures 300 tall and scrolls.
        super.onMeasure(
            widthMeasureSpec, if (maxHeight != -1f) MeasureSpec.makeMeasureSpec(
                maxHeight.toInt(), MeasureSpec.AT_MOST
            ) else heightMeasureSpec
        )
    }
}
