/*
 * Sends a ready report for one slot and placement when loading finishes, creating the shared
 * AnalyticsTracker on first need and caching it in wwkk.reporter.
 */
package app.ads.reward

import ad.api.AdLoadListener
import app.analytics.session.AnalyticsTracker
import com.dorvitec.business.wwkk
import analytics.report.reportReady

class LoadReportCallback(
    val slotIndex: Int,
    val placement: String
) : AdLoadListener {
    override fun onReady() {
        // Lazily create the shared tracker on first use
        if (wwkk.reporter == null) {
            var instance = AnalyticsTracker.instance
            if (instance == null) {
                // Checked again inside the lock, so a tracker created by another thread meanwhile
                // is reused, not replaced.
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
        wwkk.reporter!!.reportReady(slotIndex, placement)
    }
}
