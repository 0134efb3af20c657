/*
 * Renders a StripMaterialImpl into a host view group as a tracked impression ad. The constructor
 * casts adBase and registers this controller as the implementation's adHolder. renderIn starts
 * tracking, records the host activity's hash, attaches the view, then reports a load or logs a
 * failure and registers the observer. shouldReport compares that hash with the tracker's markers,
 * and pause and resume forward to the strip's hide and show.
 */
package com.gardavio.android.armada.core

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import app.di.Strings
import app.armada.storage.PolicyLogger
import app.util.text.StringUtils
import ad.api.VideoAd
import ad.armada.wrapper.RequestState
import ad.mediation.AdBase
import ad.mediation.AdCallback
import ad.view.ImpressionAdBase
import com.gardavio.android.armada.api.MtrErCd
import com.gardavio.android.armada.impl.StripMaterialImpl
import com.gardavio.android.armada.sdk.ArmadaManager
import com.gardavio.android.armada.sdk.impression.ImpressionTracker
import com.gardavio.android.armada.sdk.impression.RecordStore
import java.util.HashMap
import kotlin.LazyThreadSafetyMode

class StripAdController(
    config: RequestState,
    adBase: AdBase,
    cacheId: Long,
    index: Int
) : ImpressionAdBase(config, adBase, cacheId, index), VideoAd, AdCallback {

    /**
     * Throws ClassCastException if adBase is not a StripMaterialImpl.
     */
    private val materialImpl = adBase as StripMaterialImpl

    /**
     * Stays 0 until renderIn finds an Activity. A zero marker never matches in shouldReport,
     * because the markers are checked for 0 first.
     */
    private var activityHash: Int = 0

    private val mainHandler: Handler by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        Handler(Looper.getMainLooper())
    }

    init {
        Strings.decode("")
        materialImpl.adHolder = this
    }

    override fun shouldReport(state: ImpressionTracker.TrackerState): Boolean {
        Strings.decode("")
        // When the reset marker matches this activity, the observer is marked paused and its
        // record saved asynchronously. This does not change the result.
        if (state.resetMarker != 0 && state.resetMarker == this.activityHash) {
            impressionObserver?.apply {
                observerState.paused = true
                RecordStore.getInstance().saveRecordAsync(this.observerState)
            }
        }
        // Reports only when the destroyed marker is non-zero and equals this ad's activity hash.
        return state.destroyedHash != 0 && state.destroyedHash == this.activityHash
    }

    override fun onFail(adSourceIndex: String) {
        Strings.decode("")
        if (ArmadaManager.debugLogging) {
            val msg = Strings.decode("") + adSourceIndex
            PolicyLogger.infoWithRecord(this.adConfig, msg)
        }
    }

    override fun renderIn(wrapper: ViewGroup) {
        Strings.decode("")
        // Tracking starts on the view returned by release() before attaching, and again on the
        // wrapper at the end.
        startTracking(materialImpl.release())
        val context: Context = wrapper.context
        // Only one ContextWrapper layer is unwrapped. For other contexts, activityHash keeps its
        // previous value.
        when (context) {
            is Activity -> activityHash = context.hashCode()
            is ContextWrapper -> {
                (context.baseContext as? Activity)?.apply {
                    activityHash = this.hashCode()
                }
            }
        }
        // The attach result decides between a load report and a failure log. Expose and creation
        // are recorded either way.
        val rendered = materialImpl.attachTo(wrapper)
        this.recordExpose(false)
        this.reportAdCreated()
        if (rendered) {
            this.reportAdLoaded()
        } else {
            val template = HashMap<String, Any>()
            template[StringUtils.putIntEntry(
                this.adConfig.id,
                template, Strings.decode(""), ""
            )] = MtrErCd.SF.errorCode
            // A null adId is logged as an empty string.
            template[Strings.decode("")] =
                this.adId ?: ""
            ArmadaManager.eventTracker?.logAdFailure(
                Strings.decode(""),
                template
            )
        }
        // The observer is registered whether or not the attach succeeded.
        registerObserver()
        this.startTracking(wrapper)
    }

    override fun onLoad() {
        if (ArmadaManager.debugLogging) {
            val msg = Strings.decode("")
            PolicyLogger.infoWithRecord(this.adConfig, msg)
        }
    }

    override fun pause() {
        materialImpl.onStripHide()
    }

    override fun resume() {
        materialImpl.onStripShow()
    }

    /**
     * Returns activityHash, which is 0 before renderIn has found an Activity.
     */
    override fun getLayoutType(): Int {
        return this.activityHash
    }
}
