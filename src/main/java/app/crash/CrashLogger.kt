/*
 * Turns each CrashReport into a flat map of app, device, thread and exception fields plus the
 * stack trace, and sends it as one named event through wwkk.reporter. Stack traces over 50 KiB in
 * UTF-8 are cut down first, and a separate event records the original byte size. The reporter is
 * filled in lazily from the shared AnalyticsTracker instance before each use.
 */
package app.crash

import android.content.pm.ApplicationInfo
import android.os.Build
import android.util.Log
import app.analytics.session.AnalyticsTracker
import app.core.getVersionCode
import com.dorvitec.business.wwkk
import java.nio.charset.Charset

class CrashLogger : EventListener {

    override fun onEvent(report: CrashReport) {
        Log.i(TAG, "recordUsage: getInternalSummary ${report.summary.summary}")
        Log.i(TAG, "recordUsage: getStackTrace \n ${report.summary.stackTrace}")
        val params = HashMap<String, Any>()

        params["app_name"] = wwkk.app().packageName
        params["app_version"] = getVersionCode(wwkk.app().getApplicationContext())
        params["manufacturer"] = Build.MANUFACTURER
        params["model"] = Build.MODEL
        params["os_version_release"] = Build.VERSION.RELEASE
        params["os_version"] = Build.VERSION.SDK_INT
        params["cpu_abi"] = Build.CPU_ABI
        params["cpu_abi2"] = Build.CPU_ABI2
        // True when the FLAG_SYSTEM bit is set in the app's flags.
        params["system_app"] = (wwkk.app().applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) > 0
        // The thread and exception keys are left out, not set empty, when the report lacks them.
        if (report.thread != null) {
            params["thread"] = report.thread.name
        }
        params["crash_summary"] = report.summary.summary
        if (report.throwable != null) {
            params["exception"] = report.throwable.javaClass.name
        }

        var stackTrace = report.summary.stackTrace
        // The limit counts UTF-8 bytes, not characters, so multi-byte text reaches it with fewer
        // characters.
        val originByteSize = stackTrace.toByteArray(Charset.forName("UTF-8")).size
        if (originByteSize > CONTENT_SIZE_LIMIT) {
            val paramsForCutCrash = HashMap<String, Any>()
            paramsForCutCrash["origin_size"] = originByteSize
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
            wwkk.reporter!!.logNamedParams(CUT_CRASH_USAGE, paramsForCutCrash)
            // Scales the byte limit by the average characters per byte to pick a cut index. For
            // example, 80,000 chars taking 102,400 bytes gives 51,200 × 0.78125 = 40,000 chars;
            // this is an estimate, not an exact byte cut.
            stackTrace = stackTrace.substring(0, (CONTENT_SIZE_LIMIT * (stackTrace.length * 1f / originByteSize)).toInt())
        }
        params["stack_trace"] = stackTrace
        // The lazy lookup is repeated because the block above runs only when the trace was cut.
        // The synchronized recheck keeps two threads from each creating an AnalyticsTracker.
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
		wwkk.reporter!!.logNamedEvent(CRASH_CATEGORY, CRASH_ACTION, params)

    }

    companion object {
        private const val TAG = "CrashCollector"
        private const val CRASH_CATEGORY = "usage_crash_collect"
        private const val CRASH_ACTION = "crash_collect"
        private const val CUT_CRASH_USAGE = "CUT_CRASH_USAGE"
        private const val CONTENT_SIZE_LIMIT = 50 * 1024
    }
}
