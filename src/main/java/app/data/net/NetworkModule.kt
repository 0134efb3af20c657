/*
 * Prepares a shared OkHttp client configuration for JSON calls and holds an injected Gson. During
 * construction, clientBuilder gets a header-setting interceptor, then a logging interceptor, then
 * 30-second connect and read timeouts. The retrofit field starts null and is not assigned here.
 */
package app.data.net

import com.google.gson.Gson
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import okhttp3.logging.HttpLoggingInterceptor.Level
import retrofit2.Retrofit

@Singleton
class NetworkModule @Inject constructor(val gson: Gson) {
    var retrofit: Retrofit? = null
    val connectTimeoutSeconds = 30
    val readTimeoutSeconds = 30
    val headerName = "Content-Type"
    val headerValue = "application/json; charset=utf-8"
    val clientBuilder: OkHttpClient.Builder = OkHttpClient.Builder()
    /**
     * Rebuilds each request with Content-Type set, replacing any existing value, and re-applies
     * the original method and body so both are kept.
     */
    var headerInterceptor: Interceptor = Interceptor {
        val original = it.request()
        val request = original.newBuilder().apply {
            header(headerName, headerValue)
            val methodName = original.method()
            val requestBody = original.body()
            method(methodName, requestBody)
        }.build()
        it.proceed(request)
    }

    init {
        // Application interceptors run in the order added, so the logging interceptor sees
        // requests that already carry the Content-Type header.
        clientBuilder.addInterceptor(headerInterceptor)
        val logging = HttpLoggingInterceptor()
        var level = Level.HEADERS
        logging.level = level
        // The level is assigned twice; the final value, BODY, applies, so headers and bodies are
        // both logged.
        level = Level.BODY
        logging.level = level
        clientBuilder.addInterceptor(logging)
        clientBuilder.connectTimeout(
            connectTimeoutSeconds.toLong(), TimeUnit.SECONDS
        )
        clientBuilder.readTimeout(
            readTimeoutSeconds.toLong(), TimeUnit.SECONDS
        )
    }

}
