package app.ui

import android.content.DialogInterface
import app.analytics.session.AnalyticsTrackerImpl
import app.privacy.PrivacyManager
import com.lanrero.easyfun.view.SplashActivity
import com.garsalia.components.info.settings.SettingEntry
import com.dorvitec.business.wwkk

/**
 * Records the click and persists consent. privacyAccepted is set even when eventTracker is null or
 * init has not completed.
 */
class GdprAcceptListener(private val activity: SplashActivity) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, button: Int) {

        // The click is recorded only after base init completes. The consent steps below do not
        // depend on it.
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
            val reporter = com.dorvitec.business.Bootstrap.reporter!!
            reporter.setStringValue(path = "/UI/CLICKED", uiElement = "gdpr_accept")
        }

        // The whole consent block is skipped when the activity has no eventTracker.
        activity.eventTracker?.apply {
            with(PrivacyManager.getInstance(this.eventsContext)) {
                // settings must be non-null here. The assertion throws otherwise.
                val settings = this.settings!!
                val key = SettingEntry.ACCEPT_USER_PRIVACY_POLICY.key
                settings.preferences.edit().putBoolean(key, true)
                settings.preferences.edit().commit()
                this.setPolicyAccepted(true)
                this.setConsentGiven(true)
            }
            // Reported after the privacy flags are updated.
            this.reportGdprUsage("BTN_ACCEPT", "clicked")
        }

        activity.privacyAccepted = true
    }
}
