/*
 * Implements PrivacyController by sending strings, region and data-collection calls to
 * wwkk.deviceInfoProvider, creating a StubHost there when none is set. Events and consents go to
 * the shared AnalyticsTracker, and the personalization flag goes to SdkBootstrap.applyDebugFlag.
 */
package ads.provider

import app.analytics.session.AnalyticsTracker
import app.bootstrap.SdkBootstrap
import app.config.StubHost
import app.privacy.PrivacyController
import app.privacy.PrivacyStrings
import com.dorvitec.business.wwkk

class AdCacheAdapter : PrivacyController {
    override fun getStrings(): PrivacyStrings {
        if (wwkk.deviceInfoProvider == null) {
            wwkk.deviceInfoProvider = StubHost()
        }
        // A null result from getTracker makes the non-null assertion throw.
        return wwkk.deviceInfoProvider!!.getTracker()!!
    }

    override fun getRegion(): String {
        if (wwkk.deviceInfoProvider == null) {
            wwkk.deviceInfoProvider = StubHost()
        }
        // A null app id value becomes an empty string instead of null.
        return wwkk.deviceInfoProvider!!.getAppIdValue().orEmpty()
    }

    override fun getFallbackStrings(): PrivacyStrings {
        if (wwkk.deviceInfoProvider == null) {
            wwkk.deviceInfoProvider = StubHost()
        }
        // A null result from getLogSink makes the non-null assertion throw.
        return wwkk.deviceInfoProvider!!.getLogSink()!!
    }

    override fun setAdPersonalization(enabled: Boolean) {
        SdkBootstrap.applyDebugFlag(enabled)
    }

    override fun trackEvent(event: String, param: String, data: Map<String, Any>) {
        // When no reporter is registered, the shared AnalyticsTracker is created at most once,
        // using a check inside its lock. It is then cached in wwkk.reporter for later calls.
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
        // toMutableMap copies the data, so the caller's map is not the one the tracker receives.
        wwkk.reporter!!.logNamedEvent(event, param, data.toMutableMap())
    }

    override fun setDataCollection(enabled: Boolean) {
        if (wwkk.deviceInfoProvider == null) {
            wwkk.deviceInfoProvider = StubHost()
        }
        wwkk.deviceInfoProvider!!.setDebugMode(enabled)
    }

    override fun saveConsent(key: String, event: String, params: String) {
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
        // The key, event and params are passed on unchanged and in the same order.
        wwkk.reporter!!.logTripleEvent(key, event, params)
    }
}
