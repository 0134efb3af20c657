package app.data

import app.analytics.session.AnalyticsTracker
import app.config.AppConfig
import app.core.JsonUtils
import app.monitor.core.PerformanceReporter
import com.dorvitec.business.wwkk

/**
 * Lists the SDK packages and forwards reported events to the analytics tracker.
 */
class DataReporter : PerformanceReporter {
    /**
     * Always lists "com.dorvitec", plus the configured manifest package when the config has one.
     */
    override fun getPackageList(): MutableList<String> {
        val pkList = mutableListOf<String>()
        pkList.add("com.dorvitec")
        val info = wwkk.wkbConfig
        // load the config from assets when it is missing or has no package name
        if (info?.packageName == null) {
            val str = AssetUtils.readAsset("wkbcj")
            try {
                wwkk.wkbConfig = JsonUtils.fromJson(str, AppConfig::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        wwkk.wkbConfig!!.manifestPackage?.let { pkList.add(it) }
        return pkList
    }

    override fun report(eventKey: String, eventValue: Map<*, *>) {
        // Keys and values are turned into strings, so a null value is sent as "null".
        val params = HashMap<String, Any>()
        for (entry in eventValue) {
            params[entry.key.toString()] = entry.value.toString()
        }
        // Lazily binds the shared tracker; the second check under the lock keeps two threads from
        // each creating one.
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
        wwkk.reporter!!.logMapEvent(eventKey, params)
    }
}
