/*
 * The shared instance keeps its buffered items under its own lock; flush copies and clears them
 * under the lock, then sends each one outside it.
 */
package com.gardavio.android.armada.utility

import android.os.Handler
import android.os.Looper

/**
 * Collects SSP statistics (SSPInfo.addInBuffer) and sends them together: at once when 15 are
 * waiting (Trigger.MAX_BUFFER_SIZE), otherwise when the check posted 8 s after the first one runs
 * (app.armada.storage.CheckIntervalTask, Trigger.CHECK_INTERVAL).
 */
class SSPInfoBuffer private constructor() {

    enum class Trigger { MAX_BUFFER_SIZE, CHECK_INTERVAL }

    val items: MutableList<SSPInfo> = ArrayList()
    var firstAddedAt: Long = 0
    val handler = Handler(Looper.getMainLooper())

    /** The pending interval check; the same slot as the static pendingCheck. */
    var scheduledTask: Runnable?
        get() = pendingCheck
        set(value) {
            pendingCheck = value
        }

    /** Sends whatever is buffered; called by the interval check. */
    fun trigger(trigger: Trigger) {
        synchronized(this) {
            if (items.isNotEmpty()) {
                // flush takes the same lock again, which is allowed because Java monitors are
                // re-entrant.
                flush(trigger)
            }
        }
    }

    /** Sends every buffered item and empties the buffer; a pending interval check is dropped. */
    fun flush(trigger: Trigger) {
        val batch: List<SSPInfo>
        synchronized(this) {
            batch = ArrayList(items)
            items.clear()
            firstAddedAt = 0
            // Only a size flush cancels the posted check; an interval flush comes from that check
            // itself, which has already run.
            if (trigger == Trigger.MAX_BUFFER_SIZE) {
                scheduledTask?.let { handler.removeCallbacks(it) }
                scheduledTask = null
            }
        }
        // Sending happens after the lock is released, so new items can be added while slow sends
        // are still running.
        for (info in batch) {
            info.sendSSP()
        }
    }

    companion object {
        @JvmField
        val instance = SSPInfoBuffer()

        @JvmField
        var pendingCheck: Runnable? = null
    }
}
