/*
 * Builds an OkHttpClient whose TLS setup comes from the trust section of the shared app config.
 * The init block first makes sure wwkk.wkbConfig is loaded, using the same asset fallback as
 * InfoBase. It then builds a TrustMeta from the trust properties and asks SslUtils for a socket
 * factory and trust manager. mode and endpoint are only stored; construction does not read them.
 */
package app.activate

import app.activate.core.ContextBase
import app.cache.SslUtils
import app.config.AppConfig
import app.core.JsonUtils
import app.data.AssetUtils
import com.fenreto.buildinfo.Cse
import com.fenreto.p.TrustMeta
import com.dorvitec.business.wwkk
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient

class SecureHttpClient(val mode: Int, val config: BaseActivator, val endpoint: String) {

    val client: OkHttpClient

    init {
        // Throws ClassCastException before anything is built if config is not a ContextBase.
        config as ContextBase
        var trustMeta: TrustMeta? = null

        if (wwkk.wkbConfig?.packageName == null) {
            val configJson = AssetUtils.readAsset("wkbcj")
            try {
                wwkk.wkbConfig = JsonUtils.fromJson(configJson, AppConfig::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        val props = wwkk.wkbConfig!!.trust

        // trustMeta stays null when there is no trust section, or when debug is enabled and the
        // properties set disableForDebug.
        if (props != null && (!wwkk.debugEnabled || !props.disableForDebug)) {
            trustMeta = TrustMeta(
                    props.pathType,
                    props.filePath,
                    props.password
            )
        }

        var socketFactory: SSLSocketFactory? = null
        try {
            socketFactory = SslUtils.createSocketFactory(trustMeta, true)
        } catch (e: Cse) {
            e.printStackTrace()
        }

        val builder = OkHttpClient.Builder()
        // A Cse failure or a null factory falls back to OkHttp's default TLS settings.
        if (socketFactory == null) {
            client = builder.build()
        } else {
            val trustManager = SslUtils.getTrustManager(trustMeta)
            // The two-argument sslSocketFactory is used only when the trust manager is an
            // X509TrustManager.
            client = if (trustManager !is X509TrustManager) builder.sslSocketFactory(socketFactory).build()
            else builder.sslSocketFactory(socketFactory, trustManager).build()
        }
    }




}
