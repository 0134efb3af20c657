/*
 * Routes app analytics into DataPointCollector and ad events into Singleton2's listener and
 * AdStats, and runs two throttled activation handshakes. Property and event methods pass the key
 * and the value as a string to recordDataPoint, recordLocal or both, depending on the method. Ad
 * methods add a fixed version code, a version name and the ad space to a map, call listener.track,
 * then mostly report to AdStats. flush and markEvent each check a stored timestamp and set a
 * pending flag in the companion before an ActivateTask may run. That task's callback clears the
 * flag, and on code 0 it stores the time that restarts the five-minute throttle.
 */
package app.analytics.session

import android.util.Log
import ads.stats.AdStats
import analytics.EventNames
import analytics.Singleton2
import app.ads.reward.ArmadaManager2
import app.activate.core.ActivateCallbacks
import app.activate.core.Activator
import app.analytics.AttributionTrackerImpl
import app.config.AppConfig
import app.core.JsonUtils
import app.core.SettingStore
import app.data.AssetUtils
import app.timesync.Recorder
import com.fenreto.buildinfo.Pas
import com.fenreto.p.TrustMeta
import com.dorvitec.business.config.SettingId
import com.dorvitec.business.func.apptracer.PageType
import com.dorvitec.business.wwkk
import net.drasanor.ActivateCallback
import net.drasanor.ActivateTask
import net.drasanor.AuthContext
import kotlin.math.abs

/**
 * Implements EventTracker and holds no state of its own: the init guard, the pending flags and the
 * callbacks all live in the companion, so every instance shares them.
 */
class AnalyticsTracker constructor() : EventTracker {

    companion object {
        @Volatile
        @JvmField
        var instance: AnalyticsTracker? = null

        /** The shared tracker, created on first use. */
        @JvmStatic
        fun getInstance(): AnalyticsTracker {
            // The volatile read skips the lock once the instance is set, and the second read
            // inside synchronized stops two racing threads from both building a tracker.
            return instance ?: synchronized(this) {
                instance ?: AnalyticsTracker().also { instance = it }
            }
        }

        /** Pending active-record handshake initiated from flush(). */
        private var activeRecordPending = false
        /** Pending page-type RDAU handshake initiated from markEvent(). */
        private var rdauPending = false

        /**
         * Guards init(). It turns true only after Recorder.init returns, and because it sits in
         * the companion every instance sees the same value.
         */
        @JvmField
        var initialized = false

        /**
         * flush registers this when no token is ready yet. Once Activator reports a token, it
         * starts the same type 1 active-record task that flush starts directly. The token argument
         * itself is not read.
         */
        private val activateCallback = object : Activator.OnTokenAvailable {
            override fun onTokenAvailable(token: String?) {
                val config = ConfigLoadTask()
                val task = ActivateTask(config, activeRecordCallback, 1)
                task.execute()
            }
        }

        /** Receives the active-record result. Shared by [flush]. */
        private val activeRecordCallback: ActivateCallback = object : ActivateCallback {
            // Code 0 stores the current time, and flush later compares against it to throttle.
            // Code 1 re-runs isActivated unless Activator is already activating. Any other code
            // only clears the pending flag.
            override fun onResult(errorCode: Int, message: String?) {
                activeRecordPending = false
                if (errorCode == 0) {
                    if (wwkk.debugEnabled) {
                        Log.i("WKBASE", "openActiveRecord -> record over")
                    }
                    SettingStore.getInstance(wwkk.app()).putLong2("last_active_time_millis", System.currentTimeMillis())
                } else if (errorCode == 1) {
                    val ctx = wwkk.app().applicationContext
                    if (!Activator.getInstance(ctx).activating) {
                        ActivateCallbacks.isActivated(wwkk.app())
                    }
                }
            }
        }

        /**
         * Sends the RDAU record once activation succeeds, but only for pages
         * that resolve to the activity type.
         */
        class PageTypeListener(private val pageName: String) : ActivateCallbacks.Callback2 {
            /**
             * Mirrors activeRecordCallback but clears rdauPending and writes
             * last_rdau_active_time_millis, so only a success restarts markEvent's throttle.
             */
            class RDAUCallback : ActivateCallback {
                override fun onResult(errorCode: Int, message: String?) {
                    rdauPending = false
                    if (errorCode == 0) {
                        SettingStore.getInstance(wwkk.app()).putLong2("last_rdau_active_time_millis", System.currentTimeMillis())
                    } else if (errorCode == 1) {
                        val ctx = wwkk.app().applicationContext
                        if (!Activator.getInstance(ctx).activating) {
                            ActivateCallbacks.isActivated(wwkk.app())
                        }
                    }
                }
            }

            override fun onSuccess() {
                // When the resolved type name differs from PageType.activity's name, nothing is
                // sent and rdauPending stays true, so the next markEvent call clears it and
                // returns.
                val activityType = PageType.resolveTypeName(pageName, PageType.activity)
                if (PageType.activity.name != activityType) {
                    return
                }
                val config = ConfigLoadTask()
                val rdauCallback = RDAUCallback()
                // Passes type 2, where both of flush's paths pass 1.
                val task = ActivateTask(config, rdauCallback, 2)
                task.execute()
            }
        }

        /**
         * Supplies ActivateTask with trust settings and the stored activation token. extraParams
         * defaults to null and is not read in this file.
         */
        class ConfigLoadTask(@JvmField val extraParams: Map<String, String>? = null) : AuthContext() {

            override fun getTrustMeta(): TrustMeta? {
                    // Load the bundled config when it is missing or incomplete
                    if (wwkk.wkbConfig == null || wwkk.wkbConfig!!.packageName == null) {
                        // The bundled asset is parsed into the shared wwkk.wkbConfig. A parse
                        // failure is only printed, which leaves the previous config in place.
                        val content = AssetUtils.readAsset("wkbcj")
                        try {
                            wwkk.wkbConfig = JsonUtils.fromJson(content, AppConfig::class.java)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    // If the config is still null at this point, for example because the first
                    // parse failed, getTrustMeta throws NullPointerException to the caller.
                    val tokenDataGson = wwkk.wkbConfig ?: throw NullPointerException()
                    val trust = tokenDataGson.trust
                    // Trust data is returned unless debugging is on and the config sets
                    // disableForDebug. A null trust block, or debug combined with disableForDebug,
                    // gives null.
                    if (trust != null && !(wwkk.debugEnabled && trust.disableForDebug)) {
                        return TrustMeta(trust.pathType, trust.filePath, trust.password)
                    }
                    return null
                }

            override fun getAuthToken(): String? {
                wwkk.app()
                // Returns whatever SettingStore holds under SettingId.ACTIVATE_TOKEN.
                return SettingStore.getInstance(wwkk.app()).getStringById(SettingId.ACTIVATE_TOKEN)
            }
        }
    }

    override fun setBoolProperty(key: String, value: Boolean) {
        // Writes only the remote data point, while setFlag below writes the local record as well.
        DataPointCollector.getInstance().recordDataPoint(key, value.toString())
    }

    override fun setFlag(key: String, flag: Boolean) {
        DataPointCollector.getInstance().recordDataPoint(key, flag.toString())
        DataPointCollector.getInstance().recordLocal(key, flag.toString())
    }

    override fun setIntProperty(key: String, value: Int) {
        DataPointCollector.getInstance().recordDataPoint(key, value.toString())
    }

    /**
     * Records the delta itself, not a running total: incrementCounter(k, 3) records "3" in both
     * stores.
     */
    override fun incrementCounter(key: String, delta: Int) {
        val syncValue: String = delta.toString()
        DataPointCollector.getInstance().recordDataPoint(key, syncValue)
        DataPointCollector.getInstance().recordLocal(key, syncValue)
    }

    override fun setStringValue(key: String, value: String) {
        DataPointCollector.getInstance().recordDataPoint(key, value)
        DataPointCollector.getInstance().recordLocal(key, value)
    }

    override fun logPairEvent(name: String, value: String) {
        DataPointCollector.getInstance().recordDataPoint(name, value)
    }

    override fun setStringProperty(key: String, value: String) {
        // Unlike setStringValue, this writes only the local record.
        DataPointCollector.getInstance().recordLocal(key, value)
    }

    override fun init() {
        // Once setup has succeeded, later calls return here at once.
        if (initialized) {
            return
        }
        try {
            // initialized becomes true only once Recorder.init returns. clearAll then forces an
            // upload.
            Recorder.init(DataPointConfig())
            initialized = true
            clearAll()
        } catch (e: IllegalArgumentException) {
            // Setup rejected; stay uninitialized so a later call can retry.
        }
    }

    override fun flush() {
        // Swallow one call while an active-record handshake is pending.
        if (activeRecordPending) {
            activeRecordPending = false
            return
        }
        val activeTime = SettingStore.getInstance(wwkk.app()).getLong("last_active_time_millis", 0L)
        // Throttle: skip if last active record < 5 minutes ago
        val diff = abs(System.currentTimeMillis() - activeTime)
        // 5 * 60 * 1000 = 300000 ms. A missing key reads as 0, so the first call always passes.
        // Because of abs, a stored time 2 minutes in the future gives diff 120000 and is also
        // skipped.
        if (diff < 5 * 60 * 1000) {
            return
        }
        if (wwkk.attributionTracker == null) {
            var attr = AttributionTrackerImpl.instance
            if (attr == null) {
                // Double-checked creation under a lock on the companion keeps a single
                // AttributionTrackerImpl when several threads get here. The result is cached in
                // wwkk.attributionTracker.
                synchronized(AttributionTrackerImpl) {
                    attr = AttributionTrackerImpl.instance
                    if (attr == null) {
                        attr = AttributionTrackerImpl()
                        AttributionTrackerImpl.instance = attr
                    }
                }
            }
            wwkk.attributionTracker = attr
        }
        // The attribution tracker is flushed on every call that passes the throttle, before the
        // handshake starts.
        val mgrAttr = wwkk.attributionTracker ?: throw NullPointerException()
        mgrAttr.flush()
        // Set before any task starts, so a flush that arrives while the handshake is open is
        // swallowed by the check at the top.
        activeRecordPending = true
        val ctx = wwkk.app().applicationContext
        val instance = Activator.getInstance(ctx)
        // The listener goes in first so that, if no token exists yet, activateCallback sends the
        // record later. If isActivated is true, the listener is removed and the task runs now
        // instead.
        instance.addTokenListener(activateCallback)
        // if there is an activation token, do Activation
        if (ActivateCallbacks.isActivated(wwkk.app())) {
            instance.removeTokenListener(activateCallback)
            val config = ConfigLoadTask()
            val task = ActivateTask(config, activeRecordCallback, 1)
            task.execute()
        }

    }


    override fun logSimpleEvent(eventName: String) {
        // Records the event with the value "1" in both the remote and the local store.
        DataPointCollector.getInstance().recordDataPoint(eventName, "1")
        DataPointCollector.getInstance().recordLocal(eventName, "1")
    }

    override fun logNamedParams(name: String, params: MutableMap<String, Any>) {
        DataPointCollector.getInstance().recordDataPointMap(name, params)
        DataPointCollector.getInstance().recordLocalMap(name, params)
    }

    override fun logNamedEvent(
        eventName: String,
        fromName: String,
        params: MutableMap<String, Any>
    ) {
        // Passes the event together with its source name. No separate local record is written
        // here.
        DataPointCollector.getInstance().safeRecordByTypeMap(eventName, fromName, params)
    }

    override fun logTripleEvent(
        eventName: String,
        fromName: String,
        toName: String
    ) {
        DataPointCollector.getInstance().safeRecordByType(eventName, fromName, toName)
    }

    override fun logCodeEvent(i:Int, format : String? ) {
        // A fresh map for each call. It is filled and tracked only when Singleton2.listener is
        // set.
        val param = HashMap<String, Any>()
        if (Singleton2.listener != null) {
            // Every ad method puts this same fixed version code and name into its map before
            // tracking.
            param.put("fluyt_version_code", 714)
            param.put("fluyt_version_name", "7.1.4.0-oversea")
            if (Singleton2.getInstance() != null) {
                if (Singleton2.listener == null) {
                    throw NullPointerException("please init RUasgeHelper")
                } else {
                    param.put(EventNames.AD_SPACE, i)

                    val listener = Singleton2.listener
                    if(listener == null){
                        throw NullPointerException()
                    }else{
                        listener.track(EventNames.AD_LOAD_FAIL_KEY, param)
                    }
                }
            }
        }
        // AdStats receives the failure even when no listener is set, with the slot number as a
        // string and both format arguments null.
        AdStats.reportAdEvent(Pas.Ad.AD_LOAD_FAIL,i.toString(),null,null)
    }

    override fun logCodeWithTwo(i:Int, format : String? ,format1 : String?) {
        // Delegates with an empty map, so the listener gets only the fixed fields and the ad
        // space.
        logCodeParamsEvent(i, HashMap(), format, format1)
    }

    override fun logCodeParamsEvent(
        i: Int,
        param: MutableMap<String, Any>,
        format: String?,
        format1: String?
    ) {
        // The caller's map is changed in place: the version fields and AD_SPACE are put into it,
        // replacing any existing values under those keys.
        if (Singleton2.listener != null) {
            param.put("fluyt_version_code", 714)
            param.put("fluyt_version_name", "7.1.4.0-oversea")
            if (Singleton2.getInstance() != null) {
                if (Singleton2.listener == null) {
                    throw NullPointerException("please init RUasgeHelper")
                } else {
                    param.put(EventNames.AD_SPACE, i)

                    val listener = Singleton2.listener
                    if(listener == null){
                        throw NullPointerException()
                    }else{
                        listener.track(EventNames.AD_CLICK_KEY, param)
                    }
                }
            }
        }
        // format1 goes in the third position and format in the fourth, the reverse of the
        // parameter order.
        AdStats.reportAdEvent(Pas.Ad.AD_CLICK,i.toString(),format1,format)
    }

    override fun logRequestEvent(i: Int) {
        logRequestParams(i, HashMap())
    }

    /**
     * Unlike the other ad methods, a request goes only to the listener and is not reported to
     * AdStats.
     */
    override fun logRequestParams(
        i: Int,
        param: MutableMap<String, Any>
    ) {
        if (Singleton2.listener != null) {
            param.put("fluyt_version_code", 714)
            param.put("fluyt_version_name", "7.1.4.0-oversea")
            if (Singleton2.getInstance() != null) {
                if (Singleton2.listener == null) {
                    throw NullPointerException("please init RUasgeHelper")
                } else {
                    param.put(EventNames.AD_SPACE, i)

                    val listener = Singleton2.listener
                    if(listener == null){
                        throw NullPointerException()
                    }else{
                        listener.track(EventNames.AD_REQUEST_KEY, param)
                    }
                }
            }
        }
    }

    override fun logCodeWithTwoB(
        i: Int,
        format: String,
        format1: String
    ) {
        logCodeParamsAlt(i, HashMap(), format, format1)
    }

    override fun logCodeParamsAlt(
        i: Int,
        param: MutableMap<String, Any>,
        format: String,
        format1: String
    ) {
        if (Singleton2.listener != null) {
            param.put("fluyt_version_code", 714)
            param.put("fluyt_version_name", "7.1.4.0-oversea")
            if (Singleton2.getInstance() != null) {
                if (Singleton2.listener == null) {
                    throw NullPointerException("please init RUasgeHelper")
                } else {
                    param.put(EventNames.AD_SPACE, i)

                    val listener = Singleton2.listener
                    if(listener == null){
                        throw NullPointerException()
                    }else{
                        listener.track(EventNames.AD_CLOSE_KEY, param)
                    }
                }
            }
        }
        // As with clicks, format1 comes before format in the AdStats call.
        AdStats.reportAdEvent(Pas.Ad.AD_CLOSE,i.toString(),format1,format)
    }


    override fun logCodeWithTwoC(
        i: Int,
        format: String?,
        format1: String?
    ) {
        logCodeParamsSecond(i, HashMap(), format, format1)
    }

    override fun logCodeParamsSecond(
        i: Int,
        param: MutableMap<String, Any>,
        format: String?,
        format1: String?
    ) {
        if (Singleton2.listener != null) {
            param.put("fluyt_version_code", 714)
            param.put("fluyt_version_name", "7.1.4.0-oversea")
            if (Singleton2.getInstance() != null) {
                if (Singleton2.listener == null) {
                    throw NullPointerException("please init RUasgeHelper")
                } else {
                    param.put(EventNames.AD_SPACE, i)

                    val listener = Singleton2.listener
                    if(listener == null){
                        throw NullPointerException()
                    }else{
                        listener.track(EventNames.AD_SHOWN_KEY, param)
                    }
                }
            }
        }
        AdStats.reportAdEvent(Pas.Ad.AD_SHOWN,i.toString(),format1,format)
    }

    override fun logCodeWithText(
        i: Int,
        format : String?
    ) {
        logCodeParamsText(i, HashMap(), format)
    }

    override fun logCodeParamsText(
        i: Int,
        param: MutableMap<String, Any>,
        format : String?
    ) {
        if (Singleton2.listener != null) {
            param.put("fluyt_version_code", 714)
            param.put("fluyt_version_name", "7.1.4.0-oversea")
            if (Singleton2.getInstance() != null) {
                if (Singleton2.listener == null) {
                    throw NullPointerException("please init RDPHelper")
                } else {
                    param.put(EventNames.AD_SPACE, i)

                    val listener = Singleton2.listener
                    if(listener == null){
                        throw NullPointerException()
                    }else{
                        listener.track(EventNames.AD_SHOULD_SHOW_KEY, param)
                    }
                }
            }
        }
        // The should-show report passes null in the third position and format last.
        AdStats.reportAdEvent(Pas.Ad.AD_SHOULD_SHOW,i.toString(),null,format)
        // After reporting, the shared ad loader is created once if needed and cached in
        // wwkk.adLoader.
        if (wwkk.adLoader == null) {
            var armada = ArmadaManager2.instance
            if (armada == null) {
                // Same double-checked creation as for AttributionTrackerImpl, cached in
                // wwkk.adLoader.
                synchronized(ArmadaManager2) {
                    armada = ArmadaManager2.instance
                    if (armada == null) {
                        armada = ArmadaManager2()
                        ArmadaManager2.instance = armada
                    }
                }
            }
            wwkk.adLoader = armada
        }
        val armadaMgr = wwkk.adLoader ?: throw NullPointerException()
        // The slot's cache state is reported on every should-show call, after the event.
        armadaMgr.getRequestInfo().resume(i)
    }

    override fun clearAll() {
        // getInstance is called and its result only checked for null, then
        // Recorder.forceUpload(true) runs. init calls this right after setup.
        DataPointCollector.getInstance() ?: throw NullPointerException()
        Recorder.forceUpload(true)
    }

    override fun setLongProperty(key: String, value: Long) {
        DataPointCollector.getInstance().recordDataPoint(key, value.toString())
        DataPointCollector.getInstance().recordLocal(key, value.toString())
    }

    override fun markEvent(pageName: String) {
        // Swallow one call while an RDAU handshake is pending.
        if (rdauPending) {
            rdauPending = false
            return
        }
        // Uses the same 300000 ms throttle as flush, but on the separate
        // last_rdau_active_time_millis key, so the two handshakes throttle independently.
        val activeTime = SettingStore.getInstance(wwkk.app()).getLong("last_rdau_active_time_millis", 0L)
        // Throttle: skip if last record < 5 minutes ago
        val diff = abs(System.currentTimeMillis() - activeTime)
        if (diff < 5 * 60 * 1000) {
            return
        }
        // Set before registering. RDAUCallback clears it when the task reports back, and pages
        // that are not activities leave it set.
        rdauPending = true
        ActivateCallbacks.register(PageTypeListener(pageName))
    }

    override fun setDoubleProperty(key: String, value: Double) {
        DataPointCollector.getInstance().recordDataPoint(key, value.toString())
        DataPointCollector.getInstance().recordLocal(key, value.toString())
    }

    override fun logParamEvent(
        name: String,
        params: MutableMap<String, Any>
    ) {
        DataPointCollector.getInstance().recordDataPointMap(name, params)
        try{
            // The local key joins the name and the AD_SPACE value: name "show" with space 3 gives
            // "show_3", and a missing space gives "show_null".
            val format = name + "_"+params.get(EventNames.AD_SPACE)
            DataPointCollector.getInstance().recordLocal(format,"1")
        }catch (e:Exception ){
            e.printStackTrace()
        }
    }

    override fun setFloatProperty(
        key: String,
        value: Float
    ) {
        DataPointCollector.getInstance().recordDataPoint(key, value.toString())
        DataPointCollector.getInstance().recordLocal(key, value.toString())
    }

    override fun logMapEvent(
        throwableTracker: String,
        message: MutableMap<String, Any>
    ) {
        // Forwards the map under the given name to the remote record only. No local count is kept.
        DataPointCollector.getInstance().recordDataPointMap(throwableTracker, message)
    }

}
