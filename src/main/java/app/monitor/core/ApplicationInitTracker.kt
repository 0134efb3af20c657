/*
 * Counts how many times this tracker is constructed per local calendar day, keeping the count and
 * the last construction time in a shared DurationStore. getInitCount reads the stored count back,
 * and the count resets to 1 when the day changes.
 */
package app.monitor.core

import android.content.Context
import app.lag.alive.DurationStore
import java.util.Calendar

class ApplicationInitTracker(context: Context, reporter: PerformanceReporter) {

    private companion object {
        /**
         * Shared by all instances, and each construction replaces it, so getInitCount reads
         * whichever store was set last.
         */
        private var prefs : DurationStore? = null
    }

    init {
        prefs = DurationStore(context, "monitor_compat_sharepreference")

        // A failed or missing read gives 0, which is handled the same way as a first launch.
        val lastTime = prefs?.prefs?.let {
            try {
                it.getLong("last_application_init_time", 0L)
            } catch (e: Exception) {
                0L
            }
        } ?: 0L
        val lastCnt = prefs?.prefs?.let {
            try {
                it.getInt("last_application_init_count", 0)
            } catch (e: Exception) {
                0
            }
        } ?: 0

        if (lastTime == 0L) {
            // 第一启动（从未启动过）
            prefs?.putInt("last_application_init_count", 1)
            prefs?.putLong("last_application_init_time", System.currentTimeMillis())
        } else { // 非第一次启动，同一天启动的次数+1，不同一天则重置启动次数为1
            val calendar = Calendar.getInstance()
            calendar.setTimeInMillis(lastTime)
            val lastYear = calendar.get(Calendar.YEAR)
            val lastMonth = calendar.get(Calendar.MONTH)
            val lastDay = calendar.get(Calendar.DAY_OF_MONTH)
            calendar.setTimeInMillis(System.currentTimeMillis())
            val curYear = calendar.get(Calendar.YEAR)
            val curMonth = calendar.get(Calendar.MONTH)
            val curDay = calendar.get(Calendar.DAY_OF_MONTH)
            // Only year, month and day are compared, using the default calendar. For example, a
            // last time of 23:50 followed by now at 00:10 the next day gives different days, so
            // the count resets to 1.
            if (lastYear == curYear && lastMonth == curMonth && lastDay == curDay) {
                prefs?.putInt("last_application_init_count", lastCnt + 1)
                prefs?.putLong("last_application_init_time", System.currentTimeMillis())
            } else {
                prefs?.putInt("last_application_init_count", 1)
                prefs?.putLong("last_application_init_time", System.currentTimeMillis())
            }
        }
    }

    fun getInitCount(): Int {
        // Before any construction there is no store, and 1 is returned. A null prefs or a failed
        // read returns 0 instead.
        val store = prefs ?: return 1
        var count = 0
        val preferences = store.prefs
        if (preferences != null) {
            try {
                count = preferences.getInt("last_application_init_count", 0)
            } catch (e: Exception) {
            }
        }
        return count
    }
}
