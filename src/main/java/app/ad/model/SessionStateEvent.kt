package app.ad.model

import app.tracer2.Tracer
import com.fenreto.buildinfo.Pas

/**
 * Session start/restart record in the trace chain.
 */
class SessionStateEvent : LinkedRecord() {
    init {
        this.time = Tracer.getTraceConfig().time
    }

    /**
     * Set to SESSION_START or SESSION_RESTART by TraceEventRecorder.
     */
    var eventType: Pas.Event? = null

    /**
     * Type of the nearest earlier record in the chain that is not an ad.
     */
    var sessionId: String? = null
}
