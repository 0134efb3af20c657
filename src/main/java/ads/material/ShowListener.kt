/*
 * An AdLoadListener that checkAndShow attaches to each material it displays. When the material is
 * ready, it logs an event with the slot id, the controller's extras and that attempt's request id,
 * and then forwards onReady to controller.showCallback if one is set.
 */
package ads.material

import ad.api.AdLoadListener
import app.analytics.session.AnalyticsTracker
import com.dorvitec.business.wwkk

internal class ShowListener(
    private val controller: AdMaterialController,
    private val davinciId: Int,
    private val requestId: String,
) : AdLoadListener {

    override fun onReady() {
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
        // The extras are read at callback time, so keys written into the controller's map after
        // display, such as by reportFailure, are included.
        wwkk.reporter!!.logCodeParamsEvent(davinciId, controller.getExtras(), requestId, null)
        if (controller.showCallback != null) {
            controller.showCallback!!.onReady()
        }
    }
}
