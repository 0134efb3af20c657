package app.ad.model

import app.tracer2.Tracer
import com.fenreto.buildinfo.Pas

/**
 * Page show/hide record in the trace chain.
 */
class UserEvent : LinkedRecord() {
    /**
     * Set to PAGE_SHOW or PAGE_HIDE by TraceEventRecorder.
     */
    var eventType: Pas.Event? = null

    var target: String? = null


    var targetId: String? = null


    init {
        val kind = Pas.EVENT
        this.time = Tracer.getTraceConfig().time
    }

}
