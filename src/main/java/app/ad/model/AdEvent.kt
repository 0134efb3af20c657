package app.ad.model

import app.tracer2.Tracer
import com.fenreto.buildinfo.Pas

/**
 * Ad record in the trace chain; skipped when a parent id is looked up.
 */
class AdEvent : LinkedRecord() {
    init {
        val kind = Pas.AD

        // Stamped at creation with the trace config's session time.
        this.time = Tracer.getTraceConfig().time
    }


    @JvmField var adType: Pas.Ad? = null

    @JvmField var adTargetId: String? = null

    @JvmField var adTarget: String? = null
}
