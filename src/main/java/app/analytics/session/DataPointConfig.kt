/*
 * Supplies the Recorder configuration from app state. The force-upload interval depends on the
 * last activation success time, and the ports come from getPort. The app id is read from the
 * "dpsx" asset, the channel is the activate token, and optional trust metadata comes from the
 * lazily loaded AppConfig. flush calls Activator.activate.
 */
package app.analytics.session

import android.util.Log
import app.timesync.RecorderConfig
import app.config.AppConfig
import app.core.JsonUtils
import app.core.SettingStore
import app.core.getPort
import app.data.AssetUtils
import app.activate.core.Activator
import com.fenreto.p.TrustMeta
import com.dorvitec.business.config.SettingId
import com.dorvitec.business.wwkk
import java.util.Locale

class DataPointConfig : RecorderConfig() {
    /**
     * Returns delayMillis only while the last activation success lies within windowMillis in the
     * past, otherwise 0.
     */
    override fun getForceUploadInterval(): Long {
            val now = System.currentTimeMillis()
            val datetime = SettingStore.getInstance(wwkk.app())
                .getLong("WKBASE_LAST_ACTIVATE_SUCCESS_TIME", 0)
            val dist = now - datetime
            if (wwkk.debugEnabled) {
                val tag = String.format(Locale.US, "currentTime is [%d], lastActivateSuccessTime is [%d], timeDist is [%d]",
                    now, datetime, dist)
                if (wwkk.debugEnabled) Log.i("WKDPConfig", tag)
            }
            // For example, a success 10 minutes ago gives dist 600000, which is inside 3600000, so
            // the result is 5000. A stored 0 gives a huge dist, and a future timestamp gives dist
            // ≤ 0, so both return 0.
            if (dist <= 0 || dist > windowMillis) {
                return 0
            }
            return delayMillis
        }

    override fun getHttpPort(): Int = getPort(false)

    override fun getHttpsPort(): Int = getPort(true)

    override fun getAppId(): String {
            // An unreadable asset yields an empty app id.
            return AssetUtils.readAsset("dpsx") ?: ""
        }

    override fun getChannel(): String? {
            // Returns null when no activate token is stored.
            wwkk.app()
            return SettingStore.getInstance(wwkk.app())
                .getStringById(SettingId.ACTIVATE_TOKEN)
        }

    override fun getTrustMeta(): TrustMeta? {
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
            // 判断Debug
            val trust = deepLink!!.trust
            if (trust != null) {
                // In a debug build, a trust entry with disableForDebug set yields no TrustMeta at
                // all.
                if (wwkk.debugEnabled && trust.disableForDebug) {
                    return null
                }
                return TrustMeta(trust.pathType, trust.filePath, trust.password)
            } else {
                return null
            }
        }

    override fun flush() {
        Activator.getInstance(wwkk.app().applicationContext).activate()
    }

    companion object {
        /**
         * Both values are mutable, and getForceUploadInterval reads them on every call, so a
         * change applies to the next call.
         */
        var windowMillis: Long = 1000L * 60L * 60L // 激活成功后的时间窗口（1小时）

        var delayMillis: Long = 1000L * 5 // 时间窗口内的上报间隔（5秒）
    }
}
