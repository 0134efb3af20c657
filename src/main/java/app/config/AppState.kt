/*
 * Base activity that records touch gestures for an anti-cheat pipeline and ties the shared
 * interstitial and exit ad materials to the activity lifecycle. When the config's anti-cheat
 * switch is on, dispatchTouchEvent turns each touch event into a MotionEventInfo in a list held by
 * SessionHolder. At the end of a gesture that list is totalled, sampled down and posted to the
 * AntiCheatProcessor handler. The lifecycle methods lazily create singletons and cache them in
 * wwkk: SplashSkipController as materialProvider and AnalyticsTracker as reporter. AppConfig is
 * reloaded from the "wkbcj" asset whenever it is missing. onResume registers this activity's
 * callbacks on the interstitial material once, and onDestroy clears them only while the registered
 * show listener is still this activity's.
 */
package app.config

import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.MotionEvent
import app.analytics.session.AnalyticsTracker
import app.analytics.session.EventKeys
import app.anticheat.AntiCheatProcessor
import app.anticheat.MotionDetector
import app.anticheat.SessionHolder
import app.anticheat.SharedState
import app.core.JsonUtils
import app.data.AssetUtils
import ads.material.AdMaterialController
import ads.material.SplashSkipController
import app.material.exit.ExitPopupCache
import com.dorvitec.business.atc.AtData
import com.dorvitec.business.atc.MotionEventInfo
import com.dorvitec.business.wwkk
import java.util.Arrays
import java.util.UUID

/**
 * Subclasses supply isTrackingEnabled, which decides whether the exit material is configured in
 * onCreate and checked in onResume.
 */
abstract class AppState : PushActivity() {
    /**
     * Cleared on the first onResume, so the interstitial callbacks are registered and checkAndShow
     * is called at most once per activity instance.
     */
    var firstResume = true
    /**
     * Holds milliseconds since boot, including deep sleep, as read from
     * SystemClock.elapsedRealtime in onCreate; it stays 0 until onCreate runs.
     */
    var startTime: Long = 0
    /**
     * The show listener this activity last registered on the shared interstitial material.
     */
    private var ownShowListener: AdMaterialController.MaterialListener? = null

    /**
     * Records the event for anti-cheat when enabled, then always passes it on to the normal view
     * dispatch, so recording never consumes a touch.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Double-checked creation keeps concurrent first touches from creating two MotionDetector
        // instances; here the instance only gates the recording.
        if (MotionDetector.instance == null) {
            synchronized(MotionDetector::class.java) {
                if (MotionDetector.instance == null) {
                    MotionDetector.instance = MotionDetector()
                }
            }
        }
        if (MotionDetector.instance != null) {
            val wkbConfig = wwkk.wkbConfig
            // The config is reparsed when it is absent or has no packageName, so a partially
            // filled config is replaced on the next touch.
            if (wkbConfig == null || wkbConfig.packageName == null) {
                val wkbcj = AssetUtils.readAsset("wkbcj")
                try {
                    val config = JsonUtils.fromJson(wkbcj, AppConfig::class.java)
                    wwkk.wkbConfig = config
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            val cjConfig = wwkk.wkbConfig!!
            if (cjConfig.switches != null && cjConfig.switches.antiCheatOn) {
                val applicationContext = wwkk.application.applicationContext
                // An ACTION_DOWN starts a new gesture: it makes a fresh event list and a random
                // UUID, which becomes the group of every event up to the matching UP or CANCEL.
                if (ev.action == MotionEvent.ACTION_DOWN) {
                    SessionHolder.touchEvents = ArrayList()
                    val uuidStr = UUID.randomUUID().toString()
                    SessionHolder.sessionId = uuidStr
                }
                // While no list has been started, events are not recorded.
                if (SessionHolder.touchEvents != null) {
                    val resources = applicationContext.resources
                    val displayMetrics = resources.displayMetrics
                    val sessionId = SessionHolder.sessionId
                    val action = MotionEventInfo().apply {
                        this.in_active_area = "1"
                    }
                    action.group = sessionId
                    action.action = ev.action.toString()
                    // Press time is set only on ACTION_UP, as eventTime minus downTime in
                    // milliseconds; other events leave it unset.
                    if (ev.action == MotionEvent.ACTION_UP) {
                        action.press_time = (ev.eventTime - ev.downTime).toString()
                    }
                    // Pressure is scaled by 100 and rounded so it fits an integer string, for
                    // example pressure 0.47 becomes "47".
                    action.pressure = Math.round(ev.pressure * 100).toString()
                    action.obscured = (ev.flags and MotionEvent.FLAG_WINDOW_IS_OBSCURED).toString()
                    // Historical samples batched into this event are summed, not averaged. Sizes
                    // are divided by density to get dp and scaled by 100, for example touchMajor
                    // values of 30 px and 36 px at density 3 give 1000 + 1200 = 2200.
                    val history = ev.historySize
                    var pressureSum: Long = 0
                    var majorSum: Long = 0
                    var minorSum: Long = 0
                    for (i in 0 until history) {
                        pressureSum += Math.round(ev.getHistoricalPressure(i) * 100)
                        if (displayMetrics != null) {
                            majorSum += Math.round(ev.getHistoricalTouchMajor(i) * 100 / displayMetrics.density)
                            minorSum += Math.round(ev.getHistoricalTouchMinor(i) * 100 / displayMetrics.density)
                        }
                    }
                    action.accumulated_pressure = pressureSum.toString()
                    action.accumulated_touch_major_distance = majorSum.toString()
                    action.accumulated_touch_minor_distance = minorSum.toString()
                    // Coordinates are converted to whole dp with no scaling, so x = 540 px at
                    // density 3 gives "180". Without display metrics these fields stay unset.
                    if (displayMetrics != null) {
                        action.horizontal_distance = Math.round(ev.x / displayMetrics.density).toString()
                        action.vertical_distance = Math.round(ev.y / displayMetrics.density).toString()
                        action.touch_major_distance = Math.round(ev.touchMajor * 100 / displayMetrics.density).toString()
                        action.touch_minor_distance = Math.round(ev.touchMinor * 100 / displayMetrics.density).toString()
                    }
                    action.source = ev.source.toString()
                    // Tool type is read only for pointer index 0, so later pointers in a
                    // multi-touch event are not described.
                    action.tool_type = ev.getToolType(0).toString()
                    action.device_id = ev.deviceId.toString()
                    // Flag touches that come from a programmatic click or a crawler
                    val trace = Arrays.toString(Thread.currentThread().stackTrace)
                    action.keyword = if (
                        !trace.contains("performClick") &&
                        !trace.contains("spider") &&
                        !trace.contains("crawler")
                    ) 0 else 1
                    action.m_is_ok = "1"
                    SessionHolder.touchEvents?.add(action)
                    // UP and CANCEL both end the gesture, so a cancelled gesture is still sent.
                    if (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_CANCEL) {
                        val events = SessionHolder.touchEvents
                        // The last recorded event, the UP or CANCEL just added, receives the
                        // totals for the whole gesture.
                        val `event` = events!![events.size - 1]
                        var minorTotal: Long = 0
                        var majorTotal: Long = 0
                        var pressureTotal: Long = 0
                        // The sum includes the last event's own accumulated values before they are
                        // overwritten. A null value or a value that is not a number adds nothing
                        // for that field.
                        for (current in events) {
                            try {
                                val touchMajor = current.accumulated_touch_major_distance
                                majorTotal += if (touchMajor != null) touchMajor.toLong() else 0L
                            } catch (ignore: NumberFormatException) {
                            }
                            try {
                                val touchMinor = current.accumulated_touch_minor_distance
                                minorTotal += if (touchMinor != null) touchMinor.toLong() else 0L
                            } catch (ignore: NumberFormatException) {
                            }
                            try {
                                val pressure = current.accumulated_pressure
                                pressureTotal += if (pressure != null) pressure.toLong() else 0L
                            } catch (ignore: NumberFormatException) {
                            }
                        }
                        `event`.accumulated_touch_minor_distance = minorTotal.toString()
                        `event`.accumulated_touch_major_distance = majorTotal.toString()
                        `event`.accumulated_pressure = pressureTotal.toString()
                        // count keeps the full gesture length, so the receiver still sees it after
                        // sampling.
                        val count = events.size
                        // Long gestures are reduced to the first, the last and 20 evenly spaced events
                        val transferred = if (events.size <= 22) {
                            events
                        } else {
                            val sampled = ArrayList<MotionEventInfo>()
                            sampled.add(events[0])
                            val step = (events.size - 2) / 20
                            for (i in 1..20) {
                                // Because 20 * step is never more than size - 2, this check always
                                // passes; every sampled index lies inside the list.
                                if (i * step < events.size) {
                                    sampled.add(events[i * step])
                                }
                            }
                            sampled.add(events[events.size - 1])
                            sampled
                        }
                        // The application context is passed rather than the activity, so the data
                        // does not hold this activity.
                        val data = AtData(applicationContext, 0, transferred, count)
                        // The processor is created lazily under the class lock and is shared
                        // through SharedState.instance by every activity.
                        if (SharedState.instance == null) {
                            synchronized(SharedState::class.java) {
                                if (SharedState.instance == null) {
                                    SharedState.instance = AntiCheatProcessor()
                                }
                            }
                        }
                        val processor = SharedState.instance
                        // The data goes to the processor's handler as message code 2, so the
                        // processing runs on that handler's looper thread and not in this touch
                        // dispatch. When data.mes is null, nothing is sent and the gesture is
                        // dropped.
                        if (processor != null && data.mes != null) {
                            val message =
                                processor.mHandler.obtainMessage(2, data)
                            processor.mHandler.sendMessage(message)
                            if (wwkk.debugEnabled) {
                                Log.i("AntiCheatProcessor", "saveData: $data")
                            }
                        }
                        // The finished gesture is replaced by an empty list so its events cannot
                        // be sent again. Later events without a new DOWN go into this list under
                        // the old session id.
                        SessionHolder.touchEvents = ArrayList()
                    }
                }
            }
        }
        // An IllegalArgumentException thrown by the normal dispatch is swallowed, and the touch is
        // reported as not handled.
        return try {
            super.dispatchTouchEvent(ev)
        } catch (ignore: IllegalArgumentException) {
            false
        }
    }

    /**
     * Called in onCreate, onResume and onBackPressed; the result is evaluated again at each call
     * and not cached.
     */
    abstract fun isTrackingEnabled(): Boolean

    override fun onBackPressed() {
        // The reporter cached in wwkk is preferred. Otherwise AnalyticsTracker.instance is used,
        // or created under the companion lock, and then cached so later back presses skip the
        // lookup.
        var analyticsTracker2 = wwkk.reporter
        if (analyticsTracker2 == null) {
            val syncRoot = AnalyticsTracker.Companion
            var nullableInstance = AnalyticsTracker.instance
            if (nullableInstance == null) {
                synchronized(syncRoot) {
                    nullableInstance = AnalyticsTracker.instance
                    if (nullableInstance == null) {
                        val created = AnalyticsTracker()
                        AnalyticsTracker.instance = created
                        nullableInstance = created
                    }
                }
            }
            analyticsTracker2 = nullableInstance
            wwkk.reporter = analyticsTracker2
        }
        val safeTracker = analyticsTracker2!!
        // The exit event is logged before the default back handling, which may finish the
        // activity.
        safeTracker.logSimpleEvent(EventKeys.appExit)
        isTrackingEnabled()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Exit material is configured only for subclasses that enable tracking; startTime is
        // recorded either way.
        if (isTrackingEnabled()) {
            val controller = wwkk.materialProvider
            if (controller == null) {
                val lock = SplashSkipController.Companion
                var nullableInstance = SplashSkipController.instance
                if (nullableInstance == null) {
                    synchronized(lock) {
                        nullableInstance = SplashSkipController.instance
                        if (nullableInstance == null) {
                            val created = SplashSkipController()
                            SplashSkipController.instance = created
                            nullableInstance = created
                        }
                    }
                }
                wwkk.materialProvider = nullableInstance
            }
            val materialProvider = wwkk.materialProvider
            // The exit material belongs to the shared controller, so the popupCache set below is
            // seen by every activity that uses it.
            val exit = materialProvider!!.exitMaterial
            val wkbConfig2 = wwkk.wkbConfig
            if (wkbConfig2 == null || wkbConfig2.packageName == null) {
                val wkbcj = AssetUtils.readAsset("wkbcj")
                try {
                    val config = JsonUtils.fromJson(wkbcj, AppConfig::class.java)
                    wwkk.wkbConfig = config
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            val cjConfig2 = wwkk.wkbConfig
            val cjConfig = cjConfig2!!
            // popupCache is overwritten on every tracked onCreate, and it becomes null when the
            // config has no material section.
            exit.popupCache = if (cjConfig.material != null) cjConfig.material.exit else null
        }
        // It is recorded after the base onCreate and the material setup, so that work is not
        // counted in the elapsed time measured from here.
        startTime = SystemClock.elapsedRealtime()
    }

    /**
     * Unless another activity has since registered its own show listener, every listener and
     * callback on the interstitial material is cleared, and its cached materials are destroyed,
     * so the shared controller keeps no reference to this destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        // materialProvider is looked up again before each step and created if missing, so each call
        // always has a controller.
        var controller = wwkk.materialProvider
        if (controller == null) {
            val lock = SplashSkipController.Companion
            var nullableInstance = SplashSkipController.instance
            if (nullableInstance == null) {
                synchronized(lock) {
                    nullableInstance = SplashSkipController.instance
                    if (nullableInstance == null) {
                        val created = SplashSkipController()
                        SplashSkipController.instance = created
                        nullableInstance = created
                    }
                }
            }
            controller = nullableInstance
            wwkk.materialProvider = controller
        }
        // A null listener also lets the clearing go ahead; only a different non-null listener
        // stops it and leaves the other activity's callbacks in place.
        val currentListener = controller!!.interstitialMaterial.showListener
        if (currentListener != null && currentListener !== ownShowListener) return
        controller!!.interstitialMaterial.showListener = null
        controller = wwkk.materialProvider
        if (controller == null) {
            val lock = SplashSkipController.Companion
            var nullableInstance = SplashSkipController.instance
            if (nullableInstance == null) {
                synchronized(lock) {
                    nullableInstance = SplashSkipController.instance
                    if (nullableInstance == null) {
                        val created = SplashSkipController()
                        SplashSkipController.instance = created
                        nullableInstance = created
                    }
                }
            }
            controller = nullableInstance
            wwkk.materialProvider = controller
        }
        controller!!.interstitialMaterial.showCallback = null
        controller = wwkk.materialProvider
        if (controller == null) {
            val lock = SplashSkipController.Companion
            var nullableInstance = SplashSkipController.instance
            if (nullableInstance == null) {
                synchronized(lock) {
                    nullableInstance = SplashSkipController.instance
                    if (nullableInstance == null) {
                        val created = SplashSkipController()
                        SplashSkipController.instance = created
                        nullableInstance = created
                    }
                }
            }
            controller = nullableInstance
            wwkk.materialProvider = controller
        }
        controller!!.interstitialMaterial.closeCallback = null
        controller = wwkk.materialProvider
        if (controller == null) {
            val lock = SplashSkipController.Companion
            var nullableInstance = SplashSkipController.instance
            if (nullableInstance == null) {
                synchronized(lock) {
                    nullableInstance = SplashSkipController.instance
                    if (nullableInstance == null) {
                        val created = SplashSkipController()
                        SplashSkipController.instance = created
                        nullableInstance = created
                    }
                }
            }
            controller = nullableInstance
            wwkk.materialProvider = controller
        }
        // The cached materials are destroyed last, after every callback that could reach this
        // activity has been removed.
        controller!!.interstitialMaterial.destroyCachedMaterials()
    }

    /**
     * Interstitial registration runs only on the first resume of this instance. The exit-material
     * check below runs on every resume for tracked subclasses.
     */
    override fun onResume() {
        super.onResume()
        if (firstResume) {
            firstResume = false
            // The interstitial is loaded unless the enter-skip material is enabled and already
            // marked as skipped.
            var shouldLoad = true
            var controller = wwkk.materialProvider
            if (controller == null) {
                val lock = SplashSkipController.Companion
                var nullableInstance = SplashSkipController.instance
                if (nullableInstance == null) {
                    synchronized(lock) {
                        nullableInstance = SplashSkipController.instance
                        if (nullableInstance == null) {
                            val created = SplashSkipController()
                            SplashSkipController.instance = created
                            nullableInstance = created
                        }
                    }
                }
                wwkk.materialProvider = nullableInstance
                controller = wwkk.materialProvider
            }
            if (controller!!.enterSkipMaterial.enabled) {
                controller = wwkk.materialProvider
                if (controller == null) {
                    val lock = SplashSkipController.Companion
                    var nullableInstance = SplashSkipController.instance
                    if (nullableInstance == null) {
                        synchronized(lock) {
                            nullableInstance = SplashSkipController.instance
                            if (nullableInstance == null) {
                                val created = SplashSkipController()
                                SplashSkipController.instance = created
                                nullableInstance = created
                            }
                        }
                    }
                    wwkk.materialProvider = nullableInstance
                    controller = wwkk.materialProvider
                }
                shouldLoad = !controller!!.enterSkipMaterial.skipped
            }
            if (shouldLoad) {
                controller = wwkk.materialProvider
                if (controller == null) {
                    val lock = SplashSkipController.Companion
                    var nullableInstance = SplashSkipController.instance
                    if (nullableInstance == null) {
                        synchronized(lock) {
                            nullableInstance = SplashSkipController.instance
                            if (nullableInstance == null) {
                                val created = SplashSkipController()
                                SplashSkipController.instance = created
                                nullableInstance = created
                            }
                        }
                    }
                    wwkk.materialProvider = nullableInstance
                    controller = wwkk.materialProvider
                }
                // All three callbacks are created with this activity, so the shared controller
                // holds this activity until onDestroy clears them.
                controller!!.interstitialMaterial.closeCallback = LoadCallback(this)
                controller = wwkk.materialProvider
                if (controller == null) {
                    val lock = SplashSkipController.Companion
                    var nullableInstance = SplashSkipController.instance
                    if (nullableInstance == null) {
                        synchronized(lock) {
                            nullableInstance = SplashSkipController.instance
                            if (nullableInstance == null) {
                                val created = SplashSkipController()
                                SplashSkipController.instance = created
                                nullableInstance = created
                            }
                        }
                    }
                    wwkk.materialProvider = nullableInstance
                    controller = wwkk.materialProvider
                }
                controller!!.interstitialMaterial.showCallback = ErrorCallback(this)
                controller = wwkk.materialProvider
                if (controller == null) {
                    val lock = SplashSkipController.Companion
                    var nullableInstance = SplashSkipController.instance
                    if (nullableInstance == null) {
                        synchronized(lock) {
                            nullableInstance = SplashSkipController.instance
                            if (nullableInstance == null) {
                                val created = SplashSkipController()
                                SplashSkipController.instance = created
                                nullableInstance = created
                            }
                        }
                    }
                    wwkk.materialProvider = nullableInstance
                    controller = wwkk.materialProvider
                }
                // The listener is stored before it is registered, so onDestroy can compare by
                // identity and see whether another activity has replaced it.
                val listener = ResultCallback(this)
                ownShowListener = listener
                controller!!.interstitialMaterial.showListener = listener
                controller = wwkk.materialProvider
                if (controller == null) {
                    val lock = SplashSkipController.Companion
                    var nullableInstance = SplashSkipController.instance
                    if (nullableInstance == null) {
                        synchronized(lock) {
                            nullableInstance = SplashSkipController.instance
                            if (nullableInstance == null) {
                                val created = SplashSkipController()
                                SplashSkipController.instance = created
                                nullableInstance = created
                            }
                        }
                    }
                    wwkk.materialProvider = nullableInstance
                    controller = wwkk.materialProvider
                }
                // checkAndShow is called only after the close callback, the show callback and the
                // show listener are all in place.
                controller!!.interstitialMaterial.checkAndShow()
            }
        }
        if (isTrackingEnabled()) {
            var controller = wwkk.materialProvider
            if (controller == null) {
                val lock = SplashSkipController.Companion
                var nullableInstance = SplashSkipController.instance
                if (nullableInstance == null) {
                    synchronized(lock) {
                        nullableInstance = SplashSkipController.instance
                        if (nullableInstance == null) {
                            val created = SplashSkipController()
                            SplashSkipController.instance = created
                            nullableInstance = created
                        }
                    }
                }
                wwkk.materialProvider = nullableInstance
                controller = wwkk.materialProvider
            }
            // The check is repeated on every resume, so each resume without a cached exit material
            // posts another delayed hideRunnable.
            if (!controller!!.exitMaterial.hasCachedMaterial()) {
                controller = wwkk.materialProvider
                if (controller == null) {
                    val lock = SplashSkipController.Companion
                    var nullableInstance = SplashSkipController.instance
                    if (nullableInstance == null) {
                        synchronized(lock) {
                            nullableInstance = SplashSkipController.instance
                            if (nullableInstance == null) {
                                val created = SplashSkipController()
                                SplashSkipController.instance = created
                                nullableInstance = created
                            }
                        }
                    }
                    wwkk.materialProvider = nullableInstance
                    controller = wwkk.materialProvider
                }
                val exit = controller!!.exitMaterial
                // The runnable is posted to the shared ExitPopupCache handler and runs 3000 ms
                // later, even if this activity has stopped by then, because nothing here removes
                // it.
                ExitPopupCache.mainHandler.postDelayed(exit.hideRunnable, 3000L)
            }
        }
    }
}
