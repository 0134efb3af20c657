/*
 * Collects stack samples of one Looper's thread during a lag, folding each new sample into the
 * previous one with a StackMerger until the merger refuses, and tracking sample count and timing.
 * Callers call recordSample repeatedly with a stamp, use isStuck to see whether that stamp has
 * stopped changing, and call resetSample before the next lag. The companion tag is shared by all
 * instances and overwritten by each constructor.
 */
package app.lag.stack

import android.os.Looper
import com.elrerel.common.performance.loopermonitor.LooperTracker

class LagSampler(val looper: Looper, val merger: StackMerger, tag2: String) {

    var startTime: Long = 0
    var lagStart: Long = 0
    var sampleCount = 0
    var lastStamp: Long = 0

    var lastStack: Array<StackTraceElement>? = null

    init {
        tag = tag2
    }

    fun resetSample() {
        startTime = 0
        lagStart = 0
        sampleCount = 0
        lastStamp = 0
        lastStack = null
        merger.reset()
    }

    /**
     * True only after at least one successful merge and when the stamp equals the one given to the
     * last recordSample; e.g. two samples with stamp 7, then isStuck(7) is true.
     */
    fun isStuck(stamp: Long): Boolean {
        return stamp == lastStamp && sampleCount > 1
    }

    /**
     * Samples the looper thread's stack. Returns true once the new stack no longer merges
     * with the sampled one, or when [stuck] is set.
     */
    fun recordSample(now: Long, stamp: Long, stuck: Boolean): Boolean {
        var record = false
        // A count of 0 marks a fresh lag, so its first sample sets startTime.
        if (sampleCount <= 0) {
            startTime = now
        }
        lastStamp = stamp
        val stack = looper.thread.stackTrace
        // The first sample only seeds lastStack and returns false; stuck is not looked at on this
        // path.
        if (lastStack == null) {
            lastStack = stack
            sampleCount = 1
        } else {
            val merged = merger.merge(lastStack!!, stack)
            // A null from merge means the two stacks cannot be combined; lastStack and sampleCount
            // then keep their earlier values.
            if (merged == null) {
                record = true
            }
            if (merged != null) {
                lastStack = merged
                sampleCount++
            }
            if (!record) {
                // lagStart moves on every successful merge, so it holds the time of the latest
                // merged sample.
                lagStart = now
                if (stuck) {
                    record = true
                }
            }
        }
        return record
    }


    /**
     * merge returns the combined stack, or null when the two cannot be combined; reset is called
     * from resetSample.
     */
    interface StackMerger {
        val type: LooperTracker.LAG_TYPE
        fun merge(
            lastTree: Array<StackTraceElement>?,
            tree: Array<StackTraceElement>?
        ): Array<StackTraceElement>?

        fun reset()
    }

    interface StackClassifier {

        fun classify(ele: StackTraceElement): LooperTracker.METHOD_TYPE

    }


    companion object {
        var tag = ""
    }
}
