/*
 * Does the same wrapping for a Loader.BannerCallback that receives a CloseableAd. Success is
 * logged and forwarded. Failure is reported to the shared reporter under requestId, logged with
 * that id, then forwarded. The wrapped callback defaults to null, so an instance can also just log
 * and report.
 */
package app.ads

import android.util.Log
import ad.api.CloseableAd
import app.ads.reward.Loader
import app.analytics.session.AnalyticsTracker
import com.dorvitec.business.wwkk

class PopupMaterialCallback(
    private val requestId: Int,
    private val callback: Loader.BannerCallback? = null
) : Loader.BannerCallback {

    override fun onLoaded(material: CloseableAd) {
        val message = "fetchPopupMaterialByNet onSuccess $material"
        if (wwkk.debugEnabled) {
            Log.i("WKBASE", message)
        }
        callback?.onLoaded(material)
    }

    override fun onFailed() {
        // Create the shared tracker on first use
        if (wwkk.reporter == null) {
            var tracker = AnalyticsTracker.instance
            if (tracker == null) {
                // The lock re-check stops two racing threads from each creating their own
                // AnalyticsTracker.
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
        // The block above assigns reporter whenever it was null, so the assertion holds here.
        val reporter = wwkk.reporter!!
        reporter.logCodeEvent(requestId, null)

        val message = "fetchPopupMaterialByNet onFailed $requestId"
        if (wwkk.debugEnabled) {
            Log.i("WKBASE", message)
        }
        callback?.onFailed()
    }
}
