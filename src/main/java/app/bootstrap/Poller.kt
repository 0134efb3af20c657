/*
 * Loops forever on the thread that runs it, recording process uptime and stalls in
 * SdkBootstrap.prefStore. Each tick writes the time since processStartMillis under a per-process
 * key. When more than 180000 ms have passed since the previous tick, it adds the gap to a stored
 * total and raises a stall count. The sleep grows with uptime, so early ticks are dense and later
 * ones sparse.
 */
package app.bootstrap

import android.os.SystemClock
import app.di.Strings
import app.prefs.PrefsStore

object Poller : Runnable {

    override fun run() {
        var lastTick = SystemClock.elapsedRealtime()

        while (true) {
            val now = SystemClock.elapsedRealtime()
            // The !! throws and ends the loop if prefStore is null, so the store must exist before
            // run starts.
            var store = SdkBootstrap.prefStore!!
            var key = Strings.decode("")
            val fullKey = SdkBootstrap.formatKey(key, SdkBootstrap.processName)
            val startTime = SdkBootstrap.processStartMillis
            store.putLong(fullKey, now - startTime)

            val gap = now - lastTick
            // A long gap between ticks is added to a running total and counted
            if (gap > 180000) {
                store = SdkBootstrap.prefStore!!
                key = Strings.decode("")
                val totalKey = SdkBootstrap.formatKey(key, SdkBootstrap.processName)
                store.putLong(totalKey, PrefsStore.getLong(store, totalKey, 0, 2) + gap)

                val countStore = SdkBootstrap.prefStore!!
                val countKey = SdkBootstrap.formatKey(Strings.decode(""), SdkBootstrap.processName)
                countStore.putLong(countKey, PrefsStore.getLong(countStore, countKey, 0, 2) + 1L)
            }

            val elapsed = now - SdkBootstrap.processStartMillis
            try {
                // The sleep is 100 ms under 10 s of uptime, 1 s under 1 min, 5 s under 5 min, and
                // 1 min after that.
                if (elapsed < 10000) Thread.sleep(100)
                else if (elapsed < 60000) Thread.sleep(1000)
                else if (elapsed < 300000) Thread.sleep(5000)
                else Thread.sleep(60000)
            } catch (e: InterruptedException) {
                // An interrupt is only printed; the loop carries on and never exits.
                e.printStackTrace()
            }
            // lastTick takes the time read before the sleep, so the next gap covers this sleep
            // plus any delay. After a normal 60 s sleep the gap is about 60000 ms, which stays
            // under the threshold.
            lastTick = now
        }
    }
}
