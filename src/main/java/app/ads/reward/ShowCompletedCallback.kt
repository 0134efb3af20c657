/*
 * Handles the result of showing a banner ad for one slot of ArmadaManager2. On success it takes
 * the slot's ad, attaches the slot's stored load and show listeners and displays it. It may then
 * report a shown event, and finally hands the view to the slot's BannerCallback. A missing ad or a
 * failed load reaches that callback's onFailed instead.
 */
package app.ads.reward

import ad.api.LoadCallback
import app.analytics.session.AnalyticsTracker
import com.dorvitec.business.wwkk
import analytics.report.reportShown

class ShowCompletedCallback(
    val host: ArmadaManager2,
    val adSlot: Int,
    val reportEnabled: Boolean,
    val placement: String
) : LoadCallback {
    override fun onSuccess() {
        // The slot may have no callback, so every later notification is null-safe and becomes a
        // no-op in that case.
        val cb = host.callbackOf(adSlot) as Loader.BannerCallback?
        val view = host.getAd(adSlot)
        if (view != null) {
            val l1 = host.getFirstListener(adSlot)
            val l2 = host.getSecondListener(adSlot)
            // Each listener is attached only if the slot has one. Both are attached before
            // display(), while reporting and onLoaded happen after it.
            view.apply {
                l1?.let { addLoadListener(it) }
                l2?.let { addShowListener(it) }
                display()
            }
            if (reportEnabled) {
                // Lazily create the shared tracker on first use
                if (wwkk.reporter == null) {
                    var instance = AnalyticsTracker.instance
                    if (instance == null) {
                        synchronized(AnalyticsTracker.Companion) {
                            instance = AnalyticsTracker.instance
                            if (instance == null) {
                                instance = AnalyticsTracker()
                                AnalyticsTracker.instance = instance
                            }
                        }
                    }
                    wwkk.reporter = instance
                }
                wwkk.reporter!!.reportShown(adSlot, placement)
            }
            cb?.onLoaded(view)
        } else {
            cb?.onFailed()
        }
    }
    override fun onFailed() {
        (host.callbackOf(adSlot) as Loader.BannerCallback?)?.onFailed()
    }
}
