/*
 * Frame layout that can report window focus as always held: while disableSystemWindowFocus is
 * true, hasWindowFocus returns true; otherwise it uses the normal check.
 */
package com.gardavio.android.armada.impl.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class ActivityHolder : FrameLayout {

    var disableSystemWindowFocus = false

    override fun hasWindowFocus() =
        if (disableSystemWindowFocus) true else super.hasWindowFocus()

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
}
