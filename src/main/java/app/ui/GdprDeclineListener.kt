/*
 * Stateless singleton for the decline button that only records gdpr_decline under /UI/CLICKED, and
 * only once wwkk reports initialization COMPLETE. Nothing about privacy is stored here; closing
 * the splash after a decline is left to PolicyDismissListener.
 */
package app.ui

import android.content.DialogInterface
import app.analytics.session.AnalyticsTracker
import com.dorvitec.business.wwkk

object GdprDeclineListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, button: Int) {

        // Before initialization completes the click is dropped, not queued.
        if (wwkk.initStatus == wwkk.WKBaseInitStatus.COMPLETE) {
            // Create the shared tracker on first use
            if (wwkk.reporter == null) {
                var tracker = AnalyticsTracker.instance
                if (tracker == null) {
                    synchronized(AnalyticsTracker) {
                        tracker = AnalyticsTracker.instance
                        if (tracker == null) {
                            tracker = AnalyticsTracker()
                            AnalyticsTracker.instance = tracker
                        }
                    }
                }
                wwkk.reporter = tracker
            }
            val reporter = wwkk.reporter!!
            reporter.setStringValue("/UI/CLICKED", "gdpr_decline")
        }
    }
}
