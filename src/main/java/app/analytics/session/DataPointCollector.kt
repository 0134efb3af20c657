/*
 * Builds analytics events and sends them to one of three outlets: AppsFlyer events, Recorder data
 * points keyed by a dp type, or FirebaseUsageCollector logs. Every Recorder and Firebase path
 * first runs addCommonParams, which writes session, token, page, version, build, app-name, OS and
 * per-record UUID fields into the map. The AppsFlyer path skips those fields. The AppConfig in
 * wwkk.wkbConfig is read from the "wkbcj" asset when it is absent or has no packageName, and the
 * dp type comes from its deepLink. The methods that take a dpType argument skip that lookup.
 */
package app.analytics.session

import android.os.Build
import android.util.Log
import app.timesync.Recorder
import app.config.AppConfig
import app.core.JsonUtils
import app.core.getVersionCode
import app.core.SettingStore
import app.data.AssetUtils
import app.analytics.AttributionTrackerImpl
import app.tracer.AppTracerImpl
import app.analytics2.FirebaseUsageCollector
import app.tracer2.Tracer
import app.ad.event.TracerImpl
import app.ad.trace.Tracer as AdTracer
import com.appsflyer.AppsFlyerLib
import com.dorvitec.business.config.SettingId
import com.dorvitec.business.wwkk
import java.util.HashMap
import java.util.UUID

class DataPointCollector {
    companion object {
        /**
         * Volatile lets the unlocked read in getInstance see an instance written by another thread
         * inside the lock.
         */
        @Volatile
        @JvmField
        var sharedInstance: DataPointCollector? = null

        // Double-checked locking, created on first use
        @JvmStatic
        fun getInstance(): DataPointCollector = sharedInstance ?: synchronized(this) {
            sharedInstance ?: DataPointCollector().also { sharedInstance = it }
        }

        /**
         * Resolves the dp type the same way recordDataPoint does, but records nothing.
         */
        fun getDpType(): String {
            var deepLink = wwkk.wkbConfig
            // The config is reloaded not only when it is null but also when its packageName is
            // null, even if it already has a deepLink.
            if (deepLink == null || deepLink.packageName == null) {
                val base64Args = AssetUtils.readAsset("wkbcj")
                try {
                    deepLink = JsonUtils.fromJson<AppConfig>(base64Args, AppConfig::class.java)
                    wwkk.wkbConfig = deepLink
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Throws IllegalArgumentException when the config has no deepLink or the deepLink has
            // a null dpType.
            return deepLink!!.deepLink?.dpType ?: throw IllegalArgumentException("dp_type is null.")
        }
    }

    /**
     * Runs on each construction, so wwkk.reporter.init() is called once per instance. getInstance
     * normally creates only one instance.
     */
    init {
        if (wwkk.reporter == null) {
            wwkk.reporter = AnalyticsTracker.getInstance()
        }
        wwkk.reporter!!.init()
    }

    /**
     * The value goes under the "record" key, and no common params are added.
     */
    fun recordEvent(eventName: String, value: String) {
        val packet = HashMap<String, Any>()
        packet["record"] = value
        trackAppsFlyerEvent(eventName, packet)
    }

    fun trackAppsFlyerEvent(eventName: String, eventValues: Map<String, Any>) {
        val tag = "appsFlyerRecord: $eventName $eventValues"
        if (wwkk.debugEnabled) Log.i("DataPointCollector", tag)
        AppsFlyerLib.getInstance()
            .trackEvent(wwkk.app(), eventName, eventValues)
    }

    /**
     * Common params are added before the dp type is resolved, so if resolution throws, nothing
     * reaches Recorder.
     */
    fun recordDataPoint(recordType: String, recordValue: String) {
        val wArgs = HashMap<String, Any>()
        wArgs["record"] = recordValue
        addCommonParams(wArgs)
        var deepLink = wwkk.wkbConfig
        if (deepLink == null || deepLink.packageName == null) {
            val base64Args = AssetUtils.readAsset("wkbcj")
            try {
                deepLink = JsonUtils.fromJson<AppConfig>(base64Args, AppConfig::class.java)
                wwkk.wkbConfig = deepLink
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // For example, a config whose deepLink.dpType is "x" leads to Recorder.recordEvent("x",
        // recordType, wArgs).
        val dpType = deepLink!!.deepLink?.dpType ?: throw IllegalArgumentException("dp_type is null.")
        Recorder.recordEvent(dpType, recordType, wArgs)
        val tag = "dpRecord: $recordType $wArgs"
        if (wwkk.debugEnabled) Log.i("DataPointCollector", tag)
    }

    /**
     * Writes the common params into the caller's own map, replacing any keys of the same name
     * except an existing "gesid".
     */
    fun recordDataPointMap(recordType: String, recordValue: MutableMap<String, Any>) {
        addCommonParams(recordValue)
        var deepLink = wwkk.wkbConfig
        if (deepLink == null || deepLink.packageName == null) {
            val base64Args = AssetUtils.readAsset("wkbcj")
            try {
                deepLink = JsonUtils.fromJson<AppConfig>(base64Args, AppConfig::class.java)
                wwkk.wkbConfig = deepLink
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val dpType = deepLink!!.deepLink?.dpType ?: throw IllegalArgumentException("dp_type is null.")
        Recorder.recordEvent(dpType, recordType, recordValue)
        val tag = "dpRecord: $recordType $recordValue"
        if (wwkk.debugEnabled) Log.i("DataPointCollector", tag)
    }

    /**
     * The caller supplies dpType, so the config is not consulted for it here. The value is stored
     * under "single_key" rather than "record".
     */
    fun recordDataPointByType(dpType: String, recordType: String, recordValue: String) {
        val packet = HashMap<String, Any>()
        packet["single_key"] = recordValue
        addCommonParams(packet)
        Recorder.recordEvent(dpType, recordType, packet)

        val tag = "dpRecordByType: $dpType $recordType $packet"
        if (wwkk.debugEnabled) Log.i("DataPointCollector", tag)
    }

    fun recordDataPointByTypeMap(dpType: String, recordType: String, recordValue: MutableMap<String, Any>) {
        addCommonParams(recordValue)
        Recorder.recordEvent(dpType, recordType, recordValue)

        val tag = "dpRecordByType: $dpType $recordType $recordValue"
        if (wwkk.debugEnabled) Log.i("DataPointCollector", tag)
    }

    /**
     * Firebase path: the value goes under "value", plus the common params.
     */
    fun recordLocal(eventName: String, eventValue: String) {
        val sargs: MutableMap<String, Any> = HashMap()
        sargs["value"] = eventValue
        addCommonParams(sargs)
        FirebaseUsageCollector.getInstance(wwkk.app().applicationContext).logEvent(eventName, sargs)
    }

    fun recordLocalMap(eventName: String, eventValue: MutableMap<String, Any>) {
        addCommonParams(eventValue)
        FirebaseUsageCollector.getInstance(wwkk.app().applicationContext).logEvent(eventName, eventValue)
    }

    /**
     * Overwrites each common key it sets. The only exception is "gesid", which is left alone when
     * the map already has it.
     */
    fun addCommonParams(target: MutableMap<String, Any>) {
        if (wwkk.attributionTracker == null) {
            wwkk.attributionTracker = AttributionTrackerImpl.getInstance()
        }
        val af_url = wwkk.attributionTracker!!.getSessionId()
        // A null or empty session id leaves "af_url" unset, so any value the caller put there
        // stays.
        if ((af_url?.length ?: 0) > 0) {
            target["af_url"] = af_url!!
        }

        wwkk.app()
        val setting = SettingStore.getInstance(wwkk.app())
        val b_token = setting.getStringById(SettingId.ACTIVATE_TOKEN)
        // A missing activate token is sent as an empty string instead of being omitted.
        target["b_token"] = b_token ?: ""
        if (wwkk.appTracer == null) {
            wwkk.appTracer = AppTracerImpl.getInstance()
        }
        target["app_sid"] = wwkk.appTracer!!.getPageName()
        if (wwkk.appTracer == null) {
            wwkk.appTracer = AppTracerImpl.getInstance()
        }
        target["page_sid"] = wwkk.appTracer!!.trackerId
        // The version code is sent as a string, like every other value this method adds.
        target["app_version"] = "${getVersionCode(wwkk.app().applicationContext)}"
        target["build_type"] = if (wwkk.debugEnabled) "debug" else "release"
        var deepLink = wwkk.wkbConfig
        if (deepLink == null || deepLink.packageName == null) {
            val base64Args = AssetUtils.readAsset("wkbcj")
            try {
                deepLink = JsonUtils.fromJson<AppConfig>(base64Args, AppConfig::class.java)
                wwkk.wkbConfig = deepLink
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The app name is the config's packageName, or an empty string when that is null.
        target["app_name"] = deepLink!!.packageName ?: ""
        target["os_version"] = "${Build.VERSION.SDK_INT}"
        // A fresh random UUID is generated on each call, so two records with the same data still
        // differ.
        val record_uuid = UUID.randomUUID().toString()
        target["record_uuid"] = record_uuid
        // Event-id and page fields are added only once Tracer is initialized and the caller has
        // not already supplied "gesid".
        if (!target.containsKey("gesid") && Tracer.isInitialized()) {
            if (Tracer.getInstance() == null) {
                throw NullPointerException()
            }
            val prefs = AdTracer.current().prefs
            // The stored global_event_id is incremented by one without being written back. A
            // stored 41 gives "42", and a missing value gives -1 + 1 = "0".
            target["gesid"] = prefs.getLong("global_event_id", -1L).plus(1).toString()
            if (Tracer.getInstance() == null) {
                throw NullPointerException()
            }
            val tm = TracerImpl.getInstance()
            val page_session_id = tm.pageSessions[tm.currentPageId]
            // When the current page has no session entry, the literal text "null" is sent.
            target["ubt_page_id"] = "${page_session_id ?: "null"}"
        }
    }

    /**
     * Ignore errors.
     */
    fun safeRecordByType(dpType: String, recordType: String, recordValue: String) {
        // Catches exceptions from addCommonParams and Recorder alike. An Error is not an
        // Exception, so it still propagates.
        try {
            recordDataPointByType(dpType, recordType, recordValue)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * If an exception occurs, the caller's map may already hold the common params, because
     * addCommonParams changes it before Recorder is called.
     */
    fun safeRecordByTypeMap(dpType: String, recordType: String, recordValue: MutableMap<String, Any>) {
        try {
            recordDataPointByTypeMap(dpType, recordType, recordValue)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
