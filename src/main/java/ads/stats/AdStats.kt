/*
 * Forwards ad events into the tracer's ad chain through one static entry point that Java can call
 * as a plain static method.
 */
package ads.stats

import app.ad.event.TracerImpl
import com.fenreto.buildinfo.Pas

/**
 * Ad events reported by AnalyticsTracker (load fail, click, close, shown, should show). Each one
 * goes into the ad chain of the user-journey tracer (TracerImpl.trackAd), tagged with the session
 * of the current page.
 */
object AdStats {
    /**
     * slot is the ad space as text; network and placement may be null and are then passed on as
     * empty text.
     */
    @JvmStatic
    fun reportAdEvent(ad: Pas.Ad, slot: String, network: String?, placement: String?) {
        // A null network or placement becomes an empty string, and the last argument is always
        // null here.
        TracerImpl.getInstance().trackAd(ad, slot, network ?: "", placement ?: "", null)
    }
}
