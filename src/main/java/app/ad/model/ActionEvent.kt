package app.ad.model

import app.tracer2.Tracer
import com.fenreto.buildinfo.Pas

/**
 * Record in the trace chain carrying an event type.
 */
class ActionEvent : LinkedRecord() {
    /**
     * Null until the creator sets it. Stamped with session time at init.
     */
    @JvmField var eventType: Pas.Event? = null

    init {
        this.time = Tracer.getTraceConfig().time
    }

}
