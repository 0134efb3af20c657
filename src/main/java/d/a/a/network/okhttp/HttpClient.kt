/*
 * Holds two OkHttp clients and posts JSON through them asynchronously. CLIENT is a default client,
 * while TRUST_CLIENT gets a custom SSL socket factory and trust manager built from the trust
 * section of the app config. The init blocks run in order on first use of the object and set both
 * clients. `postJson` serializes the body with Gson, adds the token as an auth cookie, enqueues
 * the call on the chosen client and reports setup errors through the callback.
 */
package d.a.a.network.okhttp

import android.text.TextUtils
import app.config.AppConfig
import app.core.JsonUtils
import app.data.AssetUtils
import com.fenreto.p.TrustMeta
import com.dorvitec.business.wwkk
import com.google.gson.Gson
import javax.net.ssl.SSLException
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import app.cache.SslUtils

internal object HttpClient {

    private val JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8")
    private val CLIENT: OkHttpClient
    /**
     * Null only when a trust section exists but SSL setup failed; with no trust section it is an
     * ordinary default client.
     */
    private var TRUST_CLIENT: OkHttpClient? = null

    init {
        CLIENT = OkHttpClient.Builder().build()
    }

    /**
     * The trust client is left null when a trust config is set but its SSL setup fails.
     */
    init {
        val builder = OkHttpClient.Builder()
        val data = trustMeta()
        var needThrow = false
        if (data != null) {
            val meta = trustMeta()
            var sslSocketFactory: SSLSocketFactory? = null
            var trustManager: X509TrustManager? = null
            if (meta != null) {
                try {
                    sslSocketFactory = SslUtils.createSocketFactory(meta, true)
                } catch (e: SSLException) {
                }
                // The trust manager is looked up by the meta's string form, after the socket
                // factory is created.
                val x509TrustManager = SslUtils.trustManagers[meta.toString()]
                trustManager = if (x509TrustManager is X509TrustManager) {
                    x509TrustManager
                } else null
            }
            // Both pieces are needed; if either is missing the trust client is not built at all.
            if (sslSocketFactory != null && trustManager != null) {
                builder.sslSocketFactory(sslSocketFactory, trustManager)
            } else needThrow = true
        }
        if (!needThrow) {
            TRUST_CLIENT = builder.build()
        }
    }

    private fun trustMeta(): TrustMeta? {
        if (wwkk.wkbConfig == null || wwkk.wkbConfig!!.packageName == null) {
            val appCoreJson = AssetUtils.readAsset("wkbcj")
            try {
                wwkk.wkbConfig = JsonUtils.fromJson(appCoreJson, AppConfig::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val jsonTrust = wwkk.wkbConfig!!.trust
        // Trust is skipped when the config has none, or in debug builds whose trust entry sets
        // disableForDebug.
        return if (jsonTrust == null || (wwkk.debugEnabled && jsonTrust.disableForDebug)) {
            null
        } else TrustMeta(jsonTrust.pathType, jsonTrust.filePath, jsonTrust.password)
    }

    fun getClient(trust: Boolean = true): OkHttpClient? {
        // The trust client is the default choice.
        return if (trust) TRUST_CLIENT else CLIENT
    }

    fun postJson(url: String?, body: Any?, token: String?, callback: ResponseCallback<*>?, trust: Boolean = true) {
        // Only reported when there is a callback to tell.
        if (TextUtils.isEmpty(url) && callback != null) {
            callback.onError(IllegalArgumentException("Url is empty."))
            return
        }

        var requestBody: RequestBody? = null
        // A null body is serialized by Gson as the text null.
        requestBody = RequestBody.create(JSON_MEDIA_TYPE, Gson().toJson(body))

        val builder: Request.Builder = Request.Builder()
            .url(url)
        if (!TextUtils.isEmpty(token)) {
            // The token travels as an auth_token cookie rather than an authorization header.
            builder.addHeader("Cookie", "auth_token=$token")
        }
        if (requestBody != null) {
            builder.post(requestBody)
        }

        val request: Request = builder.build()

        val httpClient = if (trust) getClient() else getClient(false)
        if (httpClient != null) {
            // Runs asynchronously; results reach the caller's callback through the
            // ResponseCallback2 wrapper.
            httpClient.newCall(request).enqueue(ResponseCallback2(callback))
        } else {
            if (callback != null) {
                // Reached when the trust client was not built and trust was requested.
                callback.onError(IllegalStateException("OkHttpClient build exception."))
            }
        }
    }
}
