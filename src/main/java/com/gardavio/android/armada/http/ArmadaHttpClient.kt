/*
 * Builds one shared OkHttp client whose TLS trust can come from a key store or certificate file
 * named in ArmadaManager.settings, then uses it to send query-string requests and JSON POST
 * requests. The init block reads the certificate source, path and password. It tries to load the
 * file as a key store and, if that fails, as a list of certificates, and it assigns client only
 * when setup succeeds. Every request method goes through buildRequest, which turns a parameter map
 * into a query string or one encoded payload, adds the user id and header values, and picks POST
 * when a body is given. When client is null, the request methods throw or report failure instead
 * of sending.
 */
package com.gardavio.android.armada.http

import android.net.Uri
import android.os.Environment
import android.text.TextUtils
import com.google.gson.Gson as JsonCodec
import app.ads.remote.OkHttpResponseCallback
import app.ads.remote.ResponseCallback
import app.armada.storage.PolicyLogger
import app.crypto.PayloadDecoder
import app.di.Strings
import com.gardavio.android.armada.sdk.ArmadaManager
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.security.KeyManagementException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The constructor is private, so the only instance is the one created by the companion's lazy
 * holder, and the init block runs once per process. If ArmadaManager.appContext or settings is
 * still null at the first getInstance call, the cached instance keeps a null client for good.
 */
class ArmadaHttpClient private constructor() {
    /**
     * Stays null when the context or settings are missing, the certificate can't be loaded, trust
     * setup fails, or build() throws; the three request methods check it before sending.
     */
    @JvmField
    var client: OkHttpClient? = null

    /**
     * Three outcomes are possible: no context or settings leaves initSuccess false;
     * skipCustomCertificate() builds a client with only the timeouts; otherwise the custom trust
     * path must succeed all the way through.
     */
    init {
        // The timeouts go on the builder before any trust setup, so both the default and
        // custom-certificate clients get the 10-second connect and read limits.
        val clientBuilder = OkHttpClient.Builder()
                .connectTimeout(MAX_TIME_OUT.toLong(), TimeUnit.SECONDS)
                .readTimeout(MAX_TIME_OUT.toLong(), TimeUnit.SECONDS)

        // Set true in only two places: the skip branch and the end of a successful trust setup.
        // Every other path leaves the client unbuilt.
        var initSuccess = false
        val context = ArmadaManager.appContext
        val consentChecker = ArmadaManager.settings
        if (context != null && consentChecker != null) {
            if (!consentChecker.skipCustomCertificate()) {
                val source = consentChecker.getCertificateSource()
                val certificatePath = consentChecker.getCertificatePath()
                val certificatePassword = consentChecker.getCertificatePassword()

                // Remains null when the source matches none of the four branches or opening the
                // file throws; the keyStore then also stays null and the whole certificate block
                // is skipped.
                var buffInputStream: BufferedInputStream? = null
                // 密钥库
                var keyStore: KeyStore? = null

                // No client is built when the certificate can't be opened
                try {
                    //Android apk----------------
                    if (Strings.decode("") == source) {
                        // The path is resolved against the APK's assets folder.
                        buffInputStream = BufferedInputStream(
                            context.resources.assets.open(
                                certificatePath
                            )
                        )


                        //应用内部存储------------
                    } else if (Strings.decode("") == source) {
                        // The path is resolved inside the app's private files directory.
                        buffInputStream = BufferedInputStream(
                            FileInputStream(
                                File(
                                    context.filesDir,
                                    certificatePath
                                )
                            )
                        )

                    } else if (Strings.decode("") == source) {
                        // The path is resolved inside the app's external Downloads files
                        // directory; if getExternalFilesDir returns null, File treats the path as
                        // if no parent were given.
                        buffInputStream = BufferedInputStream(
                            FileInputStream(
                                File(
                                    context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                                    certificatePath
                                )
                            )
                        )
                    } else if (Strings.decode("") == source) {
                        // The path is used as given, with no base directory.
                        buffInputStream = BufferedInputStream(
                            FileInputStream(
                                File(
                                    certificatePath
                                )
                            )
                        )
                    }
                    // A key store of the platform default type is created only once a stream is
                    // open. If getInstance throws, the stream stays open but keyStore is null, so
                    // loading is skipped.
                    if (buffInputStream != null) {
                        keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
                    }
                } catch (e: KeyStoreException) {
                } catch (e: RuntimeException) {
                } catch (e: IOException) {
                }

                // Both the stream and the key store are needed before anything is loaded.
                if (buffInputStream != null && keyStore != null) {
                    var errorMessage = ""
                    var keyStoreSuccess: Boolean
                    var keyManagerError: Exception? = null

                    // First attempt: treat the file as a key store protected by the configured
                    // password. A null password still loads, but passes null to the key store.
                    try {
                        // 加载证书
                        buffInputStream.mark(Int.MAX_VALUE)
                        keyStore.load(
                            buffInputStream,
                            if (certificatePassword != null) certificatePassword.toCharArray() else null
                        )
                        // A successful load here stays successful even if the certificate pass
                        // below throws, because no catch block clears keyStoreSuccess.
                        keyStoreSuccess = true
                    } catch (e: IOException) {
                        // Only the first failure is kept in keyManagerError; the second stage
                        // checks it to decide whether to rewind and retry.
                        keyManagerError = e
                        errorMessage = "" + "" + e.toString()
                        keyStoreSuccess = false
                    } catch (e: NoSuchAlgorithmException) {
                        keyManagerError = e
                        errorMessage = "" + "" + e.toString()
                        keyStoreSuccess = false
                    } catch (e: RuntimeException) {
                        keyManagerError = e
                        errorMessage = "" + "" + e.toString()
                        keyStoreSuccess = false
                    } catch (e: CertificateException) {
                        keyManagerError = e
                        errorMessage = "" + "" + e.toString()
                        keyStoreSuccess = false
                    }

                    // When the file isn't a key store, read it as certificates into an empty one
                    try {
                        // The rewind works only because of the mark taken before the first load;
                        // the mark limit of Int.MAX_VALUE lets the buffered stream replay
                        // everything the failed load consumed.
                        if (keyManagerError != null) {
                            // Certificates are read from the start of the stream.
                            buffInputStream.reset()
                            // Loading with null initializes an empty key store, which
                            // setCertificateEntry needs; the failed load may have left it
                            // uninitialized.
                            keyStore.load(null, null)
                        }

                        //证书工厂
                        val certificateFactory = CertificateFactory.getInstance(Strings.decode(""))
                        // Aliases are the certificates' positions in the file. For example, a file
                        // with three certificates yields entries named 0, 1 and 2.
                        var index = 0
                        for (certificate in certificateFactory
                                .generateCertificates(buffInputStream)) {
                            // 密钥库证书入口
                            val certificateAlias = index.toString()
                            index++

                            // 设置证书入口
                            keyStore.setCertificateEntry(
                                certificateAlias,
                                certificate
                            )
                        }
                        keyStoreSuccess = true
                    } catch (e: KeyStoreException) {
                        // Second-stage errors are appended to any first-stage message, while
                        // keyManagerError keeps the earlier failure when there was one.
                        if (!TextUtils.isEmpty(errorMessage)) {
                            errorMessage = errorMessage + ""
                        }
                        if (keyManagerError == null) {
                            keyManagerError = e
                        }
                        errorMessage = errorMessage + "" + e.toString()
                    } catch (e: RuntimeException) {
                        if (!TextUtils.isEmpty(errorMessage)) {
                            errorMessage = errorMessage + ""
                        }
                        if (keyManagerError == null) {
                            keyManagerError = e
                        }
                        errorMessage = errorMessage + "" + e.toString()
                    } catch (e: IOException) {
                        if (!TextUtils.isEmpty(errorMessage)) {
                            errorMessage = errorMessage + ""
                        }
                        if (keyManagerError == null) {
                            keyManagerError = e
                        }
                        errorMessage = errorMessage + "" + e.toString()
                    } catch (e: NoSuchAlgorithmException) {
                        if (!TextUtils.isEmpty(errorMessage)) {
                            errorMessage = errorMessage + ""
                        }
                        if (keyManagerError == null) {
                            keyManagerError = e
                        }
                        errorMessage = errorMessage + "" + e.toString()
                    } catch (e: CertificateException) {
                        if (!TextUtils.isEmpty(errorMessage)) {
                            errorMessage = errorMessage + ""
                        }
                        if (keyManagerError == null) {
                            keyManagerError = e
                        }
                        errorMessage = errorMessage + "" + e.toString()
                    }

                    // When both stages fail, the only effect is an optional debug log. initSuccess
                    // stays false, so client remains null.
                    if (!keyStoreSuccess) {
                        if (ArmadaManager.debugLogging) {
                            PolicyLogger.error(
                                Strings.decode("")
                                        + errorMessage
                                        + Strings.decode("") + keyManagerError
                            )
                        }
                    } else {
                        // 信任管理器
                        var trustManagerFactory: TrustManagerFactory? = null
                        // SSL-Context
                        var sslContext: SSLContext? = null
                        // The trust manager factory is initialized from the loaded key store, so
                        // only its certificates are trusted. Key managers are passed as null, so
                        // no client certificate is offered.
                        var sslSuccess = true
                        try {
                            // 信任管理器工厂
                            trustManagerFactory = TrustManagerFactory.getInstance(
                                TrustManagerFactory.getDefaultAlgorithm()
                            )
                            // 设置信任管理器
                            trustManagerFactory!!.init(keyStore)

                            // SSL-Context
                            sslContext = SSLContext.getInstance(Strings.decode(""))
                            // 初始化 SSL-Context
                            sslContext!!.init(
                                null, trustManagerFactory.trustManagers, SecureRandom()
                            )
                        } catch (e: KeyStoreException) {
                            sslSuccess = false
                            val error = Strings.decode("") + e + Strings.decode("")
                            if (ArmadaManager.debugLogging) {
                                PolicyLogger.error(
                                    Strings.decode("") + error + Strings.decode(
                                        ""
                                    ) + errorMessage
                                )
                            }
                        } catch (e: KeyManagementException) {
                            sslSuccess = false
                            val error = Strings.decode("") + e + Strings.decode("")
                            if (ArmadaManager.debugLogging) {
                                PolicyLogger.error(
                                    Strings.decode("") + error + Strings.decode(
                                        ""
                                    ) + errorMessage
                                )
                            }
                        } catch (e: RuntimeException) {
                            sslSuccess = false
                            val error = Strings.decode("") + e + Strings.decode("")
                            if (ArmadaManager.debugLogging) {
                                PolicyLogger.error(
                                    Strings.decode("") + error + Strings.decode(
                                        ""
                                    ) + errorMessage
                                )
                            }
                        } catch (e: NoSuchAlgorithmException) {
                            sslSuccess = false
                            val error = Strings.decode("") + e + Strings.decode("")
                            if (ArmadaManager.debugLogging) {
                                PolicyLogger.error(
                                    Strings.decode("") + error + Strings.decode(
                                        ""
                                    ) + errorMessage
                                )
                            }
                        }

                        // sslContext and trustManagerFactory are non-null here, because every
                        // catch block above clears sslSuccess.
                        if (sslSuccess) {
                            // SSL-Socket-Factory
                            val sslSocketFactory = sslContext!!.socketFactory
                            if (sslSocketFactory != null) {
                                val trustManagers = trustManagerFactory!!.trustManagers
                                // The first trust manager is cast to X509TrustManager and passed
                                // to OkHttp together with the socket factory; the single-argument
                                // overload is used only when the factory returned no trust
                                // managers.
                                if (trustManagers.isNotEmpty()) {
                                    // X509-Trust-Manager
                                    val x509TrustManager = trustManagers[0] as X509TrustManager
                                    clientBuilder.sslSocketFactory(
                                        sslSocketFactory, x509TrustManager
                                    )
                                } else {
                                    clientBuilder.sslSocketFactory(sslSocketFactory)
                                }
                            }
                            initSuccess = true
                        }
                    }
                }
            } else {
                // With custom certificates skipped, the client uses the platform's default trust.
                initSuccess = true
            }
        }

        // Any exception from build() is printed and swallowed, leaving client null.
        if (initSuccess) {
            try {
                client = clientBuilder.build()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Create request.
     *
     * @param url
     * @param headParams
     * @param params
     * @param requestBody if not null, it's a post method, or it's a get method
     * @param userId
     *
     * @return Request instance
     */
    @Throws(Exception::class)
    fun buildRequest(
        url: String,
        headParams: Map<String, String>?,
        params: MutableMap<String, Any>?,
        requestBody: RequestBody?,
        userId: String?
    ): Request {
        // The URL, headers and method are set on this builder in order, and then it is built once
        // at the end.
        val requestBuilder = Request.Builder()
        val req: Request

        //Check params
        if (params != null) {
            val urlBuilder = StringBuilder(url)
            val paramsBuilder = StringBuilder()

            //Check whether params are sent as one encoded JSON payload or not
            var encrypt = false
            // The flag entry is removed from the caller's map so it never becomes a parameter
            // itself. A non-Boolean value makes the cast throw, and the exception reaches the
            // caller.
            if (params.containsKey(Strings.decode(""))) {
                encrypt = params.remove(Strings.decode("")) as Boolean
            }

            var i = 0
            if (!encrypt) {
                // Each list element becomes its own repeated key. For example, a=[1,2], b=3 yields
                // three pairs, with a appearing twice. i counts calls, including null values that
                // appendParam skips.
                for ((key, value) in params) {
                    if (value is List<*>) {
                        for (`object` in value as List<*>) {
                            appendParam(paramsBuilder, key, `object`)
                            i++
                        }
                        continue
                    } else {
                        appendParam(paramsBuilder, key, value)
                        i++
                    }
                }
                if (i > 0) {
                    // This replaces the first character, which is the separator that appendParam
                    // put before the first pair.
                    paramsBuilder.replace(0, 1, Strings.decode(""))
                }
            } else {
                // In encoded mode, all parameters go into one JSON object, with lists turned into
                // arrays. A put that throws JSONException is printed, and that key is left out.
                val paramsJsonObject = JSONObject()
                for ((key, value) in params) {
                    try {
                        if (value is List<*>) {
                            val pJSONArray = JSONArray()
                            for (`object` in value as List<*>) {
                                pJSONArray.put(`object`)
                            }
                            paramsJsonObject.put(key, pJSONArray)
                        } else {
                            paramsJsonObject.put(key, value)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
                // An empty object adds nothing, so the request uses the bare url.
                if (paramsJsonObject.length() > 0) {
                    val paramsJsonObjectString = paramsJsonObject.toString()
                    // The encoded JSON string goes through Uri.encode so that it can sit in the
                    // query as one value.
                    val encryptParamsJsonObjectString = PayloadDecoder
                        .encode(paramsJsonObjectString)

                    paramsBuilder.append(Strings.decode(""))
                    paramsBuilder.append(Uri.encode(encryptParamsJsonObjectString))
                }
            }
            // The built text is appended directly to url, so url must already end where parameters
            // may start.
            urlBuilder.append(paramsBuilder.toString())
            requestBuilder.url(urlBuilder.toString())
        } else {
            requestBuilder.url(url)
        }

        //Add user id to request header
        if (!TextUtils.isEmpty(userId)) {
            // The header is added only for a non-null, non-empty id; its value is a fixed decoded
            // prefix followed by the id.
            requestBuilder.addHeader(Strings.decode(""), Strings.decode("") + userId!!)
        }

        //Request header parameter
        if (headParams != null) {
            // addHeader keeps duplicates rather than replacing a header of the same name.
            for ((key, value) in headParams) {
                requestBuilder.addHeader(key, value)
            }
        }

        //Set body parameters
        if (requestBody != null) {
            // A body makes the request a POST; otherwise the builder keeps OkHttp's default GET.
            req = requestBuilder.post(requestBody).build()
        } else {
            req = requestBuilder.build()
        }

        return req
    }

    /**
     * Null values are skipped. Keys and values are appended as text without URL encoding, with the
     * value converted through toString.
     */
    fun appendParam(
        paramsBuilder: StringBuilder, key: String,
        value: Any?
    ) {
        if (value == null) {
            return
        }
        paramsBuilder.append(Strings.decode(""))
        paramsBuilder.append(key)
        paramsBuilder.append(Strings.decode(""))
        paramsBuilder.append(value)
    }

    /**
     * Do sync request.
     *
     * @param url
     * @param params
     *
     * @return Response of okttp
     */
    @Throws(Exception::class)
    fun execute2(url: String, params: MutableMap<String, Any>): Response {
        Strings.decode("")
        Strings.decode("")

        // A null settings object gives a null user id, so buildRequest adds no user header.
        val userId = ArmadaManager.settings?.getUserId()
        val request = buildRequest(url, null, params, null, userId)

        val response: Response
        // The call runs synchronously on the caller's thread. The caller owns the returned
        // Response and must close it.
        if (client != null) {
            response = client!!.newCall(request).execute()
        } else {
            throw IllegalStateException(Strings.decode(""))
        }

        return response
    }

    /**
     * Just post.
     *
     * @param url
     * @param params
     * @param object
     *
     * @return Response of okttp
     *
     */
    @Throws(Exception::class)
    fun postJson(url: String, params: Map<String, String>?, `object`: Any?): Response {
        Strings.decode("")
        Strings.decode("")

        val userId = ArmadaManager.settings?.getUserId()
        // The object is serialized with Gson into a JSON body, which makes buildRequest send a
        // POST with no query parameters.
        val request = buildRequest(
            url, null, null,
            RequestBody.create(
                JSON_MEDIA_TYPE, JsonCodec().toJson(`object`)
            ), userId
        )

        val response: Response
        if (client != null) {
            // Like execute2, this blocks the calling thread and throws IllegalStateException when
            // no client was built.
            response = client!!.newCall(request).execute()
        } else {
            throw IllegalStateException(Strings.decode(""))
        }

        return response
    }

    /**
     * Do async request.
     *
     * @param url
     * @param params
     * @param callback
     */
    fun enqueue2(
            url: String, params: MutableMap<String, Any>?,
            callback: ResponseCallback<*>
    ) {
        Strings.decode("")
        Strings.decode("")
        Strings.decode("")
        Strings.decode("")
        Strings.decode("")

        // Failures are reported through the callback rather than thrown, so callers of enqueue2
        // only need to handle notifyFailure.
        if (TextUtils.isEmpty(url)) {
            callback.notifyFailure(IllegalArgumentException(Strings.decode("")))
            return
        }

        if (client == null) {
            callback.notifyFailure(IllegalStateException(Strings.decode("")))
            return
        }

        val request: Request
        // Exceptions from buildRequest, such as a bad flag cast, are sent to the callback instead
        // of propagating.
        try {
            val userId = ArmadaManager.settings?.getUserId()
            request = buildRequest(url, null, params, null, userId)
        } catch (e: Exception) {
            callback.notifyFailure(e)
            return
        }

        // The request runs on OkHttp's dispatcher threads. OkHttpResponseCallback receives this
        // client and the caller's callback to deliver the result.
        client!!.newCall(request)
                .enqueue(OkHttpResponseCallback(this, callback))
    }

    companion object {
        val JSON_MEDIA_TYPE = MediaType.parse(Strings.decode(""))

        /**
         * This value is in seconds and is applied to both the connect and read timeouts.
         */
        private const val MAX_TIME_OUT = 10

        //application single instance
        fun getInstance() = clientHolder.value

        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls construct only one
         * instance. The certificate file I/O happens on whichever thread calls getInstance first.
         */
        private val clientHolder = lazy { ArmadaHttpClient() }
    }
}
