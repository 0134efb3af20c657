/*
 * Makes a LinearLayout act as a checkbox by passing Checkable calls to one of its children. After
 * inflation, setupCheckBox picks the view with id ViewIds.check if it is Checkable, or else the
 * first direct child that is. If none is found, isChecked stays false and setChecked and toggle do
 * nothing.
 */
package com.garsalia.components.info.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import app.privacy.ViewIds

/**
 * 可以勾选的布局
 * */

class CheckBoxLinearLayout : LinearLayout, Checkable {
    var checkable: Checkable? = null
        private set

    override fun isChecked(): Boolean {
        return (checkable != null && checkable!!.isChecked)
    }

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun onFinishInflate() {
        super.onFinishInflate()
        this.setupCheckBox()
    }

    override fun setChecked(checked: Boolean) {
        if (checkable != null) {
            // Writes only when the state differs, so a child's change handling is not triggered
            // for a value it already holds.
            if (checkable!!.isChecked != checked) {
                checkable!!.isChecked = checked
            }
        }
    }

    fun setupCheckBox() {
        // findViewById searches the whole subtree, but the fallback loop below checks only direct
        // children.
        val targetView = this.findViewById<View>(ViewIds.check)
        if (targetView != null && targetView is Checkable) {
            checkable = targetView
            return
        }
        val count = childCount
        for (i in 0 until count) {
            val v = getChildAt(i)
            if (v is Checkable) {
                checkable = v as Checkable
                break
            }
        }
    }

    override fun toggle() {
        if (checkable != null) {
            // Goes through setChecked, so toggling shares the same no-child guard.
            isChecked = !checkable!!.isChecked
        }
    }
}
