package app.ads.reward

import ad.api.AdLoadListener
import app.analytics.session.AnalyticsTrackerImpl
import com.dorvitec.business.wwkk

/**
 * Reports the slot as ready on every onReady, creating the shared tracker first if none is set.
 */
class LoadReportCallback(
    val slotIndex: Int,
    val placement: String
) : AdLoadListener {
    override fun onReady() {
        // Lazily create the shared tracker on first use
        if (wwkk.bootstrap.reporter == null) {
            var instance = AnalyticsTrackerImpl.instance
            if (instance == null) {
                // Re-checked under the lock so concurrent first calls construct a single tracker.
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
        wwkk.bootstrap.reporter!!.reportReady(slotIndex, placement)
    }
}
