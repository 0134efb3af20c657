/*
 * Sets up process-wide tracing and routes page and event records from the tracer into analytics
 * reporting. init creates the Tracer singleton with a TraceLogger as its Tracker and, if needed,
 * the shared AppTracerImpl. It then registers a PageTraceListener that forwards page start and
 * stop into the Tracer's eventLogger. TraceLogger receives each tracked event: with debug on it
 * writes a fixed-width two-line dump under the tag UBT_DUMP, and in every case it forwards the
 * event to the lazily created wwkk.reporter. Both lazy singletons use double-checked locking on
 * their companion objects.
 */
package app.trace

import android.app.Activity
import android.app.Application
import android.util.Log
import app.analytics.session.AnalyticsTracker
import app.analytics.tracker.PageLifecycleCallbacks
import app.analytics.tracker.PageTracker
import app.ad.trace.AdLog
import app.tracer.AppTracerImpl
import app.tracer.PageListener
import app.tracer2.Tracer
import app.tracer2.Tracker
import app.timesync.RecorderPrefs
import com.dorvitec.business.wwkk
import java.lang.ref.WeakReference

class TracerInitializer {
    /**
     * Becomes true only as the last step of init, so it stays false if any earlier step throws.
     */
    var initialized = false

    fun init(application: Application) {
        // The debug flag is read once here, and both Tracer.initialized and AdLog.logEnabled copy
        // it for the rest of the run.
        val logEnabled = wwkk.debugEnabled
        val logger = TraceLogger()
        Tracer.initialized = logEnabled
        // A Tracer is built only when none exists, so a later init keeps the first Tracer and the
        // logger it was given.
        if (Tracer.instance == null) Tracer.instance = Tracer(application, logger)
        AdLog.logEnabled = Tracer.initialized
        val instance = Tracer.getInstance()
        val eventLogger = instance.eventLogger
        // Double-checked locking: the unsynchronized read skips the lock once
        // AppTracerImpl.instance is set, and the second read inside the lock stops two threads
        // from each creating one.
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
        // The listener wraps eventLogger as it is now; if that is null, the listener ignores every
        // page event.
        wwkk.appTracer!!.addListener(PageTraceListener(eventLogger))
        // 2 * 60 = 120 seconds, times 1000 gives 120000 ms.
        Tracer.getInstance().timeoutMillis = (2 * 60).toLong() * 1000
        initialized = true
    }

    /**
     * Both callbacks return without effect when pageLifecycle is null or the weakly held activity
     * has already been collected.
     */
    class PageTraceListener(val pageLifecycle: PageLifecycleCallbacks?) : PageListener{
        override fun onPageStart(name: String?, reference: WeakReference<Activity?>?) {
            val lifecycle = pageLifecycle
            if (lifecycle != null) {
                // The reference is dereferenced with !!, so a caller passing a null reference gets
                // a NullPointerException here.
                val activity = reference!!.get()
                val pageRecorder = lifecycle.pageTracker
                if (pageRecorder != null && activity != null) {
                    // The page recorder must be a PageTracker, otherwise this cast throws.
                    val recorder = pageRecorder as PageTracker
                    // Drops any queued handler message with the what code sessionEndMessage, so it
                    // cannot run after this page start.
                    recorder.handler.removeMessages(recorder.sessionEndMessage)
                    // After a session end (tracking is set then, and at start) a session-restart
                    // record is queued and the page is resumed. Otherwise the page is entered as a
                    // new one. Either way the active page is worked out again from the resumed
                    // activity.
                    if (recorder.tracking) {
                        // A session begins: its id is taken and its start time marked for the
                        // SESSION record that the session end sends.
                        recorder.analyzer.stop()
                        // Returning after the app was stopped: restart the session first
                        recorder.analyzer.trackSkip(recorder.getPageName(activity.javaClass))
                        // Cleared before updateActivePage, so the next start takes the plain
                        // onPageStart branch until tracking is set again.
                        recorder.tracking = false
                        recorder.updateActivePage(activity, "onPageResume")
                    } else {
                        recorder.updateActivePage(activity, "onPageStart")
                    }
                }
            }
        }

        /**
         * pauseSession runs 200 ms later on the lifecycle's handler, and the lambda holds the
         * activity strongly until then.
         */
        override fun onPageStop(name: String?, reference: WeakReference<Activity?>?) {
            val lifecycle = pageLifecycle
            if (lifecycle != null) {
                val activity = reference!!.get()
                if (lifecycle.pageTracker != null && activity != null) {
                    lifecycle.handler.postDelayed({ lifecycle.pauseSession(activity) }, 200L)
                }
            }
        }
    }

    /**
     * Implements the Tracker calls the Tracer makes: event output through track, the clock through
     * getTime and the session id through getSessionId.
     */
    class TraceLogger : Tracker {
        override fun track(category: String, type: String, params: MutableMap<String, String>)  {
            // The copy is built before any formatting and is the map the reporter receives,
            // whether debug is on or off.
            val strParams = HashMap<String, Any>()
            for ((key, value) in params) {
                strParams[key] = value
            }
            if (wwkk.debugEnabled) {
                // SESSION events carry their session id under "id"; every other type carries it
                // under "session".
                val sessionKey = if (type == "SESSION") {
                    "id"
                } else {
                    "session"
                }
                // PAGE always becomes PAGE_DURATION; any other type uses sub_type when present,
                // otherwise the type itself, e.g. type AD with no sub_type gives AD.
                val resolvedType = if (type == "PAGE") {
                    "PAGE_DURATION"
                } else {
                    params["sub_type"] ?: type
                }

                val originName = resolvedType
                val builder: StringBuilder = StringBuilder()
                val origin: String = params["origin"] ?: "null"
                // Keeps origin up to its first underscore, e.g. "home_banner" gives "home"; with
                // no underscore the whole value is kept; a missing origin gives "null".
                val logTag = origin.substring(0, if (origin.contains("_")) origin.indexOf("_") else origin.length)
                val sessionTag = params[sessionKey]
                // %-Ns pads to at least N characters but never cuts longer values, and a null
                // argument prints as "null", so columns line up only for short values.
                builder.append(String.format("%-4s", params["gesid"]))
                builder.append(String.format("%-8s ", sessionTag))
                // SESSION rows use widths 8 and 14, other rows 6 and 16; both add up to 22, so the
                // tag column starts at the same place.
                if (type == "SESSION") {
                    builder.append(String.format("%-8s", type))
                    builder.append(String.format("%-14s", originName))
                } else {
                    builder.append(String.format("%-6s", type))
                    builder.append(String.format("%-16s", originName))
                }

                builder.append(String.format("%-13s", logTag))
                val name = params["name"] ?: "null"
                // Names that start with SESSION_ print origin_name; every other record prints
                // name.
                if (originName.startsWith("SESSION_")) {
                    builder.append("origin_name=")
                    val sessionOriginName = params["origin_name"] ?: "null"

                    builder.append(sessionOriginName)
                } else {
                    builder.append("name=")
                    builder.append(name)
                }

                // A second field is added only for PAGE (id), for a CLICK name, or for the AD type
                // (page_id); other records get none.
                if (type == "PAGE") {
                    builder.append(", id=")
                    val id = params["id"] ?: "null"
                    builder.append(id)
                } else {
                    var pageId: String
                    if (originName == "CLICK") {
                        builder.append(", page_id=")
                        pageId = params["page_id"] ?: "null"
                        builder.append(pageId)
                    } else if (type == "AD") {
                        builder.append(", page_id=")
                        pageId = params["page_id"] ?: "null"
                        builder.append(pageId)
                    }
                }

                // The dump is two lines: the header above and indented details below.
                builder.append("\n")
                var detail:String
                var extra:String
                // Any type PAGE record resolves to PAGE_DURATION, so it always prints the PAGE_
                // block including duration.
                if (originName.startsWith("PAGE_")) {
                    builder.append("    origin_id=")
                    detail = params["origin_id"] ?: "null"
                    builder.append(detail)
                    builder.append(", target_id=")
                    detail = params["target_id"] ?: "null"
                    builder.append(detail)
                    builder.append(", origin_name=")
                    extra = params["origin_name"] ?: "null"

                    builder.append(extra)
                    if (originName.contains(("DURATION"))) {
                        builder.append(", duration=")
                        // toString on a missing duration prints "null", the same as the ?:
                        // fallbacks above.
                        extra = params["duration"].toString()
                        builder.append(extra)
                    }
                } else if (type == "AD") {
                    builder.append("     ad_session=")
                    detail = params["id"] ?: "null"
                    builder.append(detail)
                }
                val message = builder.toString()
                if (wwkk.debugEnabled) {
                    Log.w("UBT_DUMP", message)
                }
            }
            // The reporter is created lazily in the same double-checked way, and the event is
            // forwarded whether or not debug output ran.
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
            wwkk.reporter!!.logNamedEvent(
                category,
                type,
                strParams
            )
        }

        /**
         * The stored calibration offset is added only when the flag saved under wrapKey("correct")
         * equals 1, e.g. an offset of 1500 gives the system clock plus 1500 ms; otherwise the raw
         * clock is returned.
         */
        override fun getTime(): Long {
            val preferences = RecorderPrefs.getInstance()
            val flagKey = preferences.wrapKey("correct")
            var timeRet: Long = 0
            if (preferences.prefs.getLong(flagKey, 0L) == 1L) {
                timeRet = RecorderPrefs.getInstance().getRawLastCalibrationTime("correcttime")
            }

            return System.currentTimeMillis() + timeRet
        }

        /**
         * The session id handed to the Tracer is the shared AppTracerImpl's getPageName(), created
         * first if it does not exist yet.
         */
        override fun getSessionId(): String? {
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
            return wwkk.appTracer!!.getPageName()
        }
    }

    companion object {
        @Volatile
        var instance: TracerInitializer? = null
    }

}
