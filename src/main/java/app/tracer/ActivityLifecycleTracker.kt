/*
 * Turns Android activity lifecycle callbacks into page-level tracking. startedCount and
 * configChangeRecords separate a real return from the background, which calls
 * listener.onPageStart, from an activity recreated for a configuration change. A stop of the page
 * in currentPage calls onPageStop. A resume that is not a recreation moves currentPage into
 * previousPage and re-enters the page in the shared AppTracerImpl. Every resume then flushes and
 * marks the analytics reporter and resets the attribution session. Pause reports the page through
 * trackPage, and the other callbacks update Crashlytics keys, the memory monitor and
 * BGStatTracker.
 */
package app.tracer

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import androidx.collection.SimpleArrayMap
import app.analytics.AttributionTrackerImpl
import app.analytics.session.AnalyticsTracker
import app.config.PushActivity
import app.monitor.background.MemoryMonitor
import com.elrerel.common.performance.backgroundmonitor.BGStatTracker
import com.dorvitec.business.func.apptracer.PageType
import com.dorvitec.business.wwkk
import java.lang.ref.WeakReference

class ActivityLifecycleTracker(val listener: PageListener?) : Application.ActivityLifecycleCallbacks {
    // Activities stopped for a configuration change; their next start/resume is not a page switch
    val configChangeRecords = SimpleArrayMap<String, Boolean>()
    /**
     * Goes up on each start and down on each stop; it reaches 1 on a start only when no other
     * activity is started.
     */
    var startedCount = 0
    var previousPage: String? = null
    /**
     * Holds the simple class name of the last resumed page; it is reset to null when that page
     * stops, so a second stop with the same name fires nothing.
     */
    var currentPage: String? = null
    /**
     * Entries are keyed by simple class name, so two instances of one class share a flag; a class
     * with no entry counts as not recreating.
     */
    fun isRecreating(activity: Activity): Boolean {
        val `is` = configChangeRecords[activity.javaClass.simpleName]
        return if (`is` != null) `is` else false
    }

    /**
     * 开始页面跟踪
     */
    fun startPageTracking(activity: Activity) {
        // Order of the steps: flush the reporter, mark an event with the activity's simple name,
        // then reset the attribution session; each target is created lazily if missing.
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
        wwkk.reporter!!.flush()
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
        wwkk.reporter!!.markEvent(activity.javaClass.simpleName)
        // Same double-checked lazy creation, here for the attribution tracker singleton.
        if (wwkk.attributionTracker == null) {
            var attributionTracker = AttributionTrackerImpl.instance
            if (attributionTracker == null) {
                synchronized(AttributionTrackerImpl) {
                    attributionTracker = AttributionTrackerImpl.instance
                    if (attributionTracker == null) {
                        attributionTracker = AttributionTrackerImpl()
                        AttributionTrackerImpl.instance = attributionTracker
                    }
                }
            }
            wwkk.attributionTracker = attributionTracker
        }
        wwkk.attributionTracker!!.resetSession()
    }

    /**
     * A Crashlytics failure is only printed, and the memory monitor keeps the activity through a
     * weak reference.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        try {
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setCustomKey("page_start_name",  activity.javaClass.simpleName)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        MemoryMonitor.sharedInstance.alivedActivities.add(WeakReference(activity))
    }

    override fun onActivityStarted(activity: Activity) {
        // Example: rotating A stops it (count 0, record true); the recreated A starts with count
        // 1, but isRecreating is true, so onPageStart is not sent.
        startedCount++
        val isBackToFront = !isRecreating(activity) && startedCount == 1
        if (isBackToFront) {
            if (wwkk.debugEnabled) {
                Log.i("LifecycleCallback", "onActivityStarted: app from background to foreground")
            }
            // A new WeakReference is passed each time; the listener dereferences it with !!, so it
            // must not be null.
            listener?.onPageStart(activity.javaClass.simpleName, WeakReference(activity))
        }
    }

    override fun onActivityResumed(activity: Activity) {
        // A resume after recreation only clears the flag and skips page switching; the
        // BGStatTracker, Crashlytics and reporter steps below still run.
        if (isRecreating(activity)) {
            configChangeRecords.put(activity.javaClass.simpleName, false)
        } else {
            previousPage = currentPage
            currentPage = activity.javaClass.simpleName
            if (wwkk.appTracer == null) {
                var tracer = AppTracerImpl.instance
                if (tracer == null) {
                    synchronized(AppTracerImpl) {
                        tracer = AppTracerImpl.instance
                        if (tracer == null) {
                            tracer = AppTracerImpl()
                            AppTracerImpl.instance = tracer
                        }
                    }
                }
                wwkk.appTracer = tracer
            }
            // The tracer is cleared before the new page is entered, so the page begins with no
            // leftover entries.
            wwkk.appTracer!!.clear()
            if (wwkk.appTracer == null) {
                var tracer = AppTracerImpl.instance
                if (tracer == null) {
                    synchronized(AppTracerImpl) {
                        tracer = AppTracerImpl.instance
                        if (tracer == null) {
                            tracer = AppTracerImpl()
                            AppTracerImpl.instance = tracer
                        }
                    }
                }
                wwkk.appTracer = tracer
            }
            wwkk.appTracer!!.enterPage(
                activity.javaClass.simpleName,
                PageType.activity
            )
            // Null or empty page names are logged as null.
            if (wwkk.debugEnabled) {
                Log.i(
                    "LifecycleCallback",
                    "Activity Jump: " + (if (TextUtils.isEmpty(previousPage)) null else previousPage) + " --> " + if (TextUtils.isEmpty(
                            currentPage
                        )
                    ) null else currentPage
                )
            }
        }
        // Each resume calls onBackground on the callback; only RemoteException is caught, so other
        // exceptions propagate.
        val callback = BGStatTracker.sharedInstance.callback
        if (callback != null) {
            try {
                callback.onBackground()
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }

        try {
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setCustomKey("page_start_name", activity.javaClass.simpleName)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A failure here is recorded in Crashlytics and flagged as openActiveRecord_error = "1" on
        // the reporter instead of being thrown.
        try {
            startPageTracking(activity)
        } catch (e: Exception) {
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e)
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
            wwkk.reporter!!.setStringValue("openActiveRecord_error", "1")
            e.printStackTrace()
        }
    }

    /**
     * Runs on every destroy, recreations included: it blanks the Crashlytics page key and clears
     * all reporter values, printing any exception.
     */
    override fun onActivityDestroyed(activity: Activity) {
        try {
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setCustomKey("page_start_name", "")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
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
            wwkk.reporter!!.clearAll()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Nothing is saved for tracking.
     */
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityStopped(activity: Activity) {
        // The count drops before the check; a configuration change only sets the recreation flag
        // that the next resume clears.
        startedCount--
        if (activity.isChangingConfigurations) {
            configChangeRecords.put(activity.javaClass.simpleName, true)
        } else {
            // In a move from A to B, B resumes before A stops, so currentPage is already B and A's
            // stop sends no onPageStop.
            val isFrontToBack = currentPage != null && currentPage == activity.javaClass.simpleName
            if (isFrontToBack) {
                if (wwkk.debugEnabled) {
                    Log.i("LifecycleCallback", "onActivityStarted: app from foreground to background ")
                }
                currentPage = null
                listener?.onPageStop(activity.javaClass.simpleName, WeakReference(activity))
            }
        }
    }

    /**
     * Each pause calls onForeground on the BGStatTracker callback, catching only RemoteException.
     */
    override fun onActivityPaused(activity: Activity) {
        val callback = BGStatTracker.sharedInstance.callback
        if (callback != null) {
            try {
                callback.onForeground()
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }
        if (!activity.isChangingConfigurations) {
            if (activity is PushActivity) {
            }
            if (wwkk.appTracer == null) {
                var tracer = AppTracerImpl.instance
                if (tracer == null) {
                    synchronized(AppTracerImpl) {
                        tracer = AppTracerImpl.instance
                        if (tracer == null) {
                            tracer = AppTracerImpl()
                            AppTracerImpl.instance = tracer
                        }
                    }
                }
                wwkk.appTracer = tracer
            }
            // The page is reported with its simple name, the flag true, PageType.activity and no
            // extra data; this step is skipped during a configuration change.
            wwkk.appTracer!!.trackPage(
                activity.javaClass.simpleName,
                true,
                PageType.activity,
                null
            )
        }
    }

}
