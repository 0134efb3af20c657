package app.ui

import android.content.DialogInterface
import ads.provider.AdManagerImpl
import app.privacy.PrivacyManager
import com.lanrero.easyfun.view.SplashActivity
import com.dorvitec.business.wwkk

/**
 * Runs on every dismissal of the policy dialog, whatever button or cancel caused it.
 */
class PolicyDismissListener(private val activity: SplashActivity) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface) {
        // Create the shared instance on first use
        if (com.dorvitec.business.Bootstrap.networkMonitor == null) {
            var monitor = AdManagerImpl.instance
            if (monitor == null) {
                synchronized(AdManagerImpl) {
                    monitor = AdManagerImpl.instance
                    if (monitor == null) {
                        monitor = AdManagerImpl()
                        AdManagerImpl.instance = monitor
                    }
                }
            }
            com.dorvitec.business.Bootstrap.networkMonitor = monitor
        }
        // The block above fills networkMonitor when it was null, so the assertion holds.
        val networkMonitor = com.dorvitec.business.Bootstrap.networkMonitor!!
        // The splash activity finishes when isPolicyDialogShown is false.
        if (!networkMonitor.isPolicyDialogShown) {
            activity.finish()
        }
        // Still runs after finish(). Cancel is reported only when the policy was not accepted, so
        // a dismissal after accepting sends nothing.
        activity.eventTracker?.apply {
            if (!PrivacyManager.getInstance(this.eventsContext).isPolicyAccepted) {
                this.reportGdprUsage("BTN_CANCEL", "action")
            }
        }
    }
}
