package app.ads.reward

import ad.api.LoadCallback
import app.analytics.session.AnalyticsTrackerImpl
import com.dorvitec.business.wwkk

/**
 * Banner variant: uses getAd and display() with no context check, and notifies onLoaded rather
 * than onNativeLoaded.
 */
class ShowCompletedCallback(
    val host: ArmadaManager,
    val adSlot: Int,
    val reportEnabled: Boolean,
    val placement: String
) : LoadCallback {
    override fun onSuccess() {
        val cb = host.callbackOf(adSlot) as AdCallbacks.BannerCallback?
        val view = host.getAd(adSlot)
        if (view != null) {
            val l1 = host.getFirstListener(adSlot)
            val l2 = host.getSecondListener(adSlot)
            view.apply {
                l1?.let { addLoadListener(it) }
                l2?.let { addShowListener(it) }
                // Listeners go on before display so its events are not missed.
                display()
            }
            if (reportEnabled) {
                // Lazily create the shared tracker on first use
                if (wwkk.bootstrap.reporter == null) {
                    var instance = AnalyticsTrackerImpl.instance
                    if (instance == null) {
                        // Re-read under the lock so only one tracker is constructed when first
                        // calls race.
                        synchronized(AnalyticsTrackerImpl.Companion) {
                            instance = AnalyticsTrackerImpl.instance
                            if (instance == null) {
                                instance = AnalyticsTrackerImpl()
                                AnalyticsTrackerImpl.instance = instance
                            }
                        }
                    }
                    wwkk.bootstrap.reporter = instance
                }
                // Reported only after display. A null view skips reporting and goes to onFailed.
                wwkk.bootstrap.reporter!!.reportShown(adSlot, placement)
            }
            cb?.onLoaded(view)
        } else {
            cb?.onFailed()
        }
    }
    /**
     * Does nothing when the slot has no callback registered.
     */
    override fun onFailed() {
        (host.callbackOf(adSlot) as AdCallbacks.BannerCallback?)?.onFailed()
    }
}
