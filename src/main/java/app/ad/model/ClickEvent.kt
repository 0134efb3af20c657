package app.ad.model

import app.tracer2.Tracer
import com.fenreto.buildinfo.Pas

/**
 * Click record in the trace chain.
 */
class ClickEvent : LinkedRecord() {
    init {
        val kind = Pas.EVENT
        // Stamped at creation with the trace config's session time.
        this.time = Tracer.getTraceConfig().time
        val eventKind = Pas.Event.CLICK
    }
}
