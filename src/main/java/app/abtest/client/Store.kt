/*
 * Declares the A/B test client's calls. init starts the client and Callback2 reports once when
 * that start is over. get, hasKey and remove work on stored values by key, and get takes a caller
 * default.
 */
package app.abtest.client

/**
 * The A/B test client as the rest of the app sees it; ABTestClientImpl is the implementation.
 */
interface Store {
    fun hasKey(param: String): Boolean
    fun remove(key: String?)
    fun init()
    fun get(key: String, defaultValue: String?): String
    /**
     * The experiment mark of this device.
     */
    fun getDeviceId(): String

    /**
     * Told once when init() has finished, whichever path it took.
     */
    interface Callback2 {
        fun onComplete()
    }
}
