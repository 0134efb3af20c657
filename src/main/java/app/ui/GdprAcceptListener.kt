/*
 * Handles an accept click on the privacy policy dialog. The click is recorded only once wwkk has
 * finished initializing. When the activity has an event tracker, acceptance and consent are stored
 * through PrivacyManager. Finally the activity is marked as accepted.
 */
package app.ui

import android.content.DialogInterface
import app.analytics.session.AnalyticsTracker
import app.privacy.PrivacyManager
import com.lanrero.easyfun.view.SplashActivity
import com.garsalia.components.info.settings.SettingEntry
import com.dorvitec.business.wwkk

class GdprAcceptListener(private val activity: SplashActivity) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, button: Int) {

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
            reporter.setStringValue("/UI/CLICKED", "gdpr_accept")
        }

        activity.eventTracker?.apply {
            with(PrivacyManager.getInstance(this.context)) {
                val settings = this.settings!!
                val key = SettingEntry.ACCEPT_USER_PRIVACY_POLICY.key
                // commit() writes the flag synchronously, so it is stored before the manager's
                // flags are set.
                settings.preferences.edit().putBoolean(key, true).commit()
                // PolicyDismissListener reports BTN_CANCEL only while isPolicyAccepted is false,
                // so an accepted dialog is not counted as a cancel.
                this.setPolicyAccepted(true)
                this.setConsentGiven(true)
            }
            this.reportGdprUsage("BTN_ACCEPT", "clicked")
        }

        // Set even when eventTracker is null, in which case nothing was persisted.
        activity.privacyAccepted = true
    }
}
