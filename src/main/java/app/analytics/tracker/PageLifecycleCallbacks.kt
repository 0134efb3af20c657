/*
 * Follows which activity is resumed and passes real changes to a PageTracker, which then works out
 * the active page. Resume and pause events are filtered against the tracker's weakly held resumed
 * activity, so repeated or unmatched events never reach updateActivePage. The tracker is created
 * in the constructor, and pauseSession hands session pausing to it.
 */
package app.analytics.tracker

import android.app.Activity
import android.os.Handler
import android.os.Looper
import app.ad.trace.AdLog
import app.lifecycle2.ActivityLifecycleTracker
import java.lang.ref.WeakReference

open class PageLifecycleCallbacks(var lifecycleHost: ActivityLifecycleTracker)
    : ActivityLifecycleTracker.ActivityLifecycleListener {

    var pageTracker: DataAnalyzer? = null
    var handler: Handler

    init {
        // Registration happens only if the host's listener collection is non-null; otherwise no
        // callbacks arrive.
        lifecycleHost.listeners?.add(this)
        pageTracker = PageTracker()
        handler = Handler(Looper.getMainLooper())
    }

    override fun onActivityCreated2(activity: Activity) {
    }

    override fun onActivityResumed2(activity: Activity) {
        (pageTracker as PageTracker?)?.apply {
            // A second resume of the same instance is only logged, so the page update is not
            // scheduled twice.
            if (resumedActivity?.get() == activity) {
                AdLog.log(2, logTag, "Same resumed activity,$activity")
            } else {
                resumedActivity = WeakReference(activity)
                updateActivePage(activity, "onActivityResume")
            }
        }
    }

    override fun onActivityPaused2(activity: Activity) {
        (pageTracker as PageTracker?)?.apply {
            // Only a pause of the recorded resumed activity clears it; a late pause from an
            // activity already replaced by a newer resume must not wipe the newer reference.
            if (resumedActivity?.get() != activity) {
                AdLog.log(2, logTag, "Non-resumed activity paused,$activity")
            } else {
                resumedActivity = null
                updateActivePage(activity, "onActivityPause")
            }
        }
    }

    open fun pauseSession(activity: Activity) {
        (pageTracker as PageTracker).pauseSession(activity)
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }
}
