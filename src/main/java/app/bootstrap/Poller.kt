package app.bootstrap

import android.os.SystemClock
import app.di.Strings

object Poller : Runnable {

    override fun run() {
        var lastTick = SystemClock.elapsedRealtime()

        while (true) {
            val now = SystemClock.elapsedRealtime()
            var store = AppState.prefStore!!
            var key = Strings.decode("")
            val fullKey = AppState.formatKey(key, AppState.processName)
            val startTime = AppState.processStartMillis
            store.putLong3(fullKey, now - startTime)

            val gap = now - lastTick
            // A long gap between ticks is added to a running total and counted
            if (gap > 180000) {
                store = AppState.prefStore!!
                key = Strings.decode("")
                val totalKey = AppState.formatKey(key, AppState.processName)
                store.putLong3(totalKey, store.getLong(totalKey) + gap)

                val countStore = AppState.prefStore!!
                val countKey = AppState.formatKey(Strings.decode(""), AppState.processName)
                countStore.putLong3(countKey, countStore.getLong(countKey) + 1L)
            }

            val elapsed = now - AppState.processStartMillis
            try {
                if (elapsed < 10000) Thread.sleep(100)
                else if (elapsed < 60000) Thread.sleep(1000)
                else if (elapsed < 300000) Thread.sleep(5000)
                else Thread.sleep(60000)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            lastTick = now
        }
    }
}
