/*
 * Gives each ad unit id a config: a cached ConfigData, rebuilt from stored JSON on first use and
 * refreshed over the network once its TTL has passed. fetchConfig returns the cached object while
 * it is fresh. When it is stale, failures back off on a schedule driven by a stored failure count
 * that recordFailure raises and that success or 304 resets. Otherwise it posts device, locale and
 * consent parameters, parses a successful body into a new ConfigData, persists it, and applies its
 * switches. dispatchSwitches turns those switches into resume/pause calls run on the main thread.
 */
package app.preload

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import ad.api.KeyValueStore
import app.armada.storage.DeviceInfo
import app.armada.storage.PolicyLogger
import app.armada.storage.TimeProvider
import ad.armada.wrapper.RequestState
import app.di.Strings
import app.util.text.StringUtils
import com.gardavio.android.armada.http.ArmadaHttpClient
import com.gardavio.android.armada.http.CMD
import com.gardavio.android.armada.sdk.ArmadaManager
import com.gardavio.android.armada.sdk.switches.SwitchSync
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.Random
import java.util.concurrent.ConcurrentHashMap

class ConfigLoader(
    val settings: KeyValueStore
) {

    /**
     * One ConfigData per unit id. A config returned from here is the same object later callers
     * get, so changes to its errorCode are visible to them.
     */
    val cache = ConcurrentHashMap<Int, ConfigData>()
    /**
     * Built on the same store. Its config supplies the last retry time and the failure count that
     * the backoff schedule reads.
     */
    val retryPolicy = ConfigHolder(settings)

    /**
     * Returns the cached config when it is fresh or no fetch is allowed. Returns a newly fetched
     * one after a 200 with API code 0. On 304 it returns the cached one, and on any failure it
     * returns a new ConfigData holding only the copied fields.
     */
    fun fetchConfig(unitId: Int): ConfigData {
        var config = cache[unitId]
        if (config == null) {
            config = ConfigData()
            // Stored JSON is preferred, and the fallback string is used only when it is empty. The
            // stored int is the last error code written by recordFailure.
            var cachedJson = settings.getAdConfigJson(unitId)
            val fallbackJson = settings.getStringValue(unitId)
            config.errorCode = settings.getIntValue(unitId)
            if (TextUtils.isEmpty(cachedJson)) {
                cachedJson = fallbackJson
            }
            when {
                // With no JSON at all, 8001 is set only if no earlier error was stored, so a
                // stored failure code survives a restart.
                TextUtils.isEmpty(cachedJson) == false -> config.parseJson(cachedJson!!)
                config.errorCode == 0 -> config.errorCode = 8001
            }
            cache[unitId] = config
        }

        val lastFetchTime = settings.getLastLoadTime(unitId)
        // cacheTtl is in seconds. For example, 3600 gives 3,600,000 ms, so a load stored 10
        // minutes ago is still fresh.
        val ttlMillis = config.cacheTtl.toLong() * 1000
        val currentTime = TimeProvider.now()
        if (currentTime - lastFetchTime < ttlMillis) {
            if (ArmadaManager.debugLogging) {
                PolicyLogger.infoWithRecord(RequestState(unitId), Strings.decode(""))
            }
            return config
        }

        var shouldFetch = true
        // 检查网络是否可用，不可用时即使缓存过期也不发起网络请求（使用旧缓存数据）
        val networkAvailable = DeviceInfo.isFastNetwork(ArmadaManager.appContext)
        if (networkAvailable) {
            val currentUptime = TimeProvider.now()
            val lastRetry = retryPolicy.config.getLastFetchTime(unitId)
            val failureCount = retryPolicy.config.getIntSlotB(unitId)
            
            // Back off after failures: 5 min, 20 min or 1 h, depending on the position in a cycle of 7 failures
            if (failureCount != 0) {
                // Kotlin's % keeps the sign, so else catches only a negative count, which blocks
                // the fetch. A count of 8 gives 1 (5 minutes), 11 gives 4 (20 minutes), and 14
                // gives 0 (1 hour).
                when (failureCount % 7) {
                    1, 2, 3, 5 -> {
                        if (currentUptime - lastRetry < 300000L) {
                            if (ArmadaManager.debugLogging) {
                                PolicyLogger.infoWithRecord(RequestState(unitId), Strings.decode(""))
                            }
                            shouldFetch = false
                        }
                    }
                    4, 6 -> {
                        if (currentUptime - lastRetry < 1200000L) {
                            if (ArmadaManager.debugLogging) {
                                PolicyLogger.infoWithRecord(RequestState(unitId), Strings.decode(""))
                            }
                            shouldFetch = false
                        }
                    }
                    0 -> {
                        if (currentUptime - lastRetry < 3600000L) {
                            if (ArmadaManager.debugLogging) {
                                PolicyLogger.infoWithRecord(RequestState(unitId), Strings.decode(""))
                            }
                            shouldFetch = false
                        }
                    }
                    else -> shouldFetch = false
                }
            }
        } else {
            // Without a fast network the stale config is returned unchanged and the failure count
            // is not touched.
            shouldFetch = false
        }

        if (shouldFetch) {
            // Stamped when the attempt starts, whatever its outcome.
            settings.setLastFetchTime(unitId, currentTime)
            val newConfig = ConfigData()
            // These four fields carry over so a failed refresh still reports the previous
            // identifiers and error. parseJson replaces them on success.
            newConfig.fallbackIds = config.fallbackIds
            newConfig.version = config.version
            newConfig.rawJson = config.rawJson
            newConfig.errorCode = config.errorCode

            val params = HashMap<String, Any>()
            params[Strings.decode("")] = unitId
            config.rawJson?.let { params[Strings.decode("")] = it }
            
            val countryCode = DeviceInfo.getCountryCode(ArmadaManager.appContext)
            if (TextUtils.isEmpty(countryCode) == false) {
                params[Strings.decode("")] = countryCode
            }
            
            val simOperator = DeviceInfo.getSimOperator(ArmadaManager.appContext)
            // Only a value of at least 5 characters counts, and its first three are sent. For
            // example, "12345" sends "123", while "1234" sends nothing.
            val operatorPrefix = if (TextUtils.isEmpty(simOperator) == false && simOperator.length >= 5) simOperator.substring(0, 3) else null
            if (operatorPrefix != null) {
                params[Strings.decode("")] = operatorPrefix
            }
            
            val locale = DeviceInfo.getLocaleTag(ArmadaManager.appContext)
            if (TextUtils.isEmpty(locale) == false) {
                params[Strings.decode("")] = locale
            }
            
            val consent = ArmadaManager.settings
            if (consent != null) {
                params[Strings.decode("")] = consent.getUserConsent()
                params[Strings.decode("")] = consent.getConsentSource()
            }
            params[Strings.decode("")] = ""
            DeviceInfo.fillDeviceInfo(ArmadaManager.appContext, params)

            var networkResponse: Response? = null
            val startTime = System.currentTimeMillis()
            // Any exception, or a null URL, leaves the response null, which becomes error 8004
            // below.
            try {
                Strings.decode("")
                params[Strings.decode("")] = true
                val configUrl = CMD.FUN_CONF.getUrl()
                if (configUrl != null) {
                    networkResponse = ArmadaHttpClient.getInstance().execute2(configUrl, params)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val latency = System.currentTimeMillis() - startTime

            var statusCode = 0
            var apiErrorCode = 0
            var body: String? = null
            
            if (networkResponse == null) {
                newConfig.errorCode = 8004
                recordFailure(unitId, 8004)
            } else {
                statusCode = networkResponse.code()
                // Only 200 and 304 count as success. Any other HTTP status becomes the error code
                // and raises the failure count.
                when (statusCode) {
                    200 -> {
                        try {
                            // A missing body becomes "", which JSONObject rejects, so that case
                            // ends as 8002.
                            body = networkResponse.body()?.string() ?: ""
                            apiErrorCode = JSONObject(body).optInt(Strings.decode(""), 0)
                            if (apiErrorCode == 0) {
                                newConfig.parseJson(body)
                                settings.setAdConfigJson(unitId, body)
                                dispatchSwitches(newConfig.adIds)
                                if (ArmadaManager.debugLogging) {
                                    PolicyLogger.warn(Strings.decode("") + unitId + Strings.decode("") + newConfig.fallbackIds)
                                    PolicyLogger.warn(Strings.decode("") + unitId + Strings.decode("") + newConfig.version)
                                    PolicyLogger.warn(Strings.decode("") + unitId + Strings.decode("") + newConfig.cacheTtl)
                                }
                                // Roughly one successful load in a hundred also reports the whole
                                // body.
                                if (Random().nextInt(100) == 0) {
                                    val extras = HashMap<String, Any>()
                                    extras[Strings.decode("")] = unitId
                                    extras[Strings.decode("")] = Strings.decode("")
                                    if (TextUtils.isEmpty(operatorPrefix) == false) extras[Strings.decode("")] = operatorPrefix!!
                                    if (TextUtils.isEmpty(countryCode) == false) extras[Strings.decode("")] = countryCode
                                    extras[Strings.decode("")] = body
                                    val tracker = ArmadaManager.eventTracker
                                    if (ArmadaManager.INSTANCE.enabledIds.contains(unitId)) {
                                        tracker?.logAdEvent(Strings.decode(""), extras)
                                    } else {
                                        tracker?.logAdFailure(Strings.decode(""), extras)
                                    }
                                }
                                // The load time and zeroed failure count let the next calls hit
                                // the cache for cacheTtl and clear any backoff.
                                settings.setLastLoadTime(unitId, TimeProvider.now())
                                settings.setIntSlotB(unitId, 0)
                                cache[unitId] = newConfig
                            } else {
                                // Replacing statusCode means the log and performance report below
                                // treat an API-level error like an HTTP failure.
                                statusCode = apiErrorCode
                                newConfig.errorCode = apiErrorCode
                                recordFailure(unitId, apiErrorCode)
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            newConfig.errorCode = 8002
                            recordFailure(unitId, 8002)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            newConfig.errorCode = 8004
                            recordFailure(unitId, 8004)
                        }
                    }
                    304 -> {
                        // Not modified counts as a success for backoff and TTL, but the cached
                        // config keeps its data.
                        settings.setLastLoadTime(unitId, TimeProvider.now())
                        settings.setIntSlotB(unitId, 0)
                    }
                    else -> {
                        newConfig.errorCode = statusCode
                        recordFailure(unitId, statusCode)
                    }
                }
            }

            // A cached config whose error code is 0 keeps 0 even after a failed refresh. Only an
            // already failing one picks up the newest code.
            if (config.errorCode != 0) {
                config.errorCode = newConfig.errorCode
            }
            
            if (ArmadaManager.debugLogging) {
                PolicyLogger.warn("[" + unitId + Strings.decode("") + statusCode + Strings.decode("") + apiErrorCode)
            }
            
            val perfParams = HashMap<String, Any>()
            if (statusCode == 200 && apiErrorCode == 0) {
                val configStore = ArmadaManager.configStore
                configStore?.let {
                    // The stored end and refresh times only move forward. A value that is not
                    // greater than the stored one leaves both it and startTime untouched.
                    if (newConfig.endTime > 0 && newConfig.endTime > it.getLongSlotE(unitId)) {
                        it.setLongSlotE(unitId, newConfig.endTime)
                        it.setLongValue(unitId, newConfig.startTime)
                    }
                    if (newConfig.nextRefreshTime > 0 && newConfig.nextRefreshTime > it.getLongSlotF(unitId)) {
                        it.setLongSlotF(unitId, newConfig.nextRefreshTime)
                        it.setLongValue(unitId, newConfig.startTime)
                    }
                }
                // A 304 is reported as success just like a clean 200. Everything else, including
                // API errors carried in a 200, is reported as failure.
                perfParams[Strings.decode("")] = true
            } else if (statusCode == 304) {
                perfParams[Strings.decode("")] = true
            } else {
                perfParams[Strings.decode("")] = false
            }
            
            perfParams[Strings.decode("")] = newConfig.startTime
            ArmadaManager.configStore?.let { perfParams[Strings.decode("")] = it.getLongValueB(unitId) }
            // The helper's return value becomes the key for the next entry, so the inner call runs
            // before the outer one.
            perfParams[StringUtils.putLongEntry(newConfig.nextRefreshTime, perfParams,
                    StringUtils.putLongEntry(newConfig.endTime, perfParams, Strings.decode(""), ""), "")] = newConfig.retryDelay
            ArmadaManager.configStore?.deviceId?.let { perfParams[Strings.decode("")] = it }
            ArmadaManager.configStore?.userId?.let { perfParams[Strings.decode("")] = it }
            perfParams[StringUtils.putIntEntry(unitId, perfParams, Strings.decode(""), "")] = Strings.decode("")
            perfParams[StringUtils.putIntEntry(apiErrorCode, perfParams,
                    StringUtils.putIntEntry(statusCode, perfParams, Strings.decode(""), ""), "")] = latency
            
            val tracker = ArmadaManager.eventTracker
            // Units listed in enabledIds go through logAdEvent, and all others through
            // logAdFailure.
            if (ArmadaManager.INSTANCE.enabledIds.contains(unitId)) {
                tracker?.logAdEvent(Strings.decode(""), perfParams)
            } else {
                tracker?.logAdFailure(Strings.decode(""), perfParams)
            }
            // Not modified: the cached config stays valid and is the result.
            return if (statusCode == 304) config else newConfig
        }
        // Reached when backoff or a missing network blocks the fetch, so callers get the stale
        // config as it stands.
        return config
    }

    /**
     * Each failure raises the count that drives the modulo-7 backoff. It also stores the error
     * code that fetchConfig reads when it rebuilds a config from storage.
     */
    fun recordFailure(unitId: Int, errorCode: Int) {
        val count = settings.getIntSlotB(unitId)
        settings.setIntSlotB(unitId, count + 1)
        settings.setIntValue(unitId, errorCode)
    }

    /**
     * Parses the ids as a JSON array, and SwitchSync fills the resume and pause lists. Null, empty
     * or malformed input does nothing, and a post happens only when a list is non-empty and an app
     * context exists.
     */
    fun dispatchSwitches(adIds: String?) {
        if (TextUtils.isEmpty(adIds)) return
        try {
            val array = JSONArray(adIds)
            val resumeIds = ArrayList<Int>()
            val pauseIds = ArrayList<Int>()
            SwitchSync.applySwitches(array, null, resumeIds, pauseIds)
            if ((resumeIds.size > 0 || pauseIds.size > 0) && ArmadaManager.appContext != null) {
                Handler(Looper.getMainLooper()).post(IdNotifier(resumeIds, pauseIds))
            }
        } catch (ignored: JSONException) {
        }
    }

    /**
     * Runs on the main looper. It resumes every id in its resume list first, then pauses every id
     * in its pause list.
     */
    private class IdNotifier(
        private val resumeIds: ArrayList<Int>,
        private val pauseIds: ArrayList<Int>
    ) : Runnable {
        override fun run() {
            for (id in resumeIds) {
                ArmadaManager.INSTANCE.resumeUnit(id)
            }
            for (id in pauseIds) {
                ArmadaManager.INSTANCE.pauseUnit(id)
            }
        }
    }

    companion object {
        const val TAG = "ConfigLoader"
    }

    /**
     * An IdPreloader is built with this loader only when an application context already exists.
     */
    init {
        Strings.decode("")
        val appContext = ArmadaManager.appContext
        if (appContext != null) {
            IdPreloader(appContext, this)
        }
    }
}
