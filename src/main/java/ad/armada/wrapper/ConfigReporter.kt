/*
 * Gathers slot, device, locale, consent and loader data off the main thread, posts it to the
 * ad-config endpoint, and logs request outcomes through the event tracker.
 * ReportTask.doInBackground builds the request map and also stores the country code in
 * networkOperator and the SIM operator prefix in mcc. onPostExecute then runs on the main thread:
 * it may queue a policy-config fetch, then either reports a failure when no URL exists or enqueues
 * the request with a ConfigResponseHandler that holds this reporter and the start time. report
 * turns a result into a logged map, and parseSwitches reads a plain or encrypted switch list and
 * posts any changed ids to the main looper.
 */
package ad.armada.wrapper

import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import app.ads.remote.AdConfig2
import app.armada.storage.DeviceInfo
import app.crypto.PayloadDecoder
import app.di.Strings
import app.preload.ConfigLoader
import app.remote.parse.PolicyResponseHandler
import com.gardavio.android.armada.http.ArmadaHttpClient
import com.gardavio.android.armada.http.CMD
import com.gardavio.android.armada.sdk.ArmadaManager
import com.gardavio.android.armada.sdk.SlotController
import com.gardavio.android.armada.sdk.switches.SwitchSync
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.TimeZone
import java.util.concurrent.TimeUnit

internal class ConfigReporter {

    @JvmField
    var config: SlotController
    /**
     * Stays null until a ReportTask sees a SIM operator of at least five characters; it then holds
     * that operator's first three characters.
     */
    @JvmField
    var mcc: String? = null
    /**
     * Holds the country code found by ReportTask, even when that code is empty, not an operator
     * name.
     */
    @JvmField
    var networkOperator: String? = null

    constructor(config: SlotController, slot: ConfigLoader?) {
        this.config = config
    }

    /**
     * Reads the JSON text stored under key and returns one integer field from it. No store, empty
     * text, malformed JSON or a missing field all give 0, so callers treat 0 as no value.
     */
    fun readIntConfig(key: Int): Int {
        val configStore = ArmadaManager.configStore
        val configText = if (configStore != null) {
            configStore.getStringValue(key)
        } else {
            null
        }
        if (!TextUtils.isEmpty(configText)) {
            try {
                return JSONObject(configText).getInt(Strings.decode(""))
            } catch (ex: JSONException) {
                ex.printStackTrace()
            } catch (ex: NullPointerException) {
                ex.printStackTrace()
            }
        }
        return 0
    }

    /**
     * subId is a start time in milliseconds, and the map records the time elapsed since then; a
     * start of 1000 read at 1250 stores 250. The counters default to 0, so the short failure call
     * still fills every counter field.
     */
    fun report(success: Boolean, errorCode: Int, notified: Int, subId: Long, reqA: Long = 0, resA: Long = 0,
               placed: Long = 0, notifA: Long = 0, notifB: Long = 0,) {
        val data: MutableMap<String, Any>
        data = HashMap()
        data[Strings.decode("")] = reqA
        data[Strings.decode("")] = resA
        data[Strings.decode("")] = placed
        data[Strings.decode("")] = notifA
        data[Strings.decode("")] = notifB
        // The map only takes non-null values, so each id is added only when the store returns one.
        val idA = ArmadaManager.configStore?.getDeviceId()
        if (idA != null) data[Strings.decode("")] = idA
        val idB = ArmadaManager.configStore?.getUserId()
        if (idB != null) data[Strings.decode("")] = idB
        data[Strings.decode("")] = "${config!!.slotInfo.id}"
        data[Strings.decode("")] = Strings.decode("")
        data[Strings.decode("")] = success
        data[Strings.decode("")] = "$notified"
        data[Strings.decode("")] = "$errorCode"
        data[Strings.decode("")] = System.currentTimeMillis() - subId
        // The log method follows the slot's enabled flag, not the success argument, which is only
        // recorded as a map value.
        if (config!!.slotInfo.enabled) {
            ArmadaManager.eventTracker?.logAdEvent(Strings.decode(""), data)
        } else {
            ArmadaManager.eventTracker?.logAdFailure(Strings.decode(""), data)
        }
    }

    /**
     * Null or empty text does nothing. Any parse or decode exception is printed and swallowed, and
     * in that case nothing is posted.
     */
    fun parseSwitches(configText: String?) {
        if (!TextUtils.isEmpty(configText)) {
            try {
                val obj = JSONObject(configText)
                val mode: JSONArray?
                // The switch list may arrive encrypted
                mode = if (obj.optBoolean(Strings.decode(""), false)) {
                    // When the flag is set but the payload is empty, mode stays null and is still
                    // handed to applySwitches.
                    val encrypted = obj.optString(Strings.decode(""))
                    if (!TextUtils.isEmpty(encrypted)) {
                        val decrypted: String = PayloadDecoder.decode(encrypted)
                        val decoded = JSONObject(decrypted)
                        decoded.optJSONArray(Strings.decode(""))
                    } else {
                        null
                    }
                } else {
                    obj.optJSONArray(Strings.decode(""))
                }
                // Both lists start empty and are read only after applySwitches. Nothing is posted
                // unless at least one of them then holds ids.
                val idsEnabled: ArrayList<Int> = ArrayList()
                val idsDisabled: ArrayList<Int> = ArrayList()
                SwitchSync.applySwitches(mode, null, idsEnabled, idsDisabled)
                if ((idsEnabled.size > 0 || idsDisabled.size > 0) && ArmadaManager.appContext != null) {
                    // Posting to the main looper makes ListUpdateTask run on the main thread,
                    // whichever thread called parseSwitches.
                    Handler(Looper.getMainLooper()).post(ListUpdateTask(idsEnabled, idsDisabled))
                }
            } catch (ex2: Exception) {
                ex2.printStackTrace()
            }
        }
    }

    /**
     * doInBackground builds the request map on a worker thread, and onPostExecute receives that
     * map on the main thread and sends it.
     */
    inner class ReportTask : AsyncTask<Any?, Any?, Any>() {
        override fun doInBackground(vararg params: Any?): Any {
            val ssp: Int = config!!.slotInfo.id
            val data: MutableMap<String, Any> = HashMap()
            data[Strings.decode("")] = ssp
            val code = DeviceInfo.getCountryCode(ArmadaManager.appContext)
            if (!TextUtils.isEmpty(code)) {
                data[Strings.decode("")] = code
            }
            networkOperator = code
            val operator = DeviceInfo.getSimOperator(ArmadaManager.appContext)
            // Only operators of five or more characters give a prefix; "12345" sends and stores
            // "123".
            if (!TextUtils.isEmpty(operator) && operator!!.length >= 5) {
                val prefix = operator.substring(0, 3)
                data[Strings.decode("")] = prefix
                this@ConfigReporter.mcc = prefix
            }
            val configStore = ArmadaManager.configStore
            val text = if (configStore != null) {
                configStore.getAdConfigJson(ssp)
            } else {
                null
            }
            var slot: AdConfig2? = null
            if (!TextUtils.isEmpty(text)) {
                try {
                    slot = Gson().fromJson(text, AdConfig2::class.java)
                } catch (ignore: Throwable) {
                    ignore.printStackTrace()
                }
            }
            // The stored value is keyed by slot id, and 0 means none is stored.
            val curReq = readIntConfig(config!!.slotInfo.id)
            val backReq = if (slot != null) {
                slot.transBack
            } else {
                null
            }
            if (backReq != null) {
                // backReq is sent only when no value is stored or the stored value equals
                // sspLevel: stored 0 sends it, stored 2 with level 2 sends it, stored 2 with level
                // 3 does not.
                if (curReq == 0 || config!!.sspLevel == curReq) {
                    data[Strings.decode("")] = backReq
                }
            }
            if (curReq > 0) {
                data[Strings.decode("")] = curReq
            }
            // Sent as a JSON array of loader type names, which is empty when loaderSet is null.
            val loaders = JSONArray()
            val set2 = config!!.loaderSet
            if (set2 != null) {
                for (l in set2) {
                    loaders.put(l.typeName)
                }
            }
            data[Strings.decode("")] = loaders
            DeviceInfo.fillDeviceInfo(ArmadaManager.appContext, data)
            val gc = ArmadaManager.appContext
            if (gc != null) {
                data[Strings.decode("")] = DeviceInfo.getNetworkTypeName(gc)
            }
            val entSb = Strings.decode("")
            // rawOffset is in milliseconds and leaves out daylight saving; integer division
            // truncates, so +5:30 (19800000) sends 5.
            data[entSb] = TimeZone.getDefault().rawOffset / 3600000
            val udc = ArmadaManager.settings
            if (udc != null) {
                data[Strings.decode("")] = udc.vendorConsent
                data[Strings.decode("")] = udc.purposeConsent
            }
            data[Strings.decode("")] = ""
            return data
        }

        /**
         * The cast relies on doInBackground always returning a HashMap.
         */
        override fun onPostExecute(result: Any?) {
            @Suppress("UNCHECKED_CAST")
            val data = result as HashMap<String, Any>
            val context = ArmadaManager.appContext
            val configStore = ArmadaManager.configStore
            // The policy refresh needs a context, a config store, a fast network and a non-empty
            // consent string.
            if (context != null && configStore != null && DeviceInfo.isFastNetwork(context)) {
                val consent = ArmadaManager.settings?.consentString
                if (!consent.isNullOrEmpty()) {
                    // Refresh the policy config at most every three hours
                    val lastFetch = configStore.getLastUpdateTime()
                    // A last fetch time of 0 or less counts as never fetched. A fetch 2 hours ago
                    // is skipped, and one 3 hours ago triggers a new request.
                    if (lastFetch <= 0L || System.currentTimeMillis() - lastFetch >= TimeUnit.HOURS.toMillis(3L)) {
                        val policyUrl: String? = CMD.PLC_CONF.getUrl()
                        if (policyUrl != null) {
                            ArmadaHttpClient.getInstance().enqueue2(policyUrl, LinkedHashMap(), PolicyResponseHandler(configStore))
                        }
                    }
                }
            }
            // Taken before enqueueing, so the elapsed time that report logs measures the config
            // request.
            val startTime = System.currentTimeMillis()
            data[Strings.decode("")] = true
            val url: String? = CMD.GG_CONF.getUrl()
            // Without an endpoint URL the attempt is logged as a failure with code 0, and the slot
            // gets reportError(0).
            if (url == null) {
                report(false, 0, 0, startTime)
                config!!.reportError(0)
            } else {
                ArmadaHttpClient.getInstance().enqueue2(url, data, ConfigResponseHandler(this@ConfigReporter, startTime))
            }
        }
    }
}
