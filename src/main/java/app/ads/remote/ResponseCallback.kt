package app.ads.remote

import android.os.Handler
import android.os.Looper
import app.di.Strings
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

abstract class ResponseCallback<T> {
    /**
     * Returns the actual parameterized type, rather than generics are
     * removed during compile time.
     */
    val responseType: Type
        get() {
            val type =
                (javaClass.genericSuperclass ?: throw TypeCastException(Strings.decodeLabel(""))) as ParameterizedType
            return type.actualTypeArguments[0]
        }

    /**
     * Override this method to receive the response.
     *
     * @param code An HTTP response code. For example, 404 means the given url
     *             does not exist.
     * @param data The response mapped to the actual request's type, or null
     *             when the response code is not 200.
     */
    abstract fun onSuccess(code: Int, data: T)

    /**
     * Override this method to handle the error happened when requesting the data.
     *
     * @param e An [Exception] indicates what error happens, due to network failure
     * or json format error.
     */
    abstract fun onError(e: Exception)

    /**
     * Notify the result code and the given response object to the callback on the main thread.
     *
     * @param code An HTTP response code. For example, 404 means the given url
     *             does not exist.
     * @param data The response body, either as a string or parsed, or null.
     */
    @Suppress("UNCHECKED_CAST")
    fun notifySuccess(code: Int, data: Any?) {
        val handler = Handler(Looper.getMainLooper())
        handler.post {
            try {
                this@ResponseCallback.onSuccess(code, data as T)
            } catch (e: ClassCastException) {
                this@ResponseCallback.onError(e)
            }
        }
    }

    /**
     * Notify the error information that happened during the request on the main thread.
     *
     * @param error The actual [Exception] that happened during the request.
     */
    fun notifyFailure(error: Exception) {
        Strings.decodeLabel("")
        val handler = Handler(Looper.getMainLooper())
        handler.post {
            onError(error)
        }
    }

}
