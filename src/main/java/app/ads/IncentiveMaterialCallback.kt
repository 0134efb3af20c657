/*
 * Wraps a Loader.NativeCallback for a net fetch of incentive material. A loaded native ad is
 * logged when debugging is on and passed on to the wrapped callback. A failure is first reported
 * to the shared analytics reporter under requestId, then logged and forwarded. The wrapped
 * callback may be null, in which case only logging and reporting happen.
 */
package app.ads

import android.util.Log
import ad.api.NativeAd2
import app.ads.reward.Loader
import app.analytics.session.AnalyticsTracker
import com.dorvitec.business.wwkk

class IncentiveMaterialCallback(
    private val requestId: Int,
    private val callback: Loader.NativeCallback?
) : Loader.NativeCallback {

    override fun onNativeLoaded(material: NativeAd2) {
        val message = "fetchIncentiveMaterialByNet onSuccess $material"
        if (wwkk.debugEnabled) {
            Log.i("WKBASE", message)
        }
        callback?.onNativeLoaded(material)
    }

    override fun onFailed() {
        // Create the shared tracker on first use
        if (wwkk.reporter == null) {
            var tracker = AnalyticsTracker.instance
            if (tracker == null) {
                // Reading instance again inside the lock means two threads that both saw null
                // still create only one AnalyticsTracker.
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
        val reporter = wwkk.reporter!!
        reporter.logCodeEvent(requestId, null)

        if (wwkk.debugEnabled) {
            Log.i("WKBASE", "fetchIncentiveMaterialByNet onFailed")
        }
        callback?.onFailed()
    }
}
