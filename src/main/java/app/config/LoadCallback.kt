/*
 * Logs, only in debug mode, that the interstitial was shown, naming the activity it was set for.
 */
package app.config

import ad.api.AdShowListener
import android.util.Log
import com.dorvitec.business.wwkk
import java.lang.ref.WeakReference

/**
 * Set by AppState.onResume as the interstitial material's closeCallback for the activity's first
 * resume. Keeps the activity weakly, since the shared controller outlives it (AppState.onDestroy
 * clears the field).
 */
class LoadCallback(activity: AppState) : AdShowListener {

    private val activityRef = WeakReference(activity)

    override fun onShown() {
        if (wwkk.debugEnabled) {
            // After the activity is collected the name reads "null", and the weak reference never
            // keeps the activity from being collected.
            Log.i("AppState", "interstitial shown on ${activityRef.get()?.javaClass?.simpleName}")
        }
    }
}
