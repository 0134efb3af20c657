/*
 * Provides an AdShowListener with an empty onShown. It holds no state, so one instance can serve
 * any number of shows.
 */
package app.ads.reward

import ad.api.AdShowListener

/**
 * A show listener that does nothing: ArmadaManager2.showAd attaches it where the show itself needs
 * no answer (the show is reported by showAd).
 */
class NoopCallback : AdShowListener {
    override fun onShown() {
    }
}
