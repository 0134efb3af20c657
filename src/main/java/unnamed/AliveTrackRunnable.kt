/*
 * Runs a never-ending loop that keeps liveness records in AliveStateBackup.storage, choosing its
 * behaviour from the integer type. The companion holds one shared instance per supported type.
 * Type 1 writes per-process keys built with AliveStateBackup.buildKey and adds to running totals
 * between passes. Because run never returns, each instance needs its own thread, and storage must
 * already be set, since every write dereferences it with !!.
 */
package unnamed

import android.os.SystemClock
import app.lag.alive.AliveStateBackup

/**
 * Type 0 records the last live wall-clock time every second.
 * Type 1 records alive duration, last alive time and detected suspensions.
 */
class AliveTrackRunnable(@JvmField val type: Int) : Runnable {
    /**
     * Any type other than 0 or 1 makes run throw straight away.
     */
    companion object {
        @JvmField
        val LIVE_TRACK = AliveTrackRunnable(0)
        @JvmField
        val ALIVE_TRACK = AliveTrackRunnable(1)
    }

    override fun run() {
        when (type) {
            0 -> while (true) {
                // The key is overwritten each pass, so it holds only the newest stamp.
                AliveStateBackup.storage!!.putLong("live_track_known_last_live_time", System.currentTimeMillis())
                try {
                    // Any exception, interruption included, is printed and swallowed, so this loop
                    // cannot be stopped by interrupting its thread.
                    Thread.sleep(1_000)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }

            1 -> {
                // Seeded with the current time, so the first pass sees a zero gap and never
                // records a suspension.
                var lastAliveTime = SystemClock.elapsedRealtime()
                while (true) {
                    val now = SystemClock.elapsedRealtime()
                    val aliveDuration = now - AliveStateBackup.startTime
                    AliveStateBackup.storage!!.putLong(
                        AliveStateBackup.buildKey(
                            "alive_duration",
                            AliveStateBackup.processName
                        ),
                        aliveDuration
                    )
                    AliveStateBackup.storage!!.putLong(
                        AliveStateBackup.buildKey(
                            "last_alive_time",
                            AliveStateBackup.processName
                        ),
                        now
                    )
                    // This is the whole time since the previous pass, normal sleep included. For
                    // example, passes at 600000 and 900000 give 300000, which is over 180000, so
                    // that full 300000 is added to suspend_duration.
                    val duration = now - lastAliveTime
                    lastAliveTime = now

                    // A gap of more than three minutes between two wake-ups counts as a suspension
                    if (duration > 180_000) {
                        AliveStateBackup.storage!!.addDuration(
                            AliveStateBackup.buildKey(
                                "suspend_duration",
                                AliveStateBackup.processName
                            ),
                            duration
                        )
                        // addDuration serves as a counter here, adding 1 for each detected
                        // suspension.
                        AliveStateBackup.storage!!.addDuration(
                            AliveStateBackup.buildKey(
                                "suspend_count",
                                AliveStateBackup.processName
                            ), 1
                        )
                    }
                    try {
                        // The interval backs off with uptime, so an aliveDuration of 120000 sleeps
                        // 5 s. Since the longest sleep is 60 s, a gap over 180 s means the thread
                        // woke far later than planned.
                        if (aliveDuration < 1 * 60_000) {
                            Thread.sleep(1_000)
                        } else if (aliveDuration < 5 * 60_000) {
                            Thread.sleep(5_000)
                        } else {
                            Thread.sleep(60_000)
                        }
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                }
            }

            else -> throw NullPointerException()
        }
    }
}
