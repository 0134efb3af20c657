/*
 * Builds the JSON body for an activation request from the app config, package version, build and
 * display properties, manifest metadata, advertising id, SIM operator, channel, a UUID and two
 * values derived from a secret key. buildActivationParams is the single entry point. When
 * wwkk.wkbConfig or wwkk.channelConfig is missing, it loads it from an asset and stores it back in
 * that shared field. Later callers then reuse it. Version code and display metrics are cached in
 * companion fields for the life of the process. Device identifiers go into a separate JSON that is
 * padded, AES-CBC encrypted with a SHA-256 of the secret key, and sent as enc_data.
 */
package app.activate

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.WindowManager
import android.telephony.TelephonyManager
import app.activate.core.ContextBase
import app.activate.core.GaidUploader
import app.config.AppConfig
import app.config.ChannelInfo
import app.core.JsonUtils
import app.core.SettingStore
import app.core.getDeviceId
import app.data.AssetUtils
import app.util2.AppUtils
import com.dorvitec.business.wwkk
import com.dorvitec.business.utils.MetaData
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import kotlin.math.pow
import kotlin.math.sqrt
import org.json.JSONException
import org.json.JSONObject

open class InfoBase {
    companion object {
        /**
         * -1 means "not read yet". If getPackageInfo throws, the field stays -1, so "-1" is sent
         * as app_version and the next call tries again.
         */
        private var cachedVersionCode = -1

        /**
         * Filled on the first getDisplayMetrics call and never refreshed, so later rotation or
         * display changes are not reflected.
         */
        private var cachedMetrics: DisplayMetrics? = null

        /**
         * Throws ClassCastException at the next lines if activator is not a ContextBase. The
         * JSONException comes from JSONObject.put on keys or values it rejects.
         */
        @Throws(JSONException::class)
        fun buildActivationParams(activator: BaseActivator, activateType: Int): JSONObject {
            val json = JSONObject()
            val context = (activator as ContextBase).context

            // Reloads from the "wkbcj" asset when the config or its packageName is null. A parse
            // failure is only logged, and the !! below then throws NullPointerException if
            // wkbConfig is still null.
            if (wwkk.wkbConfig?.packageName == null) {
                val configJson = AssetUtils.readAsset("wkbcj")
                try {
                    wwkk.wkbConfig = JsonUtils.fromJson(configJson, AppConfig::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            json.put("app_name", wwkk.wkbConfig!!.packageName)
            if (cachedVersionCode != -1) {
                json.put("app_version", cachedVersionCode.toString())
            } else {
                try {
                    cachedVersionCode = context
                        .packageManager
                        .getPackageInfo(context.packageName, 0)
                        .versionCode
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                json.put("app_version", cachedVersionCode.toString())
            }

            // Any activateType other than 0 or 1 leaves activate_type out.
            if (activateType == 0) {
                json.put("activate_type", "new")
            } else if (activateType == 1) {
                json.put("activate_type", "upgrade")
            }

            json.put("os_name", "android")
            json.put("os_version", Build.VERSION.RELEASE)
            json.put("manufacturer", Build.MANUFACTURER)
            json.put("device_info", Build.MODEL)
            json.put("api_level", Build.VERSION.SDK_INT.toString())
            // Language and country joined with a dash, e.g. "en-US". A locale with no country
            // gives "en-".
            json.put(
                    "locale",
                    String.format("%s-%s", Locale.getDefault().language, Locale.getDefault().country)
            )
            // Seconds since the epoch, not milliseconds.
            json.put("timestamp", System.currentTimeMillis() / 1000)
            val metrics = getDisplayMetrics(context)
            // Zero dimensions, as cached when no WindowManager was available, drop physical_size,
            // dpi and resolution together.
            if (metrics.widthPixels > 0 && metrics.heightPixels > 0) {
                val displayMetrics = getDisplayMetrics(context)
                // Diagonal in pixels divided by 160 times the logical density gives an approximate
                // size in inches. For example, 1920x1080 at density 3.0 gives sqrt(1920²+1080²) ≈
                // 2202.9, divided by 480 ≈ 4.59.
                val physicalSize = sqrt((displayMetrics.heightPixels.toDouble().pow(2.0) + displayMetrics.widthPixels.toDouble().pow(2.0))) / (160.0F * displayMetrics.density)
                json.put("physical_size", physicalSize.toString())
                json.put("dpi", metrics.densityDpi.toString())
                val displayMetrics1 = getDisplayMetrics(context)
                // Height comes first, e.g. "1920*1080".
                json.put("resolution", displayMetrics1.heightPixels.toString() + "*" + displayMetrics1.widthPixels)
            }

            //package_name
            val params2 = ArrayList<NameValuePair>()
            // Name/value pairs collected here are copied into json in one pass further down.
            var datum = NameValuePair()
            datum.name = "package_name"
            datum.value = wwkk.app().packageName
            params2.add(datum)
            //meta_data
            datum = NameValuePair()
            datum.name = "meta_data"
            val c = wwkk.app().applicationContext
            val metadata = JSONObject()
            // Every MetaData entry is written, with a null value sent as "" so its key is still
            // present. A JSONException only drops that one entry.
            MetaData.values().forEach {
                try {
                    metadata.put(it.key, it.getValue(c) ?: "")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            datum.value = metadata.toString()
            params2.add(datum)
            //gaid
            val adInfo = GaidUploader.adInfo
            // The id is "" when there is no ad info, when limit-ad-tracking is on, or when the id
            // itself is null.
            val gaid = (if (adInfo != null)
                if (adInfo.isLimitAdTrackingEnabled) "" else adInfo.id
            else
                "") ?: ""
            datum = NameValuePair()
            datum.name = "gaid"
            datum.value = gaid
            params2.add(datum)
            // Stores the exact gaid value sent, including "", under UPLOADED_GAID_INFO.
            SettingStore.getInstance(wwkk.app()).putString2("UPLOADED_GAID_INFO", gaid)

            // 合并
            params2.forEach {
                // put replaces existing keys. None of the three pair names match a key added
                // earlier.
                json.put(it.name, it.value)
            }

            // module mnc
            //手机卡运营商编号
            val tm = wwkk.app().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            var mnc = ""
            try {
                // simOperator is read only when the SIM is ready. Any exception, such as
                // SecurityException, leaves mnc empty, so the key is omitted.
                if (tm.simState == TelephonyManager.SIM_STATE_READY) {
                    mnc = tm.simOperator
                }
            } catch (ignore: Exception) {

            }
            putIfNotBlank(json, "mnc", mnc)

            // Falls back to "000000" when the channel config cannot be used, including when a
            // failed parse leaves channelConfig null and the !! throws.
            var chnl: String?
            try {
                if (wwkk.channelConfig == null) {
                    val channelJson = AssetUtils.readAsset("chcj")
                    try {
                        wwkk.channelConfig = JsonUtils.fromJson(channelJson, ChannelInfo::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                chnl = wwkk.channelConfig!!.channel
            } catch (e: Exception) {
                e.printStackTrace()
                chnl = "000000"
            }

            // module channel_code
            putIfNotBlank(json, "channel_code", chnl!!)

            // module recommend_channel
            val biBiChnl = wwkk.getChannelCode()

            // recommend_channel is omitted when the code is null or empty.
            putIfNotBlank(json, "recommend_channel", biBiChnl)


            val uuid = AppUtils.getUUID((activator as ContextBase).context)
            putIfNotBlank(json, "uuid", uuid)

            //MD5
            val root = AppUtils.buildSecretKey()
            // md5Str becomes the lowercase hex MD5 of the secret key's UTF-8 bytes. It stays null
            // if hashing fails.
            var md5Str: String? = null
            var bis: ByteArrayInputStream? = null
            try {
                val md = MessageDigest.getInstance("MD5")
                val bytes: ByteArray
                val byteSrc = root.toByteArray(charset("UTF-8"))
                bis = ByteArrayInputStream(byteSrc)
                // Reads in 1024-byte chunks. read returns -1 at end of input, which stops the
                // loop.
                bytes = ByteArray(1024)
                var len: Int
                while (true) {
                    len = bis.read(bytes)
                    if (len > 0) {
                        md.update(bytes, 0, len)
                    } else {
                        break
                    }
                }
                val temp = StringBuilder()
                val encryptMd5 = md.digest()
                for (i in encryptMd5.indices) {
                    // Adding 0x100 forces three hex digits and substring(1) keeps the last two, so
                    // leading zeros survive: byte 0x0A gives "10a", then "0a".
                    temp.append(Integer.toHexString(0x0100 + (encryptMd5[i].toInt() and 0x00FF)).substring(1))
                }
                md5Str = temp.toString()
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                if (bis != null) {
                    try {
                        bis.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                }
            }
            // If md5Str is null, org.json's put with a null value removes the key, so enc is
            // simply absent.
            json.put("enc", md5Str)

            //enc_data
            val params = JSONObject()
            // device id
            putIfNotBlank(params,
                    StringBuffer("reifitnedi").reverse().toString(),
                    getDeviceId((activator as ContextBase).context))
            // android id
            putIfNotBlank(params,
                    StringBuffer("di_diordna").reverse().toString(),
                    AppUtils.getAndroidId(wwkk.app().applicationContext))

            var enc_data: Any? = null
            val jsonString = params.toString()
            try {
                val keydata = MessageDigest.getInstance("SHA-256")
                keydata.update(AppUtils.buildSecretKey().toByteArray(charset("UTF-8")))
                // SHA-256 yields a 32-byte key for the AES-CBC call.
                val keyb = keydata.digest()
                // Pads to the next multiple of 32 chars, each pad char having the pad count as its
                // code. A length of 70 has remainder 6, so 26 chars of code 26 are added. A length
                // already divisible by 32 gets a full 32.
                val remainder = jsonString.length % 32
                val mixin = 32 - remainder
                val strBuilder = StringBuilder(jsonString)
                val blockChar = mixin.toChar()
                for (i in 0 until mixin) {
                    strBuilder.append(blockChar)
                }
                enc_data = AppUtils.encryptAesCbc(strBuilder.toString().toByteArray(charset("UTF-8")), keyb)
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
            }

            // enc_data stays null, and the key is therefore removed, if encoding or digest lookup
            // failed above.
            json.put("enc_data", enc_data)

            return json
        }

        /**
         * The first call creates and fills the metrics. If the WindowManager is null, the all-zero
         * metrics are cached and returned from then on.
         */
        private fun getDisplayMetrics(context: Context): DisplayMetrics {
            if (cachedMetrics != null) {
                return cachedMetrics!!
            }

            cachedMetrics = DisplayMetrics()
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
            if (wm != null) {
                wm.defaultDisplay.getMetrics(cachedMetrics)
            }

            return cachedMetrics!!
        }

        @Throws(JSONException::class)
        private fun putIfNotBlank(json: JSONObject, key: String, value: String?) {
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                json.put(key, value)
            }
        }

    }
}
