/*
 * Banner callback that opens the exit screen only when the banner request fails. The failure is
 * first reported to the shared analytics reporter under requestCode. Then ExitActivity is started
 * for a result from the main activity. A successful load does nothing here.
 */
package app.ui

import android.content.Intent
import app.analytics.session.AnalyticsTracker
import app.ads.reward.Loader
import com.lanrero.easyfun.App
import com.lanrero.easyfun.view.ExitActivity
import com.lanrero.easyfun.view.MainActivity
import com.dorvitec.business.wwkk
import ad.api.CloseableAd

class ExitActivityLauncher2(private val activity: MainActivity, private val requestCode: Int): Loader.BannerCallback {

    override fun onLoaded(material: CloseableAd) {

    }

    override fun onFailed() {
        // Create the shared tracker on first use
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
        val reporter = wwkk.reporter!!
        // The failure is reported under the Exit placement id.
        reporter.logCodeEvent(requestCode, null)

        // Started from activity with request code 2000, so the result comes back to MainActivity's
        // onActivityResult under that code.
        activity.startActivityForResult(Intent(App.getContext(), ExitActivity::class.java), 2000)
    }
}
