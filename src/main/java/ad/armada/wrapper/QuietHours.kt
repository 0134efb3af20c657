/*
 * Reads a config's auto-cache flag, a list of daily quiet time ranges and a numeric limit, and
 * finds the next quiet window for a given instant. The constructor splits the range text, builds a
 * TimeRange from each part, drops any that fail to parse and sorts the rest by start time.
 * getWindow then walks the sorted ranges: a range that has not started gives today's bounds, a
 * range in progress gives now until its end, and when all are past it shifts the earliest range by
 * one day.
 */
package ad.armada.wrapper

import android.text.TextUtils
import app.ads.remote.AdConfig2
import app.di.Strings
import java.util.TimeZone
import java.util.concurrent.TimeUnit

internal class QuietHours(config: AdConfig2) {
    val ranges: ArrayList<TimeRange> = ArrayList()
    var enabled: Boolean = false
    /**
     * Stays 0 when the limit text is missing, empty or not a number.
     */
    var limit = 0

    init {
        enabled = config.autoCache
        val text = config.rbTime
        if (text != null) {
            val parts = text.split(Regex(Strings.decode(""))).dropLastWhile { it.isEmpty() }.toTypedArray()
            for (part in parts) {
                // Malformed ranges are skipped
                try {
                    ranges.add(TimeRange(part))
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
            // Sorting by start matters: getWindow returns the first match in this order and treats
            // ranges[0] as tomorrow's earliest window.
            ranges.sort()
        }
        val limitText = config.rbLimit
        if (!TextUtils.isEmpty(limitText)) {
            try {
                limit = limitText!!.toInt()
            } catch (ex: NumberFormatException) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * Returns start and end in epoch milliseconds, or null when no range parsed. With ranges
     * 01:00-02:00 and 13:00-14:00, local 12:30 gives today's 13:00-14:00, 13:30 gives now until
     * 14:00, and 15:00 gives tomorrow's 01:00-02:00.
     */
    fun getWindow(now: Long): LongArray? {
        if (ranges.isEmpty()) return null
        val pair = LongArray(2)
        for (range in ranges) {
            if (range.isBeforeEnd(now)) {
                pair[0] = range.startMillis
                pair[1] = range.endMillis
                return pair
            }
            val look = now + TimeZone.getDefault().getOffset(now)
            val h = (look / TimeUnit.HOURS.toMillis(1L) % 24).toInt()
            val m = (look / TimeUnit.MINUTES.toMillis(1L) % 60).toInt()
            // Already inside the range: the window runs from now until its end
            if (h > range.startHour && h < range.endHour
                || h == range.startHour && m >= range.startMinute
                || h == range.endHour && m < range.endMinute
            ) {
                pair[0] = now
                pair[1] = range.endMillis
                return pair
            }
        }
        // All ranges of today are over: use the first one tomorrow
        val next = ranges[0]
        val offset = TimeUnit.DAYS.toMillis(1L)
        pair[0] = next.startMillis + offset
        pair[1] = next.endMillis + offset
        return pair
    }
}
