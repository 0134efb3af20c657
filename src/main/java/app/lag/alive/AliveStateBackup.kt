/*
 * Static slots for a Context, an ApplicationInitTracker, a PerformanceReporter, a DurationStore
 * and a process name, all empty until assigned by the caller. startTime is fixed in milliseconds
 * of elapsedRealtime at the object's first access.
 */
package app.lag.alive

import android.annotation.SuppressLint
import android.content.Context
import android.os.Process
import android.os.SystemClock
import app.monitor.core.ApplicationInitTracker
import app.monitor.core.PerformanceReporter

@SuppressLint("StaticFieldLeak")
object AliveStateBackup {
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
     * Keys follow p_life__<pre>__<process>; e.g. ("suspend_count", "main") gives
     * "p_life__suspend_count__main".
     */
    fun buildKey(pre: String?, process: String?): String {
        return String.format("p_life__%s__%s", pre, process)
    }

    init {
        startTime = SystemClock.elapsedRealtime()
        Process.myPid()
    }
}
