package ad.mediation

import app.usage.tracker.EventLogger
import app.compat.shared.util.Outline

class EventForwarder : EventLogger() {
    /**
     * Forwards the event to the tracker held by [ActivityHolder], if one is set.
     */
    override fun logEvent(name: String, value: String, params: Map<String, Any>) {
        Outline.decodeLabels("NTcEFg==", "MS8AGw==", "JS8AEg==")
        if (ActivityHolder.tracker != null) {
            ActivityHolder.tracker!!.logEvent(name, value, params)
        }
    }
}
