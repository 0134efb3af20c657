package app.ui

import android.content.DialogInterface
import app.analytics.session.AnalyticsTrackerImpl
import com.dorvitec.business.wwkk

/**
 * Holds no state, so one shared instance can serve every dialog.
 */
object GdprDeclineListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, button: Int) {

        // Clicks made before base init completes are not recorded.
        if (com.dorvitec.business.Bootstrap.initStatus == wwkk.WKBaseInitStatus.COMPLETE) {
            // Create the shared tracker on first use
            if (com.dorvitec.business.Bootstrap.reporter == null) {
                var tracker = AnalyticsTrackerImpl.instance
                if (tracker == null) {
                    synchronized(AnalyticsTrackerImpl) {
                        tracker = AnalyticsTrackerImpl.instance
                        if (tracker == null) {
                            tracker = AnalyticsTrackerImpl()
                            AnalyticsTrackerImpl.instance = tracker
                        }
                    }
                }
                com.dorvitec.business.Bootstrap.reporter = tracker
            }
            // The block above fills reporter when it was null, so the assertion holds.
            val reporter = com.dorvitec.business.Bootstrap.reporter!!
            // Uses the same path as the accept listener. Only the element name tells the two
            // apart.
            reporter.setStringValue(path = "/UI/CLICKED", uiElement = "gdpr_decline")
        }
    }
}
