/*
 * Declares the two entry points; implementations decide when a fetch is due.
 */
package app.switches

/**
 * The remote switch configuration: [init] applies the stored switches and schedules fetches,
 * [requestConfig] fetches from the server when due.
 */
interface RemoteConfigManager {
    fun init()

    fun requestConfig()
}
