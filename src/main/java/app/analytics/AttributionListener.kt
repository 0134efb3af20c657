/*
 * Receives attribution callbacks from the AppsFlyer SDK and sends each outcome to
 * DataPointCollector through three sinks: a typed data point, a local record and an event or
 * AppsFlyer event. The two failure callbacks replace a null or empty message with "-1", so every
 * failure records a value. A successful conversion hands the raw map to the shared tracker in
 * wwkk.attributionTracker and passes a non-empty af_status to its logEvent. The full conversion
 * map is recorded once per app version code, which is kept in SettingStore under
 * af_record_last_version_code.
 */
package app.analytics

import android.text.TextUtils
import app.core.SettingStore
import app.core.getVersionCode
import app.analytics.session.DataPointCollector
import com.appsflyer.AppsFlyerConversionListener
import com.dorvitec.business.wwkk

class AttributionListener : AppsFlyerConversionListener {

    /**
     * Copies the string map into a String-to-Any map because the typed and local recorders take
     * that type; the !! means a null map throws before anything is recorded.
     */
    override fun onAppOpenAttribution(p0: MutableMap<String, String>?) {
        val mutableMap: MutableMap<String, Any> = HashMap()
        for ((key, value) in p0!!) {
            mutableMap[key] = value
        }
        DataPointCollector.getInstance().safeRecordByTypeMap(DataPointCollector.getDpType(),"af_onAppOpenAttribution",mutableMap)
        DataPointCollector.getInstance().recordLocalMap("af_onAppOpenAttribution",mutableMap)
        // trackAppsFlyerEvent gets the original map, not the copy.
        DataPointCollector.getInstance().trackAppsFlyerEvent("af_onAppOpenAttribution",p0)
    }

    /**
     * The same label goes to all three sinks, and a null or empty message is recorded as "-1".
     */
    override fun onAttributionFailure(p0: String?) {
        if (!TextUtils.isEmpty(p0)){
            DataPointCollector.getInstance().safeRecordByType(DataPointCollector.getDpType(),"af_onAttributionFailure",p0!!)
            DataPointCollector.getInstance().recordLocal("af_onAttributionFailure",p0!!)
            DataPointCollector.getInstance().recordEvent("af_onAttributionFailure",p0!!)
        }else{
            DataPointCollector.getInstance().safeRecordByType(DataPointCollector.getDpType(),"af_onAttributionFailure","-1")
            DataPointCollector.getInstance().recordLocal("af_onAttributionFailure","-1")
            DataPointCollector.getInstance().recordEvent("af_onAttributionFailure","-1")
        }
    }

    /**
     * Uses the same "-1" fallback as onAttributionFailure, but chooses it once up front and
     * records under af_onInstallConversionFailure.
     */
    override fun onConversionDataFail(p0: String?) {
        val values:String  = if (p0.isNullOrEmpty()) "-1" else p0
        DataPointCollector.getInstance().safeRecordByType(DataPointCollector.getDpType(),"af_onInstallConversionFailure",values)
        DataPointCollector.getInstance().recordLocal("af_onInstallConversionFailure",values)
        DataPointCollector.getInstance().recordEvent("af_onInstallConversionFailure",values)
    }

    override fun onConversionDataSuccess(p0: MutableMap<String, Any>?) {
        // If no tracker is set yet, the shared AttributionTrackerImpl is installed, so every call
        // here and below has a tracker to use.
        wwkk.attributionTracker =
            wwkk.attributionTracker ?: AttributionTrackerImpl.getInstance()
        wwkk.attributionTracker!!.logEventWithParams(p0)
        if (p0 != null) {
            // toString lets af_status be any value type; a non-empty status is passed to logEvent,
            // which AttributionTrackerImpl keeps as the value getSessionId returns.
            val status = p0!!.get("af_status")?.toString()
            if (status != null && status.isNotEmpty()) {
                wwkk.attributionTracker =
                    wwkk.attributionTracker ?: AttributionTrackerImpl.getInstance()
                wwkk.attributionTracker!!.logEvent(status)
            }
            // The -1 default differs from any real version code, so the first success records the
            // map; with 41 stored and 42 current, it records and stores 42, and a second callback
            // in 42 records nothing.
            val versionCode  =
                SettingStore.getInstance(wwkk.application!!).getInt("af_record_last_version_code", -1)
            val curVersionCode = getVersionCode(wwkk.application!!.applicationContext)
            if(versionCode!=curVersionCode) {
                // The new version code is stored before recording, so a later callback in the same
                // version is skipped even if recording fails.
                SettingStore.getInstance(wwkk.application!!)
                    .putInt2("af_record_last_version_code", curVersionCode)
                // Uses Any? because conversion values may be null. The recorders accept null
                // values, so the map is handed to them as it is.
                val mutableMap: MutableMap<String, Any?> = HashMap()
                for ((key, value) in p0!!) {
                    mutableMap[key] = value
                }
                DataPointCollector.getInstance().safeRecordByTypeMap(
                    DataPointCollector.getDpType(),
                    "af_onInstallConversionDataLoaded",
                    mutableMap as MutableMap<String, Any>
                )
                DataPointCollector.getInstance().recordLocalMap(
                    "af_onInstallConversionDataLoaded",
                    mutableMap as MutableMap<String, Any>
                )
                DataPointCollector.getInstance().trackAppsFlyerEvent(
                    "af_onInstallConversionDataLoaded",
                    p0
                )
            }
        }
    }
}
