/*
 * Hands a freshly loaded ad to the next resumed activity whose class name is on the exclude list,
 * then on that activity's stop logs an ad event, closes the ad and finishes the activity. The ad
 * info travels as an intent extra, while the ad object sits in activityHandlers keyed by the
 * activity's hash code. Nothing is delivered unless onAdLoaded runs before the excluded activity
 * resumes. On destroy, image requests bound to the activity are cancelled and dropped from the
 * registry.
 */
package com.gardavio.android.armada.sdk

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.cache.image.ImageTarget
import app.cache.image.RequestRegistry
import ad.armada.wrapper.AdListeners
import ad.view.ImpressionAdBase
import app.di.Strings

class ActivityTracker2 {
    var tracker: LifecycleCallbacks? = null

    inner class LifecycleCallbacks : Application.ActivityLifecycleCallbacks, AdListeners.LoadListener {
        /**
         * A second onAdLoaded before any excluded resume overwrites the undelivered pair.
         */
        var pendingInfo: ArmadaInfo? = null
        var pendingHandler: ImpressionAdBase?= null
        var activityName: String? = null
        /**
         * Entries are keyed by Activity.hashCode(), so two live activities with equal hash codes
         * would share one slot.
         */
        val activityHandlers = HashMap<Int, ImpressionAdBase>()

        // a loaded ad and its info wait here until an excluded activity shows it
        override fun onAdLoaded(ad: ImpressionAdBase, info: ArmadaInfo) {
            pendingHandler = ad
            pendingInfo = info
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityResumed(activity: Activity) {
            //check if this activity is excluded or not
            activityName = activity.javaClass.canonicalName
            if (ExcludedActivities.excludeList.isExcluded(activity.javaClass.canonicalName)) {
                pendingInfo?.let {
                    activity.intent.putExtra(Strings.decode(""), it)
                }
                pendingHandler?.let {
                    activityHandlers[activity.hashCode()] = it
                }
                // Cleared even when nothing was pending, so each loaded ad is attached to at most
                // one excluded resume.
                pendingInfo = null
                pendingHandler = null
            }
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
            // report the event, close the handler and finish the activity if it is on the exclude list
            if (ExcludedActivities.excludeList.isExcluded(activity.javaClass.canonicalName)) {
                val info = activity.intent.getParcelableExtra<ArmadaInfo>(Strings.decode(""))
                // Without the extra nothing is logged, closed or finished, and the activity stays
                // open.
                info?.let { armadaInfo ->
                    val metadata = HashMap<String, Any?>().apply {
                        put(Strings.decode(""), armadaInfo.type)
                        armadaInfo.label?.let {
                            put(Strings.decode(""), it )
                        }
                        activityName?.let {
                            put(Strings.decode(""), it)
                        }
                    }
                    ArmadaManager.eventTracker?.logAdEvent(Strings.decode(""), metadata)
                    // remove returns null when no ad was stored for this activity, and onClose is
                    // then skipped.
                    activityHandlers.remove(activity.hashCode())?.onClose()
                    activity.finish()
                }
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
            // drop the targets bound to this activity once they are cancelled
            val cancelled = ArrayList<ImageTarget>()
            for (target in RequestRegistry.requests) {
                // cancel() runs only for targets of this activity, and targets whose cancel
                // returns false stay registered.
                if (activity.hashCode() == target.activityHash && target.cancel()) {
                    cancelled.add(target)
                }
            }
            // Removal happens after the loop so the collection is not modified while it is being
            // iterated.
            RequestRegistry.requests.removeAll(cancelled)
        }
    }

    companion object {
        private val instance: ActivityTracker2 by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ActivityTracker2()
        }
        /**
         * JvmName makes Java callers see the accessor as getShared().
         */
        @get:JvmName("getShared") val Instance: ActivityTracker2
            get() = instance
    }
}
