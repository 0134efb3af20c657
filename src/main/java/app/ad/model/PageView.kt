/*
 * Page record in the chain. Its init copies the trace config time into time and startTime and
 * notes SystemClock.elapsedRealtime, a clock unaffected by wall-clock changes; endTime and
 * durationMs start at 0.
 */
package app.ad.model

import android.os.SystemClock
import app.tracer2.Tracer
import com.fenreto.buildinfo.Pas

/**
 * Page record in the trace chain with its timing fields.
 */
class PageView : LinkedRecord() {
    @JvmField var pageId: String? = null

    @JvmField var pageName: String? = null


    var startTime: Long = 0

    @JvmField var endTime: Long = 0

    @JvmField var durationMs: Long = 0

    var startRealtime: Long = 0

    init {
        val kind = Pas.PAGE
        this.time = Tracer.getTraceConfig().time
        this.startTime = time

        this.startRealtime = SystemClock.elapsedRealtime()
    }


}
