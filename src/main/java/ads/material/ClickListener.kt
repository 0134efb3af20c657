/*
 * An AdShowListener that checkAndShow attaches to each material it displays. When the material is
 * shown, it logs an event with the slot id, the controller's extras and that attempt's request id,
 * and then forwards onShown to controller.closeCallback if one is set.
 */
package ads.material

import ad.api.AdShowListener
import app.analytics.session.AnalyticsTracker
import com.dorvitec.business.wwkk

internal class ClickListener(
    private val controller: AdMaterialController,
    private val davinciId: Int,
    private val requestId: String,
) : AdShowListener {

    override fun onShown() {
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
        // The extras are read when the event fires, not when the material was displayed, so later
        // changes to the controller's map are included.
        wwkk.reporter!!.logCodeParamsAlt(davinciId, controller.getExtras(), requestId, null)
        if (controller.closeCallback != null) {
            controller.closeCallback!!.onShown()
        }
    }
}
