/*
 * Contract for receiving the CrashReport built for every uncaught crash.
 */
package app.crash

/**
 * Told of each uncaught crash by UncaughtHandler before the crash is passed on.
 */
interface EventListener {
    fun onEvent(report: CrashReport)
}
