/*
 * Receives the install-referrer service callbacks. Once setup succeeds, it reads the referrer
 * string and its click and install-begin timestamps from the client held in the companion. It
 * passes the referrer to ReferrerReporter and logs all three values as named params to the shared
 * reporter. referrerClient must be assigned before the service calls back, because a null client
 * makes the success path do nothing. Any exception thrown while reading is caught and printed.
 */
package app.referrer

import android.text.TextUtils
import android.util.Log
import app.analytics.session.AnalyticsTracker
import com.dorvitec.business.wwkk
import app.referrer2.ReferrerClient
import app.referrer2.ReferrerStateListener

class InstallReferrerListener : ReferrerStateListener {

    /**
     * A disconnect is only logged when debugging: nothing reconnects and referrerClient keeps its
     * value.
     */
    override fun onInstallReferrerServiceDisconnected() {
        if (wwkk.debugEnabled) Log.i(
            "InstallReferrer",
            "onInstallReferrerServiceDisconnected"
        )
    }

    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        val message = "onInstallReferrerSetupFinished: $responseCode"
        if (wwkk.debugEnabled) Log.i("InstallReferrer", message)

        // 0 is the OK response of the install referrer service
        if (responseCode == 0) {
            try {
                val installReferrerDetail = referrerClient?.getInstallReferrer()
                if (installReferrerDetail != null) {
                    val referrer = installReferrerDetail.getInstallReferrer()
                    // Bundle.getLong returns 0 when the key is absent, so a missing timestamp is
                    // logged as 0 rather than failing.
                    val clickTime = installReferrerDetail.bundle.getLong("referrer_click_timestamp_seconds")
                    val appInstallTime = installReferrerDetail.bundle.getLong("install_begin_timestamp_seconds")
                    // An empty referrer is neither reported nor logged, and referrerClient.disconnect() is
                    // then not called either.
                    if (!TextUtils.isEmpty(referrer)) {
                        // reportReferrer fills wwkk.reporter itself for a non-empty referrer,
                        // so the lazy setup below normally finds it already set.
                        ReferrerReporter.instance.reportReferrer(referrer)
                        val map = HashMap<String, Any>()
                        map["install_referrer"] = referrer
                        map["referrer_click_timestamp_seconds"] = clickTime
                        map["install_begin_timestamp_seconds"] = appInstallTime
                        // Double-checked creation of the shared tracker: the second read inside
                        // synchronized stops two threads from each building one.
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
                        // The non-null assertion depends on the block above having set the
                        // reporter when it was missing.
                        wwkk.reporter!!.logNamedParams("/COMMERCIAL/INSTALL/REFERRER/", map)
                        // The client is disconnected only after a successful log; an exception
                        // above skips this call.
                        referrerClient?.disconnect()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    companion object {

        val instance = InstallReferrerListener()
        /**
         * The caller must set this before the service connects; it is read again here to fetch the
         * details and to disconnect.
         */
        var referrerClient: ReferrerClient? = null

    }
}
