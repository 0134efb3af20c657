/*
 * Handles an incoming deep-link Uri by reading its path and query parameters and then always
 * opening the app's launch activity. Each launch logs dlOpenSuccess with page "launch" through the
 * lazily created reporter. startActivityWithLog writes a fixed log line and then starts the intent
 * if there is one.
 */
package app.navigation

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.safedk.android.utils.Logger
import com.dorvitec.business.wwkk
import app.analytics.session.AnalyticsTracker
import app.analytics.session.EventKeys

class UriRouter {
    /**
     * Returns a new mutable HashMap that holds only the given pair.
     */
    fun singleEntryMap(key: String, value: Any): Map<String, Any> {
        val m: MutableMap<String, Any> = HashMap()
        m[key] = value
        return m
    }

    fun handleUri(context: Context, uri: Uri) {
        // A Uri without a path goes straight to the launch activity.
        val path = uri.path ?: return launchMainActivity(context)
        // Drops the first character. For example, "/shop" gives "shop", and an empty path stays
        // empty.
        val type = if (path.isEmpty()) path else path.substring(1, path.length)
        val intent = Intent()
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val keyVal: MutableMap<String, String> = HashMap()
        try {
            // queryParameterNames throws UnsupportedOperationException for opaque URIs such as
            // "mailto:x". That exception is caught, and the launch still happens.
            for (key in uri.queryParameterNames) {
                val `val` = uri.getQueryParameter(key)
                keyVal[key] = `val` ?: ""
                intent.putExtra(key, `val`)
            }
        } catch (e: UnsupportedOperationException) {
            e.printStackTrace()
        }
        // Whatever the path or parameters, the launch activity is opened.
        launchMainActivity(context)
    }

    fun launchMainActivity(context: Context) {
        // Any exception, whether from the package manager, from logging or from startActivity, is
        // printed, and no activity is started.
        try {
            val intent = context.packageManager.getLaunchIntentForPackage(
                context.packageName
            )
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
            val reporter = wwkk.reporter
            reporter!!.logNamedParams(EventKeys.dlOpenSuccess, singleEntryMap("page", "launch").toMutableMap())
            startActivityWithLog(context, intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        // 記錄呼叫後啟動 Activity，intent 為 null 時略過
        @JvmStatic
        fun startActivityWithLog(context: Context, intent: Intent?) {
            // The log line is written before the null check, so it appears even when nothing is
            // started.
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            context.startActivity(intent)
        }
    }
}
