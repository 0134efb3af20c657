/*
 * Fills the splash countdown material once its native ad has loaded, and reports ready, shown and
 * loaded events. onLoaded does nothing when the material has no container. Otherwise it reads the
 * countdown length from settings, shows the overlay with that count and attaches ready and show
 * listeners. It then binds the ad into a fresh EnterSkipNativeView, reports loaded and marks the
 * material resumed. Every reporting point installs the shared AnalyticsTracker into wwkk.reporter
 * when that is empty, using the same double-checked pattern.
 */
package app.splash.skip.view

import ad.api.AdLoadListener
import ad.api.AdShowListener
import ad.api.NativeAdInfo
import analytics.report.reportLoaded
import analytics.report.reportReady
import analytics.report.reportShown
import android.view.View
import app.analytics.session.AnalyticsTracker
import app.ads.reward.Loader
import app.core.SettingStore
import com.dorvitec.business.func.material.enterskip.SplashCounterMaterial
import com.dorvitec.business.func.fluyt.WKBaseMaterialViewCompat
import com.dorvitec.business.wwkk
import java.util.Locale

class CountdownCallback(private val material: SplashCounterMaterial, private val adType: Int, private val adUnitId: String?) : Loader.InterstitialCallback {
    public override fun onLoaded(ad: NativeAdInfo) {
        // Without a container, nothing is changed, so hasResumed also stays as it was.
        if (material.materialContainer == null) {
            return
        }
        // The value is stored on the material before it is shown; it is 3 when the setting is
        // absent.
        material.countdownSeconds = SettingStore.getInstance(wwkk.app()).getInt("wkbase_splash_key_countdown", 3)
        // These !! calls throw if the overlay or text view is missing, even when a container
        // exists.
        material.overlayView!!.setVisibility(View.VISIBLE)
        // "%2d" pads to two characters, so 3 shows as " 3" and 10 as "10".
        material.countdownText!!.setText(String.format(Locale.getDefault(), "%2d", material.countdownSeconds))
        val onReady: AdLoadListener = object : AdLoadListener {
            override fun onReady() {
                if (wwkk.reporter == null) {
                    var tracker = AnalyticsTracker.instance
                    if (tracker == null) synchronized(AnalyticsTracker) {
                        tracker = AnalyticsTracker.instance
                        if (tracker == null) {
                            tracker = AnalyticsTracker()
                            AnalyticsTracker.instance = tracker
                        }
                    }
                    wwkk.reporter = tracker
                }
                // Events carry the adType and adUnitId passed to the constructor; adUnitId may be
                // null.
                wwkk.reporter!!.reportReady(adType, adUnitId)
            }
        }
        val onShow = object : AdShowListener {
            override fun onShown() {
                if (wwkk.reporter == null) {
                    var tracker = AnalyticsTracker.instance
                    if (tracker == null) synchronized(AnalyticsTracker) {
                        tracker = AnalyticsTracker.instance
                        if (tracker == null) {
                            tracker = AnalyticsTracker()
                            AnalyticsTracker.instance = tracker
                        }
                    }
                    wwkk.reporter = tracker
                }
                wwkk.reporter!!.reportShown(adType, adUnitId)
            }
        }
        // Both listeners are attached before populate, so they are in place for any event fired
        // while the view is bound.
        ad.addLoadListener(onReady)
        ad.addShowListener(onShow)
        // A new EnterSkipNativeView, and so a newly inflated layout, is created on every load.
        WKBaseMaterialViewCompat.populate(material.materialView!!, EnterSkipNativeView(), ad, 0, 4)
        if (wwkk.reporter == null) {
            var tracker = AnalyticsTracker.instance
            if (tracker == null) synchronized(AnalyticsTracker) {
                tracker = AnalyticsTracker.instance
                if (tracker == null) {
                    tracker = AnalyticsTracker()
                    AnalyticsTracker.instance = tracker
                }
            }
            wwkk.reporter = tracker
        }
        // Loaded is reported only after binding, and hasResumed is set last.
        wwkk.reporter!!.reportLoaded(adType, adUnitId)
        material.hasResumed = true
    }

    /**
     * A failed load leaves the material and its views unchanged.
     */
    public override fun onFailed() {
    }
}
