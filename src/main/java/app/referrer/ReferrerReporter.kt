/*
 * Keeps a non-empty referrer in the companion, records it as a string value on the shared reporter
 * and uploads it to "b/referrer/upload" through BaseUrlHelper. reportReferrer first registers the
 * companion's token listener with Activator. If the app is already activated, it unregisters and
 * nulls that listener and uploads directly. Otherwise the listener uploads when a token arrives.
 * Both paths build the same body from the companion's referrer field and send the result to
 * ReferrerUploadCallback.
 */
package app.referrer

import android.text.TextUtils
import app.activate.core.ActivateCallbacks
import app.activate.core.Activator
import app.analytics.session.AnalyticsTracker
import d.a.a.network.BaseUrlHelper
import com.dorvitec.business.wwkk

class ReferrerReporter {
    fun reportReferrer(referrer: String) {
        if (!TextUtils.isEmpty(referrer)) {
            // The value is stored before any upload, because both uploadReferrer and the token
            // listener read it from here rather than taking a parameter.
            ReferrerReporter.referrer = referrer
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
            wwkk.reporter!!.setStringValue("/COMMERCIAL/REFERRER/", referrer)
            val context = wwkk.app().applicationContext
            val activator = Activator.getInstance(context)
            // The listener is registered before the activation check, so on an activated app it is
            // added and then removed at once.
            activator.addTokenListener(referrerListener)
            if (ActivateCallbacks.isActivated(wwkk.app())) {
                activator.removeTokenListener(referrerListener)
                referrerListener = null
                uploadReferrer()
            }
        }
    }

    fun uploadReferrer() {
        val map = HashMap<String, Any>()
        // A null referrer is sent as an empty string, e.g. when uploadReferrer runs before
        // reportReferrer has stored anything.
        map["referrer"] = referrer ?: ""
        // Double-checked creation. The second read inside synchronized keeps two threads from each
        // building a BaseUrlHelper.
        if (wwkk.baseUrlHelper == null) {
            var manager = BaseUrlHelper.instance
            if (manager == null) {
                synchronized(BaseUrlHelper) {
                    manager = BaseUrlHelper.instance
                    if (manager == null) {
                        manager = BaseUrlHelper()
                        BaseUrlHelper.instance = manager
                    }
                }
            }
            wwkk.baseUrlHelper = manager
        }
        // Each call sends a new request with a fresh callback; nothing here suppresses repeat
        // uploads.
        wwkk.baseUrlHelper!!.request("b/referrer/upload", map, ReferrerUploadCallback())
    }

    companion object {
        val instance = ReferrerReporter()
        var referrer: String? = null
        /**
         * The token argument is ignored: the body carries only the stored referrer, built with the
         * same steps as uploadReferrer.
         */
        var referrerListener: Activator.OnTokenAvailable? = object : Activator.OnTokenAvailable {
            override fun onTokenAvailable(token: String?) {
                val map = HashMap<String, Any>()
                map["referrer"] = referrer ?: ""
                if (wwkk.baseUrlHelper == null) {
                    var manager = BaseUrlHelper.instance
                    if (manager == null) {
                        synchronized(BaseUrlHelper) {
                            manager = BaseUrlHelper.instance
                            if (manager == null) {
                                manager = BaseUrlHelper()
                                BaseUrlHelper.instance = manager
                            }
                        }
                    }
                    wwkk.baseUrlHelper = manager
                }
                wwkk.baseUrlHelper!!.request("b/referrer/upload", map, ReferrerUploadCallback())
            }
        }
    }
}
