/*
 * Sends named usage events with string parameters to Firebase Analytics through one process-wide
 * collector. getInstance builds that collector lazily under a lock, and logEvent turns a
 * slash-separated path into the event name before logging.
 */
package app.analytics2

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.google.firebase.analytics.FirebaseAnalytics
import com.dorvitec.business.wwkk

/**
 * Firebase 上的使用數據採集
 *
 */
class FirebaseUsageCollector private constructor(context: Context) {
    var firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

    /**
     * Null values and empty keys are dropped, and every remaining value is stored as its
     * toString() text. The event name drops one leading slash, is cut to 40 characters, and then
     * has its slashes replaced. For example, "/shop/item" becomes "shop_item". An empty path gives
     * an empty name.
     */
    fun logEvent(path: String, params: Map<String, Any?>) {
        val logBundle = Bundle()
        for (entry in params.entries) {
            if (entry.value == null || TextUtils.isEmpty(entry.key as String)) {
                continue
            }
            logBundle.putString(entry.key as String, entry.value.toString())
        }
        var eventName: String
        eventName = if (TextUtils.isEmpty(path)) {
            ""
        } else {
            var key =
                if (path.startsWith("/")) path.substring(1) else path
            if (key.length > 40) {
                key = key.substring(0, 40)
            }
            key.replace("/", "_")
        }
        firebaseAnalytics.logEvent(eventName, logBundle)
        if (wwkk.debugEnabled) {
            Log.i(TAG, "record: $path $params")
        }
    }

    companion object SingletonFactory {
        private const val TAG = "FBUsageCollector"

        @Volatile
        private var instance: FirebaseUsageCollector? = null

        /**
         * This uses double-checked locking on the volatile field. Only the context from the first
         * call is used, and later contexts are ignored.
         */
        fun getInstance(context: Context): FirebaseUsageCollector {
            var collector = instance
            if (collector == null) {
                synchronized(this) {
                    collector = instance
                    if (collector == null) {
                        collector = FirebaseUsageCollector(context)
                        instance = collector
                    }
                }
            }
            return collector!!
        }
    }
}
