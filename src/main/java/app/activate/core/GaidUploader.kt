/*
 * Reads the device advertising ID on a background thread and, once activation has succeeded, sends
 * it to the server with a PUT, reporting each outcome as an analytics event. fetchGaid sets
 * isFetching and starts GaidFetchTask. That task reads the ID and, unless ad tracking is limited,
 * registers a GaidUploadTask with ActivateCallbacks. Its onSuccess runs at once if a token is
 * already stored, or later when a token arrives. onSuccess compares the ID with the last uploaded
 * one, stored under "UPLOADED_GAID_INFO", uploads when needed, and records the retry flag.
 * isFetching stays set from fetchGaid until one of these paths clears it.
 */
package app.activate.core

import android.text.TextUtils
import android.util.Log
import app.analytics.session.AnalyticsTracker
import app.analytics.session.EventKeys
import app.core.getCurrentHost
import app.core.JsonUtils
import app.core.SettingStore
import d.a.a.network.okhttp.HttpClient
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.dorvitec.business.config.SettingId
import com.dorvitec.business.wwkk
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.util.Locale

internal object GaidUploader {
    /**
     * Overwritten by each fetch with the latest advertising info.
     */
    var adInfo: AdvertisingIdClient.Info? = null
    /**
     * Set inside the synchronized fetchGaid and cleared on other threads. While a GaidUploadTask
     * waits for activation it stays true, so further fetchGaid calls return early.
     */
    @Volatile
    private var isFetching = false

    /**
     * Written after each upload attempt and shown only in the debug log.
     */
    private var lastUploadTime: Long = 0

    // Indicates whether it is a re-upload
    private var retry = false


    /**
     * Sends a gaidUploadPrecondition event carrying the ID and the precondition code.
     */
    private fun reportResult(id: String?, precondition: Int) {
        val data = hashMapOf<String, Any?>(
            "gaid" to id
        )
        data["precondition"] = precondition
        sendEvent(EventKeys.gaidUploadPrecondition, data)
    }


    /**
     * The synchronized check-and-set stops two concurrent callers from both starting a fetch
     * thread.
     */
    @Synchronized
    fun fetchGaid() {
        if (isFetching) {
            if (wwkk.debugEnabled) Log.v(
                "GaidUpload",
                "fetching gaid"
            )
            return
        }

        isFetching = true
        // Runs the blocking advertising ID lookup off the caller's thread.
        val fetch = Thread(GaidFetchTask)
        fetch.start()
    }

    /**
     * Makes sure wwkk.reporter exists, calls init on it, then logs the event.
     */
    private fun sendEvent(
        event: String,
        eventData: MutableMap<String, Any?>
    ) {
        // Lazily create the shared analytics tracker
        if (wwkk.reporter == null) {
            var tracker = AnalyticsTracker.instance
            if (tracker == null) {
                synchronized(AnalyticsTracker.Companion) {
                    tracker = AnalyticsTracker.instance
                    if (tracker == null) {
                        tracker = AnalyticsTracker()
                        AnalyticsTracker.instance = tracker
                    }
                }
            }
            wwkk.reporter = tracker
        }
        wwkk.reporter!!.init()
        if (wwkk.reporter == null) {
            var tracker = AnalyticsTracker.instance
            if (tracker == null) {
                synchronized(AnalyticsTracker.Companion) {
                    tracker = AnalyticsTracker.instance
                    if (tracker == null) {
                        tracker = AnalyticsTracker()
                        AnalyticsTracker.instance = tracker
                    }
                }
            }
            wwkk.reporter = tracker
        }
        wwkk.reporter!!.logMapEvent(
            event,
            eventData
        )
    }

    private object GaidFetchTask : Runnable {

        override fun run() {
            try {
                adInfo =
                    AdvertisingIdClient.getAdvertisingIdInfo(wwkk.app())


                // With limited ad tracking, precondition -3 is reported with an empty ID, nothing
                // is registered and the flag is cleared.
                if (adInfo != null && adInfo!!.isLimitAdTrackingEnabled) {
                    isFetching = false


                    reportResult("", -3)
                    return
                }


                if (adInfo != null) {
                    if (wwkk.debugEnabled) Log.v(
                        "GaidUpload",
                        "fetchAndUploadGaid: $adInfo"
                    )

                    val id: String? = adInfo!!.id
                    // An empty ID is reported as -1 but still registered; onSuccess then sees it
                    // empty, skips the upload and clears the flag.
                    if (TextUtils.isEmpty(id)) {
                        reportResult(
                            "",
                            -1
                        )
                    }
                    // If no token is stored yet, isActivated starts activation, and onSuccess
                    // waits for the token.
                    ActivateCallbacks.register(GaidUploadTask(id))
                } else {
                    // A null info clears the flag without reporting anything.
                    isFetching = false
                }
            } catch (e: Exception) {
                // Any exception from the lookup or registration clears the flag so that a later
                // fetchGaid can try again.
                isFetching = false
                e.printStackTrace()
            }
        }

        private class GaidUploadTask(private val id: String?) :
            ActivateCallbacks.Callback2 {

            /**
             * The precondition stays 1 for an ID that differs from the last upload. It is 2 when
             * nothing was uploaded yet, -2 for an unchanged ID and -1 for an empty one. Only 1 and
             * 2 lead to a request.
             */
            override fun onSuccess() {
                var result = -1
                var precondition = 1

                if (TextUtils.isEmpty(id)) {
                    if (wwkk.debugEnabled) Log.v(
                        "GaidUpload",
                        "Empty GAID!"
                    )
                    precondition = -1
                } else {
                    val lastUploaded =
                        SettingStore.getInstance(wwkk.app())
                            .getString(
                                "UPLOADED_GAID_INFO",
                                null
                            )
                    if (TextUtils.isEmpty(lastUploaded)) {
                        precondition = 2
                    } else if (id == lastUploaded) {
                        if (wwkk.debugEnabled) Log.v(
                            "GaidUpload",
                            "GAID has not changed since the last upload"
                        )
                        precondition = -2
                    }
                }


                if (precondition == 1 || precondition == 2) {
                    val id = this.id
                    val url = String.format(
                        Locale.US,
                        "https://%s/i/auth/info/v3",
                        getCurrentHost()
                    )
                    val data = hashMapOf<String, Any?>("gaid" to id)

                    val mediaType: MediaType? =
                        MediaType.parse("application/json; charset=utf-8")
                    val body: RequestBody = RequestBody.create(mediaType, JSONObject(data).toString())
                    // The cookie carries ACTIVATE_TOKEN, which Activator2 saves before dispatching
                    // the token.
                    val request: Request =
                        Request.Builder()
                            .url(url)
                            .addHeader(
                                "Cookie",
                                "auth_token=" + SettingStore.getInstance(
                                    wwkk.app()
                                ).getStringById(SettingId.ACTIVATE_TOKEN)
                            )
                            .put(body)
                            .build()
                    val client: OkHttpClient? = HttpClient.getClient()

                    if (client == null) {
                        if (wwkk.debugEnabled) Log.e(
                            "GaidUpload",
                            "uploadGaidInfo: "
                        )
                        // -5 marks a missing HTTP client; no request is made.
                        result = -5
                    } else {
                        val call = client.newCall(request)
                        try {
                            // Blocks the thread that runs onSuccess until the server answers.
                            val response: Response = call.execute()
                            val responseBody: ResponseBody? = response.body()
                            if (responseBody != null) {
                                val responseString: String = responseBody.string()
                                val responseJSON =
                                    JSONObject(responseString)
                                // A missing error_code gives -2, and only 0 counts as success. A
                                // null body leaves result at -1.
                                result =
                                    responseJSON.optInt(
                                        "error_code",
                                        -2
                                    )

                                if (result == 0) {
                                    if (wwkk.debugEnabled) Log.v(
                                        "GaidUpload",
                                        "GAID info upload successfully"
                                    )
                                    // Remembering the ID makes a later call with the same ID end
                                    // with precondition -2, so no request is sent.
                                    SettingStore.getInstance(wwkk.app())
                                        .putString2(
                                            "UPLOADED_GAID_INFO",
                                            id
                                        )
                                }
                            }
                        } catch (e: IOException) {
                            e.printStackTrace()
                            result = -3
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            result = -4
                        }
                    }

                    val gaid = this.id
                    val resultMap = HashMap<String, Any?>()
                    resultMap["gaid"] = gaid
                    resultMap["result"] = result
                    resultMap["retry"] = retry
                    resultMap["precondition"] = precondition
                    // The retry entry reflects the previous attempt, because it is updated only
                    // after this event.
                    sendEvent(EventKeys.gaidUploadRequest, resultMap)

                    lastUploadTime = System.currentTimeMillis()

                    if (wwkk.debugEnabled) Log.v(
                        "GaidUpload",
                        String.format(
                            Locale.US,
                            "UploadSuccess: %s, time: %d",
                            result,
                            lastUploadTime
                        )
                    )
                    // For example, an IOException (-3) makes the next attempt's event report retry
                    // true.
                    retry = result != 0
                }

                // Reached on every path through onSuccess, including skipped uploads, so fetchGaid
                // can run again.
                isFetching = false
            }
        }
    }
}
