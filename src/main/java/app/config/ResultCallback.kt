/*
 * Logs, only in debug mode, whether the interstitial show went ahead or not, naming the activity
 * it was set for.
 */
package app.config

import ads.material.AdMaterialController
import android.util.Log
import com.dorvitec.business.wwkk
import java.lang.ref.WeakReference

/**
 * Set by AppState.onResume as the interstitial material's showListener for the activity's first
 * resume; told whether the show went ahead. Keeps the activity weakly, since the shared
 * controller outlives it (AppState.onDestroy clears the field).
 */
class ResultCallback(activity: AppState) : AdMaterialController.MaterialListener {

    /**
     * Weak so that a show ending after the activity is gone neither keeps the activity alive nor
     * throws; the name then logs as "null".
     */
    private val activityRef = WeakReference(activity)

    /**
     * Only a log line; no retry or state change follows a failed show here.
     */
    override fun onFailed() {
        if (wwkk.debugEnabled) {
            Log.i("AppState", "interstitial not shown on ${activityRef.get()?.javaClass?.simpleName}")
        }
    }

    override fun onSuccess() {
        if (wwkk.debugEnabled) {
            Log.i("AppState", "interstitial shown on ${activityRef.get()?.javaClass?.simpleName}")
        }
    }
}
