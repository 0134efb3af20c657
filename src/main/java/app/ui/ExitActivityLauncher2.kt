package app.ui

import android.content.Intent
import app.analytics.session.AnalyticsTrackerImpl
import app.ads.reward.Loader
import com.lanrero.easyfun.App
import com.lanrero.easyfun.view.ExitActivity
import com.lanrero.easyfun.view.MainActivity
import com.dorvitec.business.wwkk
import ad.api.CloseableAd

/**
 * Only failure has an effect. A successful load does nothing here.
 */
class ExitActivityLauncher2(private val activity: MainActivity, private val requestCode: Int?): Loader.BannerCallback {

    override fun onLoaded(material: CloseableAd) {

    }

    override fun onFailed() {
        // Create the shared tracker on first use
        if (com.dorvitec.business.Bootstrap.reporter == null) {
            var tracker = AnalyticsTrackerImpl.instance
            if (tracker == null) {
                synchronized(AnalyticsTrackerImpl) {
                    tracker = AnalyticsTrackerImpl.instance
                    if (tracker == null) {
                        tracker = AnalyticsTrackerImpl()
                        AnalyticsTrackerImpl.instance = tracker
                    }
                }
            }
            com.dorvitec.business.Bootstrap.reporter = tracker
        }
        val reporter = com.dorvitec.business.Bootstrap.reporter!!
        // requestCode may be null and is passed through as it is.
        reporter.logCodeEvent(requestCode, null)

        // Runs after reporting and opens ExitActivity with request code 2000, not the requestCode
        // field. The result reaches MainActivity under 2000.
        activity.startActivityForResult(Intent(App.getContext(), ExitActivity::class.java), 2000)
    }
}
