/*
 * Builds and sends JSON POST requests to an API path on the current server host through a lazily
 * created shared instance. Each request carries country_code, locale and, when a ready SIM gives a
 * long enough operator code, mcc, plus the caller's parameters. The activate token from settings
 * is passed to `HttpClient.postJson` as the auth token.
 */
package d.a.a.network

import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Log
import app.core.SettingStore
import app.core.getCurrentHost
import d.a.a.network.okhttp.HttpClient
import d.a.a.network.okhttp.ResponseCallback
import com.dorvitec.business.config.SettingId
import com.dorvitec.business.wwkk
import java.util.Locale

class BaseUrlHelper constructor() : ReferrerUploader {

    override fun request(apiPath: String, params: Map<String, Any?>, callback: ResponseCallback<*>?) {
        val serverHost = getCurrentHost()
        if (wwkk.debugEnabled) {
            Log.e("WKBASE", "WKBaseUrlHelper -> request by net")
        }

        val parameter: MutableMap<String, Any?> = HashMap()
        try {
            var region = ""
            val resources = wwkk.application?.resources
            if (resources != null) {
                // The region country from the current configuration, e.g. "US"; left empty when
                // there are no resources.
                region = resources.configuration.locale.country
            }
            parameter["country_code"] = region
            val mconfig = wwkk.application?.resources
            val region1 = if (mconfig != null) {
                val locale = mconfig.configuration.locale
                // Language and country joined and lowercased, e.g. "en" and "US" give "en-us".
                val region2 = locale.language + "-" + locale.country
                region2.lowercase(Locale.getDefault())
            } else {
                ""
            }
            parameter["locale"] = region1
            var mcc = ""
            val tm = wwkk.application.getSystemService("phone") as TelephonyManager
            try {
                // 5: SIM_STATE_READY
                if (tm.simState == 5) {
                    val networkOperator = tm.simOperator
                    mcc = networkOperator
                }
            } catch (e: Exception) {
            }
            // Operator codes shorter than five characters are dropped; e.g. "310260" yields mcc
            // "310".
            if (!TextUtils.isEmpty(mcc) && mcc.length >= 5) {
                // the mobile country code is the first three digits of the operator code
                mcc = mcc.substring(0, 3)
                parameter["mcc"] = mcc
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Added last, so caller parameters replace device values that share a key.
        parameter.putAll(params)
        val protocol = "https"
        val apiUrl = "$protocol://$serverHost/$apiPath"
        var token: String? = null
        if (TextUtils.isEmpty(token)) {
            token = SettingStore.getInstance(wwkk.application).getStringById(SettingId.ACTIVATE_TOKEN)
        }
        if (wwkk.debugEnabled) {
            Log.e("WKBASE", "WKBaseUrlHelper -> request params$parameter")
        }

        HttpClient.postJson(apiUrl, parameter, token, callback)
    }

    companion object {
        @Volatile
        @JvmField
        var instance: BaseUrlHelper? = null

        fun getInstance(): BaseUrlHelper {
            // Double-checked locking on the volatile field means at most one instance is created
            // across threads.
            return instance ?: synchronized(this) {
                instance ?: BaseUrlHelper().also { instance = it }
            }
        }
    }
}
