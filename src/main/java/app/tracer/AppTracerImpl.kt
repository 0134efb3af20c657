/*
 * Tracks how long pages and app sessions last, and how often pages open, and reports each figure
 * as a "duration_collect" map event to wwkk.reporter, which falls back to
 * AnalyticsTracker.instance. onPageStart and onPageStop record wall-clock and elapsed-realtime
 * stamps. They also pause or resume the looper monitor, arm or cancel a 120-second timeout that
 * closes the app session, and forward the call to registered listeners. Page timing keeps one
 * uptime start per page name, set by enterPage, setPageName and fragment visibility and consumed
 * by trackPage. trackPage adds the result to running totals that are mirrored in SettingStore, so
 * attach can report totals left by an earlier process.
 */
package app.tracer

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import androidx.collection.ArrayMap
import androidx.fragment.app.Fragment
import app.analytics.session.AnalyticsTracker
import app.core.getDeviceId
import app.core.md5
import app.core.SettingStore
import app.monitor.background.stat.Logger2
import com.elrerel.common.performance.MonitorHandler
import com.elrerel.common.performance.loopermonitor.LooperTracker
import com.dorvitec.business.base.WKBaseFragment
import com.dorvitec.business.func.apptracer.PageType
import com.dorvitec.business.wwkk
import java.lang.ref.WeakReference

class AppTracerImpl : PageTracker, PageListener {
    /**
     * Start of the current app session, reused and overwritten whenever a new session begins;
     * reportSessionDurations takes its start_time from it.
     */
    private var appSession: PageTiming? = null
    /**
     * Stamp of the latest foreground entry; it is the from side of the direct session event and of
     * session reports.
     */
    private var foregroundStamp: PageTiming? = null
    /**
     * Stamp of the latest background entry; it stays null until the first onPageStop, which is
     * what makes the first onPageStart open a new session.
     */
    private var backgroundStamp: PageTiming? = null
    /**
     * Guards attach so lifecycle callbacks are registered at most once per tracker.
     */
    private var callbacksRegistered = false
    /**
     * Sum of activity-type page durations only, in uptime milliseconds.
     */
    private var accumulativeRealDuration: Long = 0
    /**
     * Sum of activity and fluyt page durations; both totals are written to SettingStore on every
     * change and zeroed by reportSessionDurations or by a new session.
     */
    private var accumulativeDuration: Long = 0
    /**
     * Set by onPageStart from the page's resolved type; enterPage flips it on so it reports
     * r_open_count only once until the next onPageStart recomputes it.
     */
    private var isActivityPage = false

    private val activityLifecycleCallbacks = ActivityLifecycleTracker(this)

    override fun trackFragment(fragment: Fragment, pageName: String, map: Map<String, Any>?) {
        // A fragment with no activity counts as not changing configuration.
        val isChangingConfigurations =
            fragment.activity?.isChangingConfigurations ?: false
        // Remembered per page so setPageName can skip restarting a timer during a rotation.
        configChangeStates[pageName] = isChangingConfigurations
        // Ends timing only when the page is known visible (true); an absent or false state reports
        // nothing.
        if (!isChangingConfigurations && (fragmentStates[pageName] ?: false)) {
            trackPage(pageName, false, PageType.fragment, null)
            fragmentStates.remove(pageName)
        }
    }

    /**
     * Uptime start per page name; trackPage removes the entry, so a second trackPage for the same
     * name is a no-op.
     */
    private val pageStartTimes = ArrayMap<String, Long>()
    /**
     * Last known visibility per page name; an absent entry means unknown and is treated
     * differently by setPageName (as visible) and trackFragment (as not visible).
     */
    private val fragmentStates = ArrayMap<String, Boolean>()
    private val configChangeStates = ArrayMap<String, Boolean>()
    val pageTypes = ArrayMap<String, PageType>()


    /**
     * 页面开始
     *
     * @param event 事件
     */
    override fun enterPage(event: String,type:PageType) {
        // Overwrites any earlier start for the same name, restarting its timer.
        pageStartTimes[event] = SystemClock.uptimeMillis()
        val pageType = PageType.resolveTypeName(event, PageType.activity)
        // Example: two activity pages entered in a row report r_open_count once, because the flag
        // stays true after the first.
        if (PageType.activity.name == pageType && !isActivityPage) {
            isActivityPage = true
            reportCountEvent(event, "r_open_count")
        }
    }

    /**
     * 页面结束
     */
    override fun trackPage(event: String, isRealType: Boolean,type:PageType, map: Map<String, Any>?) {
        // Uptime matches the clock used for every stored start, and it does not advance in deep
        // sleep.
        val stopTime = SystemClock.uptimeMillis()
        val startTime = pageStartTimes[event]
        // With no recorded start, nothing is reported and the totals stay unchanged.
        if (startTime != null) {
            pageStartTimes.remove(event)
            // Example: start 10_000 and stop 13_500 give a duration of 3_500 ms.
            val duration = stopTime - startTime
            val pageType = PageType.resolveTypeName(event, type)
            // The current app session id is cached on every page end, so fixSessionTimeRecord can
            // label leftover totals after a restart.
            SettingStore.getInstance(wwkk.app()).putString2("tracer_caceh_app_session",appSessionId)

            // Example: an activity page of 3_500 ms adds to both totals, while a fluyt page adds
            // only to accumulativeDuration.
            if (PageType.activity.name == pageType
                || PageType.fluyt.name == pageType
            ) {
                accumulativeDuration += duration
                saveLong("accumulative_duration_in_once_session", accumulativeDuration)
            }

            if (PageType.activity.name == pageType) {
                accumulativeRealDuration += duration
                saveLong("accumulative_real_duration_in_once_session", accumulativeRealDuration)
            }

            val itemMap = HashMap<String, Any>()
            itemMap["page_name"] = event
            itemMap["duration"] = duration
            itemMap["start_time"] = startTime
            itemMap["end_time"] = stopTime
            itemMap["session_id"] = appSessionId
            itemMap["page_type"] = pageType

            // previousPage and currentPage are read from the lifecycle tracker only for real page
            // transitions, and empty values are left out.
            if (isRealType) {
                val from = activityLifecycleCallbacks.previousPage
                if (!from.isNullOrEmpty())
                    itemMap["from_page"] = from
                val to = activityLifecycleCallbacks.currentPage
                if (!to.isNullOrEmpty()) {
                    itemMap["to_page"] = to
                }
            }

            // The caller's entries go in last, so they overwrite standard keys such as duration.
            if (map != null)
                itemMap.putAll(map)
            wwkk.reporter = wwkk.reporter?:AnalyticsTracker.instance
            wwkk.reporter!!.logMapEvent(
                "duration_collect",
                itemMap
            )
            if (wwkk.debugEnabled) {
                Log.v("AppTracerImpl", "[ trace: $event ] $itemMap")
                Log.v("AppTracerImpl", "[ traceDuration: $event ] $duration")
            }
        }
    }

    override fun setPageName(name: String) {
        val isChangingConfigurations = configChangeStates[name] ?: false
        // Starts a timer unless the page is mid-rotation or known hidden; for example,
        // fragmentStates[name] == false skips the start, while a missing entry starts it and marks
        // the page visible.
        if (!isChangingConfigurations && (fragmentStates[name] ?: true)) {
            fragmentStates[name] = true
            // Each new page visit gets a fresh page session id before its timer starts.
            clear()
            pageStartTimes[name] = SystemClock.uptimeMillis()
        }
    }

    override fun isEnabled(): Boolean {
        // Returns true only while the lifecycle tracker has no current page name.
        return TextUtils.isEmpty(activityLifecycleCallbacks.currentPage)
    }

    override fun getPageName(): String {
        return appSessionId
    }

    /**
     * "0" before the first session, "-1" after the background timeout, and otherwise an md5 of the
     * device id, "_app_" and wall-clock ms.
     */
    private var appSessionId = "0"
    /**
     * "-1" while in background, until clear generates a new id.
     */
    private var pageSessionId = "0"

    override val trackerId: String
        get() = pageSessionId

    override fun addListener(listener: PageListener) {
        // The list is guarded by its own monitor; the notify methods copy it under the same lock.
        synchronized(listeners) { listeners.add(listener) }
    }

    /**
     * Synchronized so concurrent calls register the callbacks only once. fixSessionTimeRecord
     * still runs on every call, but after the first call the stored totals are zero and nothing
     * more is reported.
     */
    @Synchronized
    override fun attach(application: Application) {
        if (!callbacksRegistered) {
            callbacksRegistered = true
            application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
        }
        fixSessionTimeRecord()
    }

    override fun clear() {
        val id = getDeviceId(wwkk.app().applicationContext)
        val currentTime = System.currentTimeMillis()
        // Two calls within the same millisecond produce the same id.
        pageSessionId = md5(id + "_page_" + currentTime)

        val logMessage = "refreshPageSessionId: ${pageSessionId}"
        if (wwkk.debugEnabled)
            Log.i("AppTracerImpl", logMessage)
    }

    /**
     * Reports the totals persisted by a previous run without stamps (isDirectGo false), then
     * zeroes them through reportSessionDurations.
     */
    fun fixSessionTimeRecord(){
        val saveRealDuration = SettingStore.getInstance(wwkk.app()).getLong("accumulative_real_duration_in_once_session", 0)
        val saveDuration = SettingStore.getInstance(wwkk.app()).getLong("accumulative_duration_in_once_session", 0)
        val cacheApp = SettingStore.getInstance(wwkk.app()).getString("tracer_caceh_app_session", "-1")

        val logMessage = "fixSessionTimeRecord: saveDuration: ${saveDuration} saveRealDuration: ${saveRealDuration}"
        if (wwkk.debugEnabled)
            Log.i("AppTracerImpl", logMessage)

        // A missing cached session id is reported as "-1".
        reportSessionDurations(false,saveDuration, saveRealDuration, cacheApp?:"-1")
    }

    /**
     * Runs backgroundTimeoutTask on the main thread; postDelayed counts uptime, so deep sleep
     * delays it.
     */
    private val mainHandle = Handler(Looper.getMainLooper())
    /** 应用处于后台转入前台超过 MAX_ALLOWABLE_INTERVAL 时，重置应用 ID */
    private val backgroundTimeoutTask = Runnable {
        if (wwkk.debugEnabled)
            Log.i("AppTracerImpl", "App enter background over then MAX_ALLOWABLE_INTERVAL")
        // reportSessionDurations zeroes the totals, so a later onPageStart re-check finds nothing
        // to report.
        reportSessionDurations(true,accumulativeDuration, accumulativeRealDuration, appSessionId)
        // 设置无效的 session id
        appSessionId = "-1"

    }

    override fun onPageStop(page: String, activity: WeakReference<Activity>) {
        val logMessage = "onAppEnterBackground: $activity"

        if (wwkk.debugEnabled)
            Log.i("AppTracerImpl", logMessage)

        // Reuses one PageTiming, recording both wall-clock time (for reporting) and elapsed
        // realtime (for intervals).
        backgroundStamp = backgroundStamp.run {
            return@run (this ?: PageTiming()).apply {
            this.startMillis = System.currentTimeMillis()
            this.startRealtime = SystemClock.elapsedRealtime()
            this.pageName = page

        } }

        // Reported only once a foreground stamp exists; example: realtime 20_000 at foreground and
        // 50_000 now give 30_000 ms.
        foregroundStamp?.let { fts ->
            val duration: Long = backgroundStamp!!.startRealtime - fts.startRealtime

            val itemMap = hashMapOf<String, Any>("page_name" to "direct_session_duration").apply {
                this["page_type"] = PageType.all_duration.name
                this["session_id"] = appSessionId
                this["duration"] = duration

                val from = fts.pageName
                if (!from.isNullOrEmpty())
                    this["from_page"] = from
                val to = backgroundStamp!!.pageName
                if (!to.isNullOrEmpty()) {
                    this["to_page"] = to
                }

                this["start_time"] = fts.startMillis
                this["end_time"] = backgroundStamp!!.startMillis
            }

            if (wwkk.reporter == null){
                wwkk.reporter = AnalyticsTracker.instance
            }
            wwkk.reporter!!.logMapEvent("duration_collect", itemMap)
        }

        // 重新安排耗时操作检测的延迟任务
        val monitorHandler = MonitorHandler.sharedInstance
        // The pending pause is removed before reposting, so only one pause stays scheduled while
        // the monitor runs.
        if (MonitorHandler.looperConfig != null && monitorHandler.started) {
            monitorHandler.handler.removeCallbacks(monitorHandler.pauseTask)
            monitorHandler.handler.postDelayed(monitorHandler.pauseTask, MonitorHandler.maxWaitMillis)
        }

        // Closes the app session if no onPageStart cancels it within 120 s of uptime.
        mainHandle.postDelayed(backgroundTimeoutTask, 120000L)

        pageSessionId = "-1"

        // Listeners are told only after the stamps and timers are updated.
        notifyBackground(page, activity)
    }

    override fun onPageStart(page: String, activity: WeakReference<Activity>) {
        val logMessage = "onAppEnterForeground: $activity"

        if (wwkk.debugEnabled)
            Log.i("AppTracerImpl", logMessage)

        // Totals left by a background the timeout task did not end (it uses uptime, which stops
        // in deep sleep) are reported before the stamps change.
        val stopStamp = backgroundStamp
        // Example: background at realtime 100_000 and foreground at 250_000 give 150_000 >
        // 120_000, so the totals are reported; if the timeout already ran, they are zero and
        // skipped.
        if (stopStamp != null && SystemClock.elapsedRealtime() - stopStamp.startRealtime > 120000L)
            reportSessionDurations(true, accumulativeDuration, accumulativeRealDuration, appSessionId)

        foregroundStamp = foregroundStamp.run {
            return@run (this ?: PageTiming()).apply {
                this.startMillis = System.currentTimeMillis()
                this.startRealtime = SystemClock.elapsedRealtime()
                this.pageName = page
            }
        }

        // Returning within the interval cancels the timeout and keeps the current app session.
        mainHandle.removeCallbacks(backgroundTimeoutTask)

        // 恢复耗时操作检测调度
        val monitorHandler = MonitorHandler.sharedInstance
        // Any pending pause is cancelled on every foreground. The sampler is resumed only if it
        // was paused, under the handler's lock so started and the sampler change together.
        monitorHandler.handler.removeCallbacks(monitorHandler.pauseTask)
        if (MonitorHandler.looperConfig != null && !monitorHandler.started) {
            synchronized(monitorHandler) {
                Logger2.INSTANCE.debug("MonitorCompat", "LooperTracker.resume")
                LooperTracker.monitor?.let { it.enabled = true }
                monitorHandler.started = true
            }
        }

        val pageType = PageType.resolveTypeName(page, PageType.activity)
        // Recomputed on each foreground, which re-arms enterPage's one-time r_open_count.
        isActivityPage = PageType.activity.name == pageType

        // 首次进入前台或在后台停留超过间隔时，开始新的应用会话
        val lastBackground = backgroundStamp
        // Example: a 90 s background keeps the session, while 130 s, or no background at all,
        // starts a new one; exactly 120_000 ms keeps it.
        if (lastBackground == null || SystemClock.elapsedRealtime() - lastBackground.startRealtime > 120000L) {
            appSession = appSession.run {
                return@run (this ?: PageTiming()).apply {
                this.startMillis = System.currentTimeMillis()
                this.startRealtime = SystemClock.elapsedRealtime()
                this.pageName = page
            } }

            // The persisted and in-memory totals are cleared together so a restart cannot report
            // the old session.
            saveLong("accumulative_duration_in_once_session", 0)
            saveLong("accumulative_real_duration_in_once_session", 0)
            accumulativeRealDuration = 0
            accumulativeDuration = 0

            val deviceId = getDeviceId(wwkk.app().applicationContext)
            val currentTime = System.currentTimeMillis()

            appSessionId = md5(deviceId + "_app_" + currentTime)
            val logMessage2 = "refreshAppSessionId: ${appSessionId}"
            if (wwkk.debugEnabled)
                Log.i("AppTracerImpl", logMessage2)

            // The "a_while_apart" counts fire only when a new session starts; open_count below
            // fires on every foreground.
            reportCountEvent(page,"open_count_a_while_apart")
            if (isActivityPage)
                reportCountEvent(page,"r_open_count_a_while_apart")
        }

        reportCountEvent(page,"open_count")
        if (isActivityPage)
            reportCountEvent(page,"r_open_count")

        notifyForeground(page, activity)
    }

    override fun trackFragmentVisibility(fragment: Fragment, pageName: String, isVisible: Boolean) {
        val isChangingConfigurations =
            fragment.activity?.isChangingConfigurations ?: false
        val previousVisibility = fragmentStates[pageName]
        val hasVisibilityChanged =
            !(previousVisibility != null && previousVisibility == isVisible)
        // Stored before the checks, so even ignored calls update the remembered visibility.
        fragmentStates[pageName] = isVisible
        if (fragment.isAdded && !isChangingConfigurations && hasVisibilityChanged) {
            if (isVisible) {
                // A newly visible fragment gets a fresh page session id and a new uptime start.
                clear()
                pageStartTimes[pageName] = SystemClock.uptimeMillis()
            } else {
                // A fragment that is not a WKBaseFragment throws ClassCastException here, before
                // its timing is reported.
                fragment as WKBaseFragment
                trackPage(pageName,
                    false,
                    PageType.fragment,
                    null
                )
                fragmentStates.remove(pageName)
            }
        }
    }

    private fun notifyForeground(page: String, activity: WeakReference<Activity>) {
        // The copy is made under the lock and the callbacks run outside it, so listeners may add
        // listeners without concurrent modification.
        var snapshot: Array<PageListener>? = null
        synchronized(listeners) {
            if (this.listeners.size > 0)
                snapshot = this.listeners.toTypedArray()
        }
        snapshot?.let { array ->
            array.forEach{ listener ->
                listener.onPageStart(page, activity)
            }
        }
    }

    private fun notifyBackground(page: String, activity: WeakReference<Activity>) {
        var snapshot: Array<PageListener>? = null
        synchronized(listeners) {
            if (this.listeners.size > 0)
                snapshot = this.listeners.toTypedArray()
        }
        snapshot?.let { array ->
            array.forEach{ listener ->
                listener.onPageStop(page, activity)
            }
        }
    }

    /**
     * Sends up to two events, one per non-zero total, and then always zeroes both totals, even
     * when nothing was sent.
     */
    private fun reportSessionDurations(
        isDirectGo:Boolean,
        duration: Long,
        realDuration: Long,
        sessionId: String
    ) {
        if (duration != 0L) {
            val itemMap = HashMap<String, Any>()
            itemMap["page_name"] = "session_duration"
            itemMap["page_type"] = PageType.all_duration.name
            itemMap["duration"] = duration
            itemMap["session_id"] = sessionId

            // Only timed-out sessions carry start_time from appSession and end_time and to_page
            // from backgroundStamp; restart reports carry none.
            if (isDirectGo) {
                appSession?.let { appSession ->
                    itemMap["start_time"] = appSession.startMillis
                }

                backgroundStamp?.let { backgroundStamp ->
                    itemMap["end_time"] = backgroundStamp.startMillis
                    itemMap["to_page"] = backgroundStamp.pageName ?: "";
                }

                foregroundStamp?.let { foregroundStamp ->
                    itemMap["from_page"] = foregroundStamp.pageName ?: ""
                }
            }

            if (wwkk.reporter == null){
                wwkk.reporter = AnalyticsTracker.instance
            }
            wwkk.reporter!!.logMapEvent("duration_collect", itemMap)
            if (wwkk.debugEnabled)
                Log.v("AppTracerImpl", "[ trace: session_duration ]$itemMap")
            if (wwkk.debugEnabled)
                Log.d("AppTracerImpl", "[ trace: session_duration ]$duration $sessionId")
        }

        // The real total is sent as its own event, so activity-only time can be read apart from
        // the combined time.
        if (realDuration != 0L) {
            val itemMap = HashMap<String, Any>()
            itemMap["page_name"] = "r_session_duration"
            itemMap["page_type"] = PageType.all_duration.name
            itemMap["duration"] = realDuration
            itemMap["session_id"] = sessionId

            if (isDirectGo) {
                appSession?.let { appSession ->
                    itemMap["start_time"] = appSession.startMillis
                }

                backgroundStamp?.let { backgroundStamp ->
                    itemMap["end_time"] = backgroundStamp.startMillis
                    itemMap["to_page"] = backgroundStamp.pageName?:"";
                }

                foregroundStamp?.let { foregroundStamp ->
                    itemMap["from_page"] = foregroundStamp.pageName?:""
                }
            }

            if (wwkk.reporter == null){
                wwkk.reporter = AnalyticsTracker.instance
            }
            wwkk.reporter!!.logMapEvent("duration_collect", itemMap)
            if (wwkk.debugEnabled)
                Log.v("AppTracerImpl", "[ trace: r_session_duration ]$itemMap")
            if (wwkk.debugEnabled)
                Log.d("AppTracerImpl", "[ trace: r_session_duration ]$realDuration $sessionId")
        }

        saveLong("accumulative_duration_in_once_session", 0)
        saveLong("accumulative_real_duration_in_once_session", 0)
        accumulativeRealDuration = 0
        accumulativeDuration = 0
    }

    /**
     * 上报计数事件
     *
     * @param page  页面
     * @param event 事件名称
     */
    private fun reportCountEvent(page: String, event: String) {
        // Count events carry duration 0, put the page in to_page and stamp start_time with
        // wall-clock time.
        val itemMap = HashMap<String, Any>()
        itemMap["page_name"] = event
        itemMap["page_type"] = PageType.count.name
        itemMap["session_id"] = appSessionId
        itemMap["duration"] = 0
        itemMap["to_page"] = page
        itemMap["start_time"] = System.currentTimeMillis()

        if (wwkk.reporter == null){
            wwkk.reporter = AnalyticsTracker.instance
        }
        wwkk.reporter!!.logMapEvent("duration_collect", itemMap)
        if (wwkk.debugEnabled)
            Log.v("AppTracerImpl", "[ trace: $event ]$itemMap")
    }

    private fun saveLong(key: String, value: Long) {
        // Every total update goes through SettingStore so fixSessionTimeRecord can read it after a
        // restart.
        SettingStore.getInstance(wwkk.app()).putLong2(key, value)
    }

    private val listeners: ArrayList<PageListener> = ArrayList()

    companion object {
        @JvmField
        @Volatile
        var instance: AppTracerImpl? = null

        /**
         * The shared tracer, created on first use under the companion lock.
         */
        @JvmStatic
        fun getInstance(): AppTracerImpl = instance ?: synchronized(this) {
            // The second check under the lock stops two threads that both saw null from creating
            // two tracers.
            instance ?: AppTracerImpl().also { instance = it }
        }
    }
}
