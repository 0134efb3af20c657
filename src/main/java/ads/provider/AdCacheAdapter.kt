package ads.provider

import app.analytics.session.AnalyticsTracker
import app.bootstrap.SdkBootstrap
import app.config.StubHost
import app.privacy.PrivacyController
import app.privacy.PrivacyStrings
import com.dorvitec.business.wwkk

/**
 * Each getter installs a StubHost when no device info provider is registered, so calls made before
 * setup still get an answer. The !! calls still throw if the provider returns null strings.
 */
class AdCacheAdapter : PrivacyController {
    override fun getStrings(): PrivacyStrings {
        if (com.dorvitec.business.Bootstrap.deviceInfoProvider == null) {
            com.dorvitec.business.Bootstrap.deviceInfoProvider = StubHost()
        }
        return com.dorvitec.business.Bootstrap.deviceInfoProvider!!.getTracker()!!
    }

    override fun getRegion(): String {
        if (com.dorvitec.business.Bootstrap.deviceInfoProvider == null) {
            com.dorvitec.business.Bootstrap.deviceInfoProvider = StubHost()
        }
        // A null app id value is returned as an empty string, never as null.
        return com.dorvitec.business.Bootstrap.deviceInfoProvider!!.getAppIdValue().orEmpty()
    }

    override fun getFallbackStrings(): PrivacyStrings {
        if (com.dorvitec.business.Bootstrap.deviceInfoProvider == null) {
            com.dorvitec.business.Bootstrap.deviceInfoProvider = StubHost()
        }
        return com.dorvitec.business.Bootstrap.deviceInfoProvider!!.getLogSink()!!
    }

    override fun setAdPersonalization(enabled: Boolean) {
        SdkBootstrap.applyDebugFlag(enabled)
    }

    override fun trackEvent(event: String, param: String, data: Map<String, Any>) {
        // When no reporter is registered, the shared AnalyticsTracker is created at most once,
        // using a check inside its lock. It is then cached in Bootstrap.reporter for later calls.
        if (com.dorvitec.business.Bootstrap.reporter == null) {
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
            com.dorvitec.business.Bootstrap.reporter = tracker
        }
        // The incoming map is copied into a mutable map before logging, so the caller's map is
        // left as it was.
        com.dorvitec.business.Bootstrap.reporter!!.logNamedEvent(event, param, data.toMutableMap())
    }

    override fun setDataCollection(enabled: Boolean) {
        if (com.dorvitec.business.Bootstrap.deviceInfoProvider == null) {
            com.dorvitec.business.Bootstrap.deviceInfoProvider = StubHost()
        }
        com.dorvitec.business.Bootstrap.deviceInfoProvider!!.setDebugMode(enabled)
    }

    override fun saveConsent(key: String, event: String, params: String) {
        if (com.dorvitec.business.Bootstrap.reporter == null) {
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
            com.dorvitec.business.Bootstrap.reporter = tracker
        }
        com.dorvitec.business.Bootstrap.reporter!!.logTripleEvent(key, event, params)
    }
}
