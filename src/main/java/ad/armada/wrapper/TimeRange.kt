/*
 * Parses two time points, each an hour and a minute, from a text and turns them into millisecond
 * instants for the current day in the default time zone. Ranges are ordered by start time only,
 * and a malformed text makes the constructor throw.
 */
package ad.armada.wrapper

import app.armada.storage.TimeProvider
import app.di.Strings
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * toInt throws NumberFormatException, a subclass of IllegalArgumentException, so every parse
 * failure surfaces as IllegalArgumentException; hour and minute values are not range-checked.
 */
internal class TimeRange @Throws(IllegalArgumentException::class) constructor(val text: String) : Comparable<TimeRange> {
    val startHour: Int
    val startMinute: Int
    val endHour: Int
    val endMinute: Int

    init {
        // Two time points, each made of an hour and a minute
        val firstPhase = text.split(Regex(Strings.decode(""))).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (firstPhase.size != 2) {
            throw IllegalArgumentException(Strings.decode(""))
        }
        val beforeParts = firstPhase[0].split(Regex(Strings.decode(""))).dropLastWhile { it.isEmpty() }.toTypedArray()
        val afterParts = firstPhase[1].split(Regex(Strings.decode(""))).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (beforeParts.size != 2 || afterParts.size != 2) {
            throw IllegalArgumentException(Strings.decode(""))
        }
        startHour = beforeParts[0].toInt()
        startMinute = beforeParts[1].toInt()
        endHour = afterParts[0].toInt()
        endMinute = afterParts[1].toInt()
    }

    /**
     * Shifts TimeProvider.now() into local time, rounds down to local midnight with the modulo,
     * adds the start time, then shifts back to UTC. At UTC+2, a start of 08:30 gives 06:30 UTC on
     * that local day. The value is recomputed on every read.
     */
    val startMillis: Long
        get() {
            val offset: Long = TimeProvider.now() + TimeZone.getDefault().getOffset(TimeProvider.now())
            val timeD = offset - offset % TimeUnit.DAYS.toMillis(1L)
            return timeD + startHour * TimeUnit.HOURS.toMillis(1L) + startMinute * TimeUnit.MINUTES.toMillis(1L) - TimeZone.getDefault().getOffset(TimeProvider.now())
        }

    /**
     * Same calculation as startMillis, using the end hour and minute.
     */
    val endMillis: Long
        get() {
            val offset: Long = TimeProvider.now() + TimeZone.getDefault().getOffset(TimeProvider.now())
            val timeD = offset - offset % TimeUnit.DAYS.toMillis(1L)
            return timeD + endHour * TimeUnit.HOURS.toMillis(1L) + endMinute * TimeUnit.MINUTES.toMillis(1L) - TimeZone.getDefault().getOffset(TimeProvider.now())
        }

    /**
     * Works from the local hour and minute of now and is true only while that time is strictly
     * earlier than the start point. With a start of 13:00, 12:59 gives true and 13:00 gives false.
     */
    fun isBeforeEnd(now: Long): Boolean {
        val look = now + TimeZone.getDefault().getOffset(now)
        val h = (look / TimeUnit.HOURS.toMillis(1L) % 24).toInt()
        val m = (look / TimeUnit.MINUTES.toMillis(1L) % 60).toInt()
        return h < startHour || h == startHour && m < startMinute
    }

    /**
     * Compares minutes since midnight, so 08:30 against 07:45 gives 510 - 465 = 45; ranges with
     * the same start compare equal whatever their ends.
     */
    override fun compareTo(other: TimeRange): Int {
        return startHour * 60 + startMinute - (other.startHour * 60 + other.startMinute)
    }

    override fun toString(): String {
        return text
    }
}
