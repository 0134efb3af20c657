/*
 * Keeps a map of named on/off switches that are fetched from a server and cached in app settings.
 * init applies the stored copy. On a run where the "fetch_switch_config_frequently" setting is
 * still false, init also hooks activation success and schedules a short series of forced refreshes
 * on the main thread. requestConfig checks initialization, an activation token, an in-flight flag
 * and a three-hour interval, then POSTs device and locale data together with version markers saved
 * from the previous reply. Successful replies go to applyConfig, which stores the markers, decodes
 * the payload when flagged, persists the switches, rebuilds switchMap and notifies listeners.
 * Failures go through handleRetry, which falls back to the stored copy.
 */
package com.dorvitec.business.func.switchconfig

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Log
import androidx.collection.ArrayMap
import app.activate.core.ActivateCallbacks
import app.analytics.session.AnalyticsTracker
import app.analytics.session.EventKeys
import app.analytics.session.EventTracker
import app.config.StubHost
import app.core.getBaseUri
import app.core.getCurrentHost
import app.core.setting
import app.crypto.PayloadDecoder
import com.google.gson.Gson as JsonCodec
import d.a.a.network.okhttp.HttpClient
import d.a.a.network.okhttp.ResponseCallback
import app.switches.RemoteConfigManager
import app.switches.SwitchConfigResponse
import com.dorvitec.business.wwkk
import com.dorvitec.business.config.SettingId
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

/**
 * Remote config manager
 */
class RemoteConfigManagerImpl : RemoteConfigManager {
    companion object {
        @JvmField
        @Volatile
        var INSTANCE: RemoteConfigManagerImpl? = null

        /**
         * Called after every failed request. Because maxRetry is 1, the first failure already
         * reaches the limit: retryCount goes from 0 to 1, 1 >= 1, so the request time is stamped,
         * the count resets and the stored config is reapplied.
         */
        @JvmStatic
        fun handleRetry(instance: RemoteConfigManagerImpl) {
            instance.retryCount += 1
            val logTag = "RemoteConfigManagerImpl"
            if (wwkk.debugEnabled) {
                Log.i(
                    logTag,
                    "retry time: ${instance.retryCount}"
                )
            }
            if (instance.retryCount >= instance.maxRetry) {
                // Stamping the current time makes requestConfig treat the next three hours as too
                // soon, so a failing server is not hit again on every call.
                wwkk.getApplication()
                    .setting.putLong2(
                        "switch_last_request_config_time",
                        System.currentTimeMillis()
                    )
                instance.retryCount = 0
                instance.loadLocalConfig()
            }
        }

        // Lazily creates the shared event tracker
        private fun eventTracker(): EventTracker {
            // Double-checked locking on AnalyticsTracker creates one tracker and caches it in
            // wwkk.reporter before returning it.
            if (wwkk.reporter == null) {
                var instance = AnalyticsTracker.instance
                if (instance == null) {
                    synchronized(AnalyticsTracker) {
                        instance = AnalyticsTracker.instance
                        if (instance == null) {
                            instance = AnalyticsTracker()
                            AnalyticsTracker.instance = instance
                        }
                    }
                }
                wwkk.reporter = instance
            }
            return wwkk.reporter!!
        }
    }

    /**
     * Tells applyConfig whether it received the stored copy or a server reply.
     */
    enum class UpdateSource {
        Local, Net
    }

    /**
     * Invoked after every applyConfig, on whichever thread applied the config.
     */
    interface SwitchConfigUpdateListener {
        fun onUpdate()
    }

    /**
     * Guarded by its own monitor in applyConfig.
     */
    private val listeners: ArrayList<SwitchConfigUpdateListener> = ArrayList()
    private var config: SwitchConfigResponse? = null
    /**
     * Maps each switch key to its enabled flag and is rebuilt from each applied config.
     */
    private val switchMap = ArrayMap<String, Boolean>()
    /**
     * Set before a POST and cleared in both callbacks, so overlapping calls to requestConfig
     * return early instead of sending a second request.
     */
    @Volatile
    private var requesting = false
    private var retryCount = 0
    private var maxRetry = 1L
    /**
     * 3 * 60 * 60 * 1000 = 10,800,000 ms is the minimum gap between network requests.
     */
    private var configIntervalMillis = 3 * 60 * 60 * 1000L
    private var initialized = false
    private var handler: Handler? = null

    /**
     * Paired by index with frequentFetchCounts. The runnable in init waits 60 s, 120 s, 120 s and
     * 300 s between forced refreshes and logs the counts 1, 3, 5 and 10. These counts match the
     * minutes elapsed since scheduling, since 1 + 2 + 2 + 5 = 10.
     */
    private val frequentFetchDelays = longArrayOf(
        60 * 1000, 120 * 1000, 120 * 1000, 300 * 1000
    )
    private val frequentFetchCounts = intArrayOf(
        1, 3, 5, 10
    )
    private var frequentFetchIndex = 0

    override fun init() {
        // Repeated calls return here, so listeners and timers are set up only once per instance.
        if (initialized) {
            return
        }
        // The stored copy is applied without being saved again. An unreadable copy is only logged,
        // and switchMap stays empty.
        getLocalConfig()?.let {
            try {
                applyConfig(it, false, UpdateSource.Local)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        handler = Handler(Looper.getMainLooper())
        // The setting is written as true below, so this frequent-fetch branch runs only while the
        // stored flag is still false, not on every start.
        val fetchSwitchConfigFrequently =
            wwkk.getApplication().setting.getBoolean("fetch_switch_config_frequently", false)
        if (!fetchSwitchConfigFrequently) {
            // Each activation success forces a refresh that bypasses the three-hour interval.
            ActivateCallbacks.register(object : ActivateCallbacks.Callback2 {
                override fun onSuccess() {
                    val logTag = "RemoteConfigManagerImpl"
                    if (wwkk.debugEnabled) {
                        Log.i(
                            logTag,
                            "onSuccess: force update config when token valid"
                        )
                    }
                    forceRefresh()
                }
            })
            val logTag = "RemoteConfigManagerImpl"
            if (wwkk.debugEnabled) {
                Log.i(logTag, "frequently to fetch the config")
            }
            wwkk.getApplication().setting.putBoolean2("fetch_switch_config_frequently", true)
            if (wwkk.debugEnabled) {
                Log.i(
                    logTag,
                    "force update again after ${frequentFetchDelays[frequentFetchIndex]} millis."
                )
            }
            frequentFetchIndex = 0
            // The runnable reposts itself with the next delay until the index reaches the last
            // slot (3), so it runs four times in total. Each run only asks for a refresh, which
            // requestConfig can still skip, for example while a request is in flight.
            handler?.postDelayed(object : Runnable {
                override fun run() {
                    val params = HashMap<String, Any>().apply {
                        put("frequently_fetch_count", frequentFetchCounts[frequentFetchIndex].toString())
                    }
                    eventTracker().logNamedParams("wkbase_switches_config_fetch", params)
                    forceRefresh()
                    if (frequentFetchIndex < frequentFetchDelays.size - 1) {
                        frequentFetchIndex++
                        if (wwkk.debugEnabled) {
                            Log.i(
                                logTag,
                                "force update again after ${frequentFetchDelays[frequentFetchIndex]} millis."
                            )
                        }
                        handler?.postDelayed(this, frequentFetchDelays[frequentFetchIndex])
                    }
                }
            }, frequentFetchDelays[frequentFetchIndex])
        }
        // Set last, so forceRefresh calls that reach requestConfig before this point return early.
        // The first scheduled run is 60 s away.
        initialized = true
    }

    override fun requestConfig() {
        // Nothing is sent before init, without an activation token, or while another request is in
        // flight.
        if (!initialized || wwkk.getApplication().setting.getStringById(SettingId.ACTIVATE_TOKEN)
                .isNullOrEmpty() || requesting
        ) {
            return
        }
        var requestable = true
        val lastRequestTime = wwkk.getApplication().setting.getLong("switch_last_request_config_time", 0)
        val currentTime = System.currentTimeMillis()
        // Example: with the last request at T and now at T + 2 h, 7,200,000 <= 10,800,000, so the
        // call returns. forceRefresh stores 1, which makes the difference far larger and lets the
        // call proceed.
        if (currentTime - lastRequestTime <= configIntervalMillis) {
            requestable = false
        }
        if (!requestable) return
        requesting = true
        val host = getCurrentHost()
        val scheme = getBaseUri().scheme
        val url = buildString {
            // A null, empty or https-prefixed scheme of the base URI gives https. Any other
            // scheme, such as http, gives http.
            append(
                if (scheme == null || scheme.isEmpty() || scheme.startsWith("https")) "https://"
                else "http://"
            )
            append(host)
            append("/b/integrated/interface/v4")
        }
        val telephonyManager: TelephonyManager =
            wwkk.getApplication().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val networkOperator = telephonyManager.networkOperator
        var mcc = ""
        var mnc = ""
        // networkOperator is the MCC followed by the MNC, so "310260" yields mcc "310" and mnc
        // "260". Shorter or null values leave both empty.
        if (networkOperator != null && networkOperator.length >= 3) {
            mcc = networkOperator.substring(0, 3)
            mnc = networkOperator.substring(3)
        }
        val param = HashMap<String, Any>().apply {
            put("os_name", "Android")
            put("os_ver", Build.VERSION.SDK_INT)
            // Language and country are joined and lowercased, so en and US give "en-us". A missing
            // locale sends an empty string.
            put("locale", wwkk.getApplication()?.resources?.configuration?.locale?.let {
                "${it.language}-${it.country}".lowercase(Locale.getDefault())
            } ?: "")
            put("mcc", mcc)
            put("mnc", mnc)
            put("country_code", wwkk.getApplication()?.resources?.configuration?.locale?.let {
                it.country
            } ?: "")
            put("installed_skins", Array<String>(0) {""})
            // Falls back to a StubHost, cached into wwkk.deviceInfoProvider, when no provider is
            // set.
            val vip = (wwkk.deviceInfoProvider ?:StubHost().also{wwkk.deviceInfoProvider = it})
                .isEnabled()
            put("is_vip", vip)
            put("is_login", false)
            put("show_deals", false)
            put("installed_turntable_theme", Array<String>(0) { "" })
            // version, time_stamp and trans_back echo what applyConfig stored from the previous
            // reply. version and trans_back are omitted when empty, and time_stamp defaults to 0.
            val lastRequestVersion =
                wwkk.getApplication().setting.getString("switch_last_request_version", null)
            if (!lastRequestVersion.isNullOrEmpty()) {
                put("version", lastRequestVersion)
            }
            put("time_stamp", wwkk.getApplication().setting.getLong("switch_last_request_time_stamp", 0L))
            val lastRequestTransBack = wwkk.getApplication().setting
                .getStringOrDefault("switch_last_request_trans_back", null)
            if (!lastRequestTransBack.isNullOrEmpty()) {
                put("trans_back", lastRequestTransBack)
            }
        }
        eventTracker().logSimpleEvent(EventKeys.switchesConfigRequest)
        wwkk.getApplication().setting.getStringById(SettingId.ACTIVATE_TOKEN)?.let { token ->
            HttpClient.postJson(url, param, token, object : ResponseCallback<Any>() {
                override fun onError(e: Exception) {
                    // Cleared first so that the retry handling and later calls are not blocked by
                    // this finished request.
                    requesting = false
                    val logTag = "RemoteConfigManagerImpl"
                    if (wwkk.debugEnabled) {
                        Log.i(
                            logTag,
                            "config request failed"
                        )
                    }
                    handleRetry(this@RemoteConfigManagerImpl)
                    eventTracker().logSimpleEvent(EventKeys.switchesConfigRequestFail)
                }

                override fun onResponse(code: Int, body: String?) {
                    val logTag = "RemoteConfigManagerImpl"
                    if (wwkk.debugEnabled) {
                        Log.i(
                            logTag,
                            "onResponse: $code $body"
                        )
                    }
                    requesting = false
                    // On HTTP 304 (Not Modified) the stored copy is reapplied, and the reply
                    // counts as a success for both the interval stamp and the retry count.
                    if (code == 304) {
                        if (wwkk.debugEnabled) {
                            Log.i(
                                logTag,
                                "onResponse: 304. use local cache config"
                            )
                        }
                        loadLocalConfig()
                        wwkk.getApplication()
                            .setting.putLong2(
                                "switch_last_request_config_time",
                                System.currentTimeMillis()
                            )
                        retryCount = 0
                        eventTracker().incrementCounter(
                            EventKeys.switchesConfigRequestSuccess, code
                        )
                    } else {
                        try {
                            val jsonObject = JSONObject(body)
                            // optInt returns 0 when error_code is absent, so a body without that
                            // field is treated as success.
                            val errorCode = jsonObject.optInt("error_code")
                            if (errorCode == 0) {
                                eventTracker().logSimpleEvent(EventKeys.switchesConfigRequestSuccess)
                                if (wwkk.debugEnabled) {
                                    Log.i(
                                        logTag,
                                        "update config from net"
                                    )
                                }
                                // Passing true persists the switches. Any exception thrown while
                                // applying, including JSON errors, is caught below and handled as
                                // a failed request.
                                applyConfig(body!!, true, UpdateSource.Net)
                                wwkk.getApplication()
                                    .setting.putLong2(
                                        "switch_last_request_config_time",
                                        System.currentTimeMillis()
                                    )
                                retryCount = 0
                            } else {
                                // A non-zero error code is counted under the failure key together
                                // with the code, and then the request is retried.
                                eventTracker().incrementCounter(
                                    EventKeys.switchesConfigRequestFail, errorCode
                                )
                                handleRetry(this@RemoteConfigManagerImpl)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            handleRetry(this@RemoteConfigManagerImpl)
                        }
                    }
                }
            }
            )
        }
    }

    fun forceRefresh() {
        // Storing 1 as the last request time makes the interval check pass on the next
        // requestConfig call. The other checks still apply.
        wwkk.getApplication().setting.putLong2("switch_last_request_config_time", 1L)
        requestConfig()
    }

    fun getLocalConfig(): String? {
        return wwkk.getApplication().setting.getString("wkbase_switches_config", null)
    }

    fun loadLocalConfig() {
        // Reapplies the stored switches without saving them. This path is used for 304 replies and
        // after retries run out.
        if (getLocalConfig() != null) {
            if (wwkk.debugEnabled) {
                Log.i(
                    "RemoteConfigManagerImpl",
                    "update config from local"
                )
            }
            getLocalConfig()?.let {
                try {
                    applyConfig(it, false, UpdateSource.Local)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    @Throws(JSONException::class)
    fun applyConfig(json: String, saveToLocal: Boolean, source: UpdateSource) {
        // Throws JSONException for invalid input, and every caller here catches it.
        var bodyJson = JSONObject(json)

        // The markers are read from the outer object before any decoding. They are stored only
        // when non-empty or non-zero, so a reply that lacks them keeps the previous values. The
        // stored local copy holds only switches, so reapplying it leaves the markers untouched.
        val serverVersion = bodyJson.optString("version")
        if (!TextUtils.isEmpty(serverVersion)) {
            wwkk.getApplication().setting.putString2("switch_last_request_version", serverVersion)
        }
        val timeStamp = bodyJson.optLong("time_stamp")
        if (timeStamp != 0L) {
            wwkk.getApplication().setting.putLong2("switch_last_request_time_stamp", timeStamp)
        }
        val transBack = bodyJson.optString("trans_back")
        if (!TextUtils.isEmpty(transBack)) {
            wwkk.getApplication().setting.putString2("switch_last_request_trans_back", transBack)
        }
        val encrypted = bodyJson.optBoolean("enc", false)
        // When enc is true, data holds the real payload. It is decoded and replaces bodyJson, so
        // the switches are read from the decoded object.
        if (encrypted) {
            val data = bodyJson.optString("data")

            val decryptedJson = PayloadDecoder.decode(data)
            bodyJson = JSONObject(decryptedJson)
        }
        val array = bodyJson.optJSONArray("switches")
        // Only the switches array is kept, wrapped as {"switches": [...]}. That wrapper is what
        // gets saved, so the stored copy needs no decoding when it is reapplied.
        val switchResultJson = JSONObject().put("switches", array)
        if (saveToLocal) {
            wwkk.getApplication()
                .setting.putString2("wkbase_switches_config", switchResultJson.toString())
        }
        // Gson maps the wrapper onto SwitchConfigResponse. When the result has no switches list,
        // switchMap keeps its previous entries even though config is replaced.
        config = JsonCodec().fromJson<SwitchConfigResponse>(switchResultJson.toString(), SwitchConfigResponse::class.java)
        config?.switches?.let { switches ->
            switchMap.clear()
            switches.forEach {
                // If a key appears twice, the later entry's value wins.
                switchMap[it.key] = it.enabled
            }
        }
        // Listeners are copied under the lock and called outside it, so no callback runs while the
        // list's monitor is held.
        var listenersCopy: Array<SwitchConfigUpdateListener>? = null
        synchronized(listeners) {
            if (listeners.size > 0) {
                listenersCopy = listeners.toTypedArray()
            }
        }
        listenersCopy?.forEach {
            it.onUpdate()
        }
        if (wwkk.debugEnabled){
            config?.switches?.forEach {
                val logTag = "RemoteConfigManagerImpl"
                if (wwkk.debugEnabled) {
                    Log.i(
                        logTag,
                        "switches: ${it.key} ${it.enabled}"
                    )
                }
            }
        }
    }
}
