/*
 * Reads both clocks at construction. elapsedRealtime is not moved by wall-clock changes and keeps
 * counting in deep sleep, while startMillis gives the reported wall-clock start.
 */
package app.tracer

import android.os.SystemClock

/**
 * A time stamp taken when a page, app session or foreground/background change starts: wall-clock
 * and elapsed-realtime milliseconds, and the page it started on. A new instance is stamped with
 * the current time; callers update the fields in place when they reuse it.
 */
class PageTiming {
    var startMillis: Long = System.currentTimeMillis()
    var startRealtime: Long = SystemClock.elapsedRealtime()
    var pageName: String? = null
}
