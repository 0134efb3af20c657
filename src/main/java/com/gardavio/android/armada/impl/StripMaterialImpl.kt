package com.gardavio.android.armada.impl

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import ad.mediation.AdBase
import ad.mediation.AdCallback
import kotlin.LazyThreadSafetyMode

abstract class StripMaterialImpl : AdBase() {
    protected val mainHandler by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        Handler(Looper.getMainLooper())
    }

    var adHolder: AdCallback? = null

    abstract fun attachTo(pane: ViewGroup): Boolean
    abstract fun release(): View
    abstract fun onStripShow()
    abstract fun onStripHide()
}
