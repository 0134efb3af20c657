/*
 * Adapts an OkHttp Callback to a ResponseCallback. I/O failures go to notifyFailure, and a 200
 * response with a body is read and parsed. Other responses report success with null data, and
 * ResponseCallback posts each notification to the main thread.
 */
package app.ads.remote

import app.di.Strings
import com.gardavio.android.armada.http.ArmadaHttpClient
import com.google.gson.Gson
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class OkHttpResponseCallback(val client: ArmadaHttpClient?, val callback: ResponseCallback<*>?) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        Strings.decodeLabel("")
        Strings.decodeLabel("")
        callback?.notifyFailure(e)
    }

    override fun onResponse(call: Call, response: Response) {
        Strings.decodeLabel("")
        Strings.decodeLabel("")
        val body = response.body()
        if (callback == null) {
            // Nothing need to do.
        } else if (response.code() == 200 && body != null) {
            try {
                val data = body.string()
                // responseType comes from the subclass's type argument. For example, a
                // ResponseCallback<String> gets the body text unchanged, while a
                // ResponseCallback<AdConfig2> gets an object parsed by Gson.
                if (callback.responseType == String::class.java) {
                    callback.notifySuccess(response.code(), data)
                } else {
                    val dataObject: Any? = Gson().fromJson<Any>(data, callback.responseType)
                    callback.notifySuccess(response.code(), dataObject)
                }
            } catch (e: Exception) {
                // Read or parse errors, such as malformed JSON, go to onError instead of
                // onSuccess.
                callback.notifyFailure(e)
            }
        } else {
            callback.notifySuccess(response.code(), null)
        }
        if (client == null) {
            throw NullPointerException()
        }
        try {
            body?.close()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }
}
