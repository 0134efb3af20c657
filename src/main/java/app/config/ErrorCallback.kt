/*
 * Logs, only in debug mode, that the interstitial became ready, naming the activity it was set
 * for.
 */
package app.config

import ad.api.AdLoadListener
import android.util.Log
import com.dorvitec.business.wwkk
import java.lang.ref.WeakReference

/**
 * Set by AppState.onResume as the interstitial material's showCallback for the activity's first
 * resume. Keeps the activity weakly, since the shared controller outlives it (AppState.onDestroy
 * clears the field).
 */
class ErrorCallback(activity: AppState) : AdLoadListener {

    private val activityRef = WeakReference(activity)

    override fun onReady() {
        if (wwkk.debugEnabled) {
            // get() returns null once the activity is collected, and the safe calls then log
            // "null" instead of throwing.
            Log.i("AppState", "interstitial ready on ${activityRef.get()?.javaClass?.simpleName}")
        }
    }
}
