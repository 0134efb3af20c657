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
        if (wwkk.adSdkManager == null) {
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
            wwkk.adSdkManager = monitor
        }
        // The block above fills adSdkManager when it was null, so the assertion holds.
        val adSdkManager = wwkk.adSdkManager!!
        // The splash activity finishes when the policy dialog is still due, i.e. it was dismissed
        // without accepting (decline or back). After accepting, the splash goes on.
        if (adSdkManager.isPolicyDialogShown()) {
            activity.finish()
        }
        // Still runs after finish(). Cancel is reported only when the policy was not accepted, so
        // a dismissal after accepting sends nothing.
        activity.eventTracker?.apply {
            if (!PrivacyManager.getInstance(this.context).isPolicyAccepted) {
                this.reportGdprUsage("BTN_CANCEL", "action")
            }
        }
    }
}
