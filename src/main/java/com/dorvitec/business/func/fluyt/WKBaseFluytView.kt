/*
 * Android view based on ArmadaViewCompat that adds only a lazily created RectCalculator. It is
 * kept in a public field, so callers can read or replace it, and the borderDelegate getter creates
 * one on first access.
 */
package com.dorvitec.business.func.fluyt

import android.content.Context
import android.util.AttributeSet
import app.ads.reward.RectCalculator
import com.gardavio.android.armada.compat.ArmadaViewCompat

class WKBaseFluytView : ArmadaViewCompat {
    @JvmField
    var cachedBorderDelegate: RectCalculator? = null

    val borderDelegate: RectCalculator
        get() {
            if (cachedBorderDelegate == null) {
                cachedBorderDelegate = RectCalculator()
            }
            return cachedBorderDelegate!!
        }


    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

}
