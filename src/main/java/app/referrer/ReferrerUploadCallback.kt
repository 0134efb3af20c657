/*
 * Handles the referrer-upload response. On status 200 it stores the app's current version code
 * under LAST_RECORDED_INSTALL_REFERRER_VERSION. For any status it logs that status with a local
 * timestamp to the shared reporter. onError is empty, so a failed request records nothing.
 */
package app.referrer

import app.analytics.session.AnalyticsTracker
import app.core.getVersionCode
import app.core.SettingStore
import d.a.a.network.okhttp.ResponseCallback
import com.dorvitec.business.wwkk
import java.text.SimpleDateFormat
import java.util.Date

internal class ReferrerUploadCallback : ResponseCallback<Any>() {
    override fun onResponse(status: Int, body: String?) {
        if (status == 200) {
            SettingStore.getInstance(wwkk.app()).putInt2("LAST_RECORDED_INSTALL_REFERRER_VERSION", getVersionCode(wwkk.app()))
        }
        val map = HashMap<String, Any>()
        val now = System.currentTimeMillis()
        // SimpleDateFormat with no locale argument uses the default locale and time zone, so the
        // same instant can format differently on different devices.
        map["time"] = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(now))
        map["response"] = status
        // Same double-checked tracker creation as the referrer classes, so the log call below has
        // a reporter even if nothing else created one.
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
        wwkk.reporter!!.logNamedParams("referrer_local_receiver", map)
    }

    override fun onError(e: Exception) {}
}
