/*
 * Reports a SESSION usage event on start and records a timestamp on stop. stop caches the trace
 * config's session id and stores the current time in Defaults.UNSET. The next start reports that
 * value as start_time, the current time as end_time, and their difference as duration.
 */
package app.ad.event

import app.tracer2.Tracer
import app.ad.model.Defaults
import app.util2.AppUtils
import com.fenreto.buildinfo.Pas

class SessionTracker:Lifecycle2 {
    override fun start() {
        val id = sessionId
        val timeStamp = System.currentTimeMillis()
        // Measures the time since the last stop: a stop at 1000 ms followed by a start at 4500 ms
        // gives 3500.
        val duration = timeStamp - Defaults.UNSET
        val tracer = Tracer.getInstance()
        val source = tracer.launchType.name
        val gid = AppUtils.nextGlobalEventId()
        val kind = Pas.SESSION
        val event = mapOf(
            "id" to id,
            "origin" to source,
            "start_page" to tracer.launchSource,
            "gesid" to gid.toString(),
            "time_stamp" to timeStamp.toString(),
            "start_time" to Defaults.UNSET.toString(),
            "end_time" to timeStamp.toString(),
            "duration" to duration.toString(),
        )
        AppUtils.traceUsage("SESSION", event, "")
    }

    override fun stop() {
        sessionId = Tracer.getTraceConfig().sessionId
        Defaults.UNSET = System.currentTimeMillis()
    }

    companion object {

        /**
         * Id of the current session; empty until one has been taken from the trace config.
         */
        @JvmField
        var sessionId: String = ""

    }
}
