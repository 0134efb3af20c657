/*
 * Tracks the app's activity lifecycle through one shared instance and turns the callbacks into
 * task-group records, a foreground session trace and per-activity page views, which it sends to
 * ArmadaManager.eventTracker. LifecycleCallbacks holds the mutable timing state, and the outer
 * class reads it in sessionId, sessionCount, collectStats and refreshDuration. A foreground
 * session opens when the started count goes from 0 to 1. It closes with a summary event when the
 * count returns to 0. Page views are created on resume, gather timing while the activity is shown,
 * and are reported when their activity is destroyed, in some cases after a 500 ms delay.
 */
package com.gardavio.android.armada.sdk

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import androidx.annotation.RestrictTo
import app.armada.storage.PolicyLogger
import ad.armada.wrapper.ActivityTaskTracker
import ad.armada.wrapper.ActivityTrace
import app.di.Strings as StringDecoder

/**
 * The private constructor and the companion's getInstance give one tracker for the whole process.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
internal class ActivityTracker private constructor() {

    /**
     * This is the one callbacks object. Its fields back every public getter and method of the
     * outer class.
     */
    private val lifecycleCallbacks = LifecycleCallbacks()

    // registered with the application by ArmadaManager.initialize
    val callbacks: Application.ActivityLifecycleCallbacks
        get() = lifecycleCallbacks
    /**
     * Holds one ActivityTaskTracker per group of activities. A tracker is removed in
     * onActivityDestroyed once its activityCount drops to zero or below.
     */
    private val sessions: MutableList<ActivityTaskTracker> = arrayListOf()

    /**
     * Non-null only between the first onActivityStarted and the matching last onActivityStopped of
     * a foreground span.
     */
    private var session: ActivityTrace? = null

    /**
     * Written only by refreshDuration and read by collectStats, so it keeps its old value until
     * refreshDuration runs again.
     */
    internal var pageDuration = 0L
    /**
     * Passed to the next newly created ActivityTaskTracker. It is cleared after every
     * onActivityCreated, whether or not it was used.
     */
    private var pendingName: String? = null

    /**
     * Gives an empty string while no session is open; otherwise gives the session's startMillis as
     * decimal text.
     */
    val sessionId: String
        get() = session?.startMillis?.toString() ?: ""

    /**
     * Gives -1 while no session is open; otherwise gives the index that onActivityStarted
     * increments on each start.
     */
    val sessionCount: Int
        get() = session?.index ?: -1

    /**
     * Puts up to three values into the caller's map: the current class name, only if an activity
     * is current; pageDuration as last computed; and the time since sessionStart. For example,
     * sessionStart 10_000 and now 25_000 give 15_000. Call refreshDuration first to get a fresh
     * pageDuration.
     */
    fun collectStats(customData: MutableMap<String, Any?>) {
        lifecycleCallbacks.currentActivity?.className?.let { className ->
            customData[StringDecoder.decode("")] = className
        }
        customData[StringDecoder.decode("")] = pageDuration
        customData[StringDecoder.decode("")] = SystemClock.elapsedRealtime() - lifecycleCallbacks.sessionStart
    }

    /**
     * Recomputes pageDuration as the time since the last resume plus accumulatedTime, and returns
     * whether an activity is current. For example, resumeTime 5_000, now 8_000 and accumulatedTime
     * 2_000 give 5_000. A resumeTime of 0, which is set after the app goes to the background,
     * leaves the result at 0.
     */
    fun refreshDuration(): Boolean {
        pageDuration = 0
        if (lifecycleCallbacks.resumeTime != 0L) {
            // When no clock time has passed since the resume, the difference is not positive and
            // the result stays 0.
            if (SystemClock.elapsedRealtime() - lifecycleCallbacks.resumeTime > 0) {
                pageDuration = SystemClock.elapsedRealtime() - lifecycleCallbacks.resumeTime + lifecycleCallbacks.accumulatedTime
            } else {
                pageDuration = 0
            }
        }
        return lifecycleCallbacks.currentActivity != null
    }

    private inner class LifecycleCallbacks : Application.ActivityLifecycleCallbacks {
        /**
         * Counts activities that are started and not yet stopped; crossing 1 and 0 opens and
         * closes the session.
         */
        private var startedCount = 0
        var sessionStart = 0L

        /**
         * Assigned at the end of onActivityResumed. On each resume the old value moves to
         * resumedActivity, and that value moves to previousActivity.
         */
        var currentActivity: ActivityInfo? = null
        var resumedActivity: ActivityInfo? = null
        var previousActivity: ActivityInfo? = null

        /**
         * Keyed by activity.hashCode(). Two live activities with equal hash codes would share one
         * entry.
         */
        val pagesByActivity: HashMap<Int, PageView> = HashMap()
        /**
         * When non-null at a resume, a copy of it seeds the new page; it is then set back to null.
         */
        var currentPage: PageView? = null

        // Time of the last resume and the resumed time accumulated before it, in ms
        var resumeTime = 0L
        var accumulatedTime = 0L

        /**
         * Java's canonicalName is null for anonymous and local classes, so the filter receives
         * null for them.
         */
        fun shouldTrack(activity: Activity): Boolean {
            val canonicalName = activity.javaClass.canonicalName
            return ActivityFilter.instance.accept(canonicalName)
        }

        /**
         * Flattens the page into a map and leaves out the names that are null. If no eventTracker
         * is set, nothing is sent.
         */
        private fun reportPage(pageView: PageView) {
            if (ArmadaManager.debugLogging) {
                Log.d(PolicyLogger.TAG, StringDecoder.decode("") + pageView)
            }
            val customData = HashMap<String, Any?>().apply {
                put(StringDecoder.decode(""), pageView.taskId)
                pageView.activityName?.let { name -> put(StringDecoder.decode(""), name) }
                put(StringDecoder.decode(""), pageView.visitCount)
                pageView.referrer?.let { put(StringDecoder.decode(""), it) }
                pageView.fromActivity?.className?.let { put(StringDecoder.decode(""), it) }
                pageView.toActivity?.className?.let { put(StringDecoder.decode(""), it) }
                pageView.currentActivity?.className?.let { put(StringDecoder.decode(""), it) }
                pageView.leftActivity?.className?.let { put(StringDecoder.decode(""), it) }
                put(StringDecoder.decode(""), pageView.pausedDuration)
                put(StringDecoder.decode(""), pageView.startOffset)
                put(StringDecoder.decode(""), pageView.accumulated)
            }
            ArmadaManager.eventTracker?.logAdEvent(StringDecoder.decode(""), customData)
        }

        /**
         * The activity joins the first tracker whose trackActivity returns true. If none accepts
         * it, a new tracker is created with pendingName and adopts the activity.
         */
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            var created = true
            for (task in sessions) {
                if (task.trackActivity(activity)) {
                    created = false
                    break
                }
            }
            if (created) {
                sessions += ActivityTaskTracker(null, pendingName).also { task ->
                    task.trackActivity(activity)
                }
            }
            pendingName = null
        }

        /**
         * Task trackers are updated for every activity, before the filter check. Any tracker at
         * zero or below is reported, even one that this activity did not decrement.
         */
        override fun onActivityDestroyed(activity: Activity) {
            // Removal is collected and done after the loop, because removing from sessions inside
            // the for-each would throw ConcurrentModificationException.
            val toRemove: MutableList<ActivityTaskTracker> = arrayListOf()
            for (task in sessions) {
                if (task.taskIds.contains(activity.taskId)) {
                    task.activityCount--
                }
                if (task.activityCount <= 0) {
                    if (ArmadaManager.eventTracker != null) {
                        val customData = HashMap<String, Any?>().apply {
                            put(StringDecoder.decode(""), task.rootMatched)
                            task.label?.let { put(StringDecoder.decode(""), it) }
                            put(StringDecoder.decode(""), task.activityNames.toString())
                            put(StringDecoder.decode(""), task.sessionId)
                        }
                        ArmadaManager.eventTracker?.logAdFailure(StringDecoder.decode(""), customData)
                        ArmadaManager.eventTracker?.logAdEvent(StringDecoder.decode(""), customData)
                    }
                    toRemove.add(task)
                }
            }
            sessions.removeAll(toRemove)

            // The filter applies only to the page views below.
            if (!shouldTrack(activity)) {
                return
            }

            val activityHash = activity.hashCode()
            var start = pagesByActivity[activityHash]
            if (start != null) {
                val previous = currentActivity
                // The destroyed activity is still current, or none is current. Waiting 500 ms lets
                // the next resumed activity become currentActivity, so it can be recorded as
                // leftActivity.
                if (previous == null || previous.activityHash == activityHash) {
                    // Wait briefly so the activity resumed next can be recorded as the one left to
                    mainHandler.postDelayed(
                        {
                            pagesByActivity.remove(activityHash)?.let { pageView ->
                                val next = currentActivity
                                if (next != null && next.activityHash != activityHash) {
                                    pageView.leftActivity = next
                                }
                                // A page that has all three links and at least 500 ms accumulated
                                // is dropped without a report. For example, accumulated 300 gets
                                // reported even with all three links set.
                                if (pageView.fromActivity == null
                                    || pageView.toActivity == null
                                    || pageView.leftActivity == null
                                    || pageView.accumulated < 500
                                ) {
                                    reportPage(PageView(pageView))
                                }
                            }
                        },
                        500L
                    )
                } else {
                    // Another activity is already current, so it is recorded at once as the one
                    // left to. The page is then reported under the same test, minus the
                    // leftActivity check.
                    start.leftActivity = previous
                    if (start.fromActivity == null
                        || start.toActivity == null
                        || start.accumulated < 500
                    ) {
                        reportPage(PageView(start))
                    }
                    pagesByActivity.remove(activityHash)
                }
            }
        }

        override fun onActivityPaused(activity: Activity) {
            // Adds the span since the last resume, so this value totals the resumed time of the
            // foreground session until the last stop resets it.
            accumulatedTime += SystemClock.elapsedRealtime() - resumeTime

            if (shouldTrack(activity)) {
                // Adds the span from the page's last resume to this pause, so the field totals the
                // page's resumed time.
                pagesByActivity[activity.hashCode()]?.let { pageView ->
                    pageView.pausedDuration += (SystemClock.elapsedRealtime() - pageView.lastResumeTime)
                }
            }

            session?.record(StringDecoder.decode(""), activity)
        }

        override fun onActivityResumed(activity: Activity) {
            // Taken before the shift below, so refreshDuration measures from this resume.
            resumeTime = SystemClock.elapsedRealtime()
            previousActivity = resumedActivity
            resumedActivity = currentActivity
            val currentActivity = ActivityInfo().apply {
                className = activity.javaClass.name
                activityHash = activity.hashCode()
            }

            // A page is created only on the first resume of a tracked activity; returning to it
            // keeps the original links. Trace A then B: at B's resume, resumedActivity becomes A
            // and previousActivity becomes the earlier resumedActivity, so B's page has toActivity
            // A and fromActivity null if A came first.
            if (shouldTrack(activity) && pagesByActivity[activity.hashCode()] == null) {
                (currentPage?.let { PageView(it) } ?: PageView()).let { pageView ->
                    pageView.startOffset = SystemClock.elapsedRealtime() - sessionStart
                    pageView.fromActivity = previousActivity
                    pageView.toActivity = resumedActivity
                    // A snapshot of the resumed time in the session before this page began.
                    pageView.accumulated = accumulatedTime
                    pageView.currentActivity = currentActivity
                    pagesByActivity[activity.hashCode()] = pageView
                    this.currentPage = null
                }
            }

            // Refreshed on every resume, including returns, so onActivityPaused measures only the
            // latest resumed span.
            if (pagesByActivity[activity.hashCode()] != null) {
                pagesByActivity[activity.hashCode()]?.lastResumeTime = SystemClock.elapsedRealtime()
            }

            // Assigned last so that the shift above and the page links see the activity that was
            // current before.
            this.currentActivity = currentActivity

            session?.record(StringDecoder.decode(""), activity)
        }

        override fun onActivityStarted(activity: Activity) {
            // The first start after the app was in the background opens a fresh ActivityTrace.
            if (++startedCount == 1) {
                sessionStart = SystemClock.elapsedRealtime()
                session = ActivityTrace()
            }
            session?.apply {
                record(StringDecoder.decode(""), activity)
                index++
            }

            // Each tracker holding this task id records the started class name, to be matched on
            // stop.
            for (task in sessions) {
                if (task.taskIds.contains(activity.taskId)) {
                    task.filter = activity.javaClass.name
                }
            }
        }

        override fun onActivityStopped(activity: Activity) {
            session?.record(StringDecoder.decode(""), activity)
            // The last stop sends the app to the background: timing resets, a session summary is
            // sent, and the session is cleared, so sessionId becomes empty and sessionCount
            // becomes -1.
            if (--startedCount == 0) {
                previousActivity = null
                resumedActivity = null
                currentActivity = null
                resumeTime = 0L
                accumulatedTime = 0L

                session?.let { activitySession ->
                    if (ArmadaManager.eventTracker != null) {
                        val customData = HashMap<String, Any?>().apply {
                            put(StringDecoder.decode(""), activitySession.startMillis)
                            put(StringDecoder.decode(""), activitySession.startMillis.toString())
                            put(StringDecoder.decode(""), activitySession.records.toString())
                        }
                        ArmadaManager.eventTracker?.logAdFailure(StringDecoder.decode(""), customData)
                        ArmadaManager.eventTracker?.logAdEvent(StringDecoder.decode(""), customData)
                    }
                    session = null
                }
            }

            for (task in sessions) {
                // Cleared only when the stopping class is the one recorded at start; otherwise the
                // recorded name stays.
                if (task.taskIds.contains(activity.taskId) && activity.javaClass.name == task.filter) {
                    task.filter = null
                }
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }
    }

    /**
     * Identity is the activity's hashCode, which onActivityDestroyed compares with the destroyed
     * activity's hash.
     */
    private class ActivityInfo {
        var className: String? = null
        var activityHash: Int = 0
    }

    private class PageView {
        var taskId: Int = 0
        var activityName: String? = null
        var visitCount: Int = 0
        var referrer: String? = null
        var fromActivity: ActivityInfo? = null
        var toActivity: ActivityInfo? = null
        var currentActivity: ActivityInfo? = null
        var leftActivity: ActivityInfo? = null
        var startOffset: Long = 0
        var pausedDuration: Long = 0
        var lastResumeTime: Long = 0
        var accumulated: Long = 0

        constructor()
        /**
         * Makes a shallow copy: the ActivityInfo references are shared with the source.
         */
        constructor(pageView: PageView) {
            lastResumeTime = pageView.lastResumeTime
            taskId = pageView.taskId
            activityName = pageView.activityName
            visitCount = pageView.visitCount
            referrer = pageView.referrer
            fromActivity = pageView.fromActivity
            toActivity = pageView.toActivity
            currentActivity = pageView.currentActivity
            leftActivity = pageView.leftActivity
            startOffset = pageView.startOffset
            pausedDuration = pageView.pausedDuration
            accumulated = pageView.accumulated
        }

        /**
         * Used only for the debug log in reportPage.
         */
        override fun toString(): String {
            return StringDecoder.decode("") + taskId +
                StringDecoder.decode("") + activityName + StringDecoder.decode("") +
                StringDecoder.decode("") + visitCount + StringDecoder.decode("") + referrer +
                StringDecoder.decode("") + StringDecoder.decode("") + fromActivity?.className + StringDecoder.decode("") +
                StringDecoder.decode("") + toActivity?.className + StringDecoder.decode("") +
                StringDecoder.decode("") + currentActivity?.className + StringDecoder.decode("") +
                StringDecoder.decode("") + leftActivity?.className + StringDecoder.decode("") +
                StringDecoder.decode("") + startOffset +
                StringDecoder.decode("") + pausedDuration +
                StringDecoder.decode("") + accumulated +
                StringDecoder.decode("")
        }
    }

    internal companion object {
        /**
         * Delayed page reports run on the main looper, the same thread that delivers lifecycle
         * callbacks, so the fields they touch are not locked.
         */
        private val mainHandler = Handler(Looper.getMainLooper())
        /**
         * Built once on the first getInstance call; the synchronized lazy makes concurrent first
         * calls share one instance.
         */
        private val sharedInstance: ActivityTracker by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ActivityTracker() }

        @JvmStatic
        fun getInstance(): ActivityTracker = sharedInstance
    }

}
