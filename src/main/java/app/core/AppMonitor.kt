/*
 * Tracks whether a SplashActivity2 screen, or a subclass of it, is in the foreground. If a
 * close-system-dialogs broadcast arrives during that time, it logs a "/B/LAUNCHER_EXIT" event with
 * the broadcast's reason. ActivityTracker sets its flag on resume and clears it on stop of
 * matching activities. CloseDialogReceiver reads that flag through the outer activityTracker field
 * before it reports. The reporter on wwkk is filled from the AnalyticsTracker singleton the first
 * time an event is sent.
 */
package app.core

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.analytics.session.AnalyticsTracker
import app.config.SplashActivity2
import com.dorvitec.business.wwkk

class AppMonitor {
    /**
     * Shared by both inner classes: the receiver reports only while this is non-null and its
     * appForeground flag is true.
     */
    private var activityTracker: ActivityTracker? = null

    // Reports a launcher exit when system dialogs are closed while a tracked activity is shown.
    private inner class CloseDialogReceiver : BroadcastReceiver() {
        private val reasonKey = "reason"

        override fun onReceive(context: Context?, intent: Intent) {
            val action = intent.getAction()
            // Both checks must hold, so any other action, or a broadcast while the splash screen
            // is not shown, is ignored.
            if (activityTracker != null && activityTracker!!.appForeground && "android.intent.action.CLOSE_SYSTEM_DIALOGS" == action) {
                val reason = intent.getStringExtra(reasonKey)
                val params = HashMap<String, Any?>()
                // A missing reason extra is sent as an empty string, so the "reason" key is
                // present in every event.
                params["reason"] = reason ?: ""
                // Double-checked locking: the instance is read again inside the lock so two
                // threads cannot each create an AnalyticsTracker.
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
                wwkk.reporter!!.logNamedParams("/B/LAUNCHER_EXIT", params)
            }
        }
    }

    private inner class ActivityTracker : Application.ActivityLifecycleCallbacks {
        var appForeground: Boolean = false

        override fun onActivityResumed(activity: Activity) {
            // isAssignableFrom matches SplashActivity2 itself and any subclass of it.
            if (SplashActivity2::class.java.isAssignableFrom(activity.javaClass)) {
                appForeground = true
            }
        }

        /**
         * The flag is cleared on stop rather than pause, so it stays true while the activity is
         * only partly covered.
         */
        override fun onActivityStopped(activity: Activity) {
            if (SplashActivity2::class.java.isAssignableFrom(activity.javaClass)) {
                appForeground = false
            }
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
        }
    }

    companion object {
        private var instance: AppMonitor? = null

        init {
            synchronized(this) {
                instance = AppMonitor()
            }
        }
    }
}
