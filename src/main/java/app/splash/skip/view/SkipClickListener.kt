/*
 * Handles a tap on the splash skip control: it finishes the given material first, then logs the
 * enter-skip click event through wwkk.reporter.
 */
package app.splash.skip.view

import android.view.View
import app.analytics.session.AnalyticsTracker
import app.analytics.session.EventKeys
import com.dorvitec.business.func.material.enterskip.SplashCounterMaterial
import com.dorvitec.business.wwkk

class SkipClickListener(private val material: SplashCounterMaterial) : View.OnClickListener {
    public override fun onClick(v: View) {
        SplashCounterMaterial.finishMaterial(material)
        // wwkk.reporter is set to the shared AnalyticsTracker only when empty.
        if (wwkk.reporter == null) {
            var tracker = AnalyticsTracker.instance
            // The re-check under the lock means only one AnalyticsTracker is created even when
            // other code creates it the same way at once.
            if (tracker == null) synchronized(AnalyticsTracker) {
                tracker = AnalyticsTracker.instance
                if (tracker == null) {
                    tracker = AnalyticsTracker()
                    AnalyticsTracker.instance = tracker
                }
            }
            wwkk.reporter = tracker
        }
        // The event is logged after the material has been finished.
        wwkk.reporter!!.logSimpleEvent(EventKeys.enterSkipClickSkip)
    }
}
