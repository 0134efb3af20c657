/*
 * Declares the attribution tracker's calls. Nothing here enforces their order, so every rule on
 * when they run lives in the implementation.
 */
package app.analytics

/**
 * The attribution tracker held in wwkk.attributionTracker (AttributionTrackerImpl). init sets up
 * the attribution SDK; start, stop and resetSession count active days; flush reports the session
 * at most once a day; logEvent stores the value that getSessionId returns.
 */
interface Analytics {
    fun init()

    fun start()

    fun stop()

    fun flush()

    fun logEvent(sessionId: String?)

    fun logEventWithParams(params: MutableMap<String, *>?)

    fun getSessionId(): String?

    fun resetSession()
}
