package ad.mediation

import app.usage.tracker.EventLogger
import app.di.Strings as Outline

class EventForwarder : EventLogger() {
    /**
     * Forwards the event to the tracker held by [AdState], if one is set.
     */
    override fun logEvent(name: String, value: String, params: Map<String, Any>) {
        Outline.decodeLabels("NTcEFg==", "MS8AGw==", "JS8AEg==")
        if (AdState.bannerAd != null) {
            AdState.bannerAd!!.logEvent(name, value, params)
        }
    }
}
