/*
 * Process-wide holder for the context, tracker, reporter, DurationStore and process name that the
 * alive-duration code reads. The fields start null or false and must be set by the caller before
 * use, while startTime is taken from elapsedRealtime when the object is first touched.
 */
package app.lag.alive

import android.annotation.SuppressLint
import android.content.Context
import android.os.Process
import android.os.SystemClock
import app.monitor.core.ApplicationInitTracker
import app.monitor.core.PerformanceReporter

@SuppressLint("StaticFieldLeak")
object AliveState {
    @JvmField
    var appContext: Context? = null
    @JvmField
    var config: ApplicationInitTracker? = null
    @JvmField
    var storage: DurationStore? = null
    @JvmField
    var settings: PerformanceReporter? = null
    @JvmField
    var processName: String? = null
    @JvmField
    var startTime = 0L
    @JvmField
    var initialized = false

    /**
     * Example: ("alive_duration", "app:remote") gives "p_life__alive_duration__app:remote"; a null
     * argument is formatted as the text "null".
     */
    fun buildKey(pre: String?, process: String?): String {
        return String.format("p_life__%s__%s", pre, process)
    }

    init {
        startTime = SystemClock.elapsedRealtime()
        Process.myPid()
    }
}
