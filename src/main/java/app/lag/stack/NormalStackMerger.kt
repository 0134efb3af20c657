/*
 * Merges two stack samples into the frames they share from the outermost end, plus the first
 * previous frame where the two differ. Library frames are kept only below the first in-app frame.
 * It reports the NORMAL lag type.
 */
package app.lag.stack

import app.lag.stack.LagSampler.StackClassifier
import app.lag.stack.LagSampler.StackMerger
import com.elrerel.common.performance.loopermonitor.LooperTracker
import java.util.LinkedList

internal class NormalStackMerger(classifier: StackClassifier, token: String) :
    LooperEntry(classifier, token), StackMerger {

    override fun merge(
        current: Array<StackTraceElement>?,
        previous: Array<StackTraceElement>?
    ): Array<StackTraceElement>? {
        if (current == null || previous == null) {
            return null
        }

        // Frames are compared with equals, so line numbers must match too; index 0 ends up as the
        // innermost frame.
        val collected = LinkedList<StackTraceElement>()
        var inAppSeen = false
        val limit = minOf(previous.size, current.size)
        for (index in 0 until limit) {
            val currentFrame = current[current.size - index - 1]
            val previousFrame = previous[previous.size - index - 1]
            if (previousFrame != currentFrame) {
                collected.addFirst(previousFrame)
                break
            }

            // Example, outermost first: equal frames L1 (library), A1, L2 (library), A2, then a
            // difference at P, give P, A2, A1, L1. L2 is skipped because an in-app frame came
            // before it.
            if (monitorType.classify(previousFrame) == LooperTracker.METHOD_TYPE.INAPP &&
                monitorType.classify(currentFrame) == LooperTracker.METHOD_TYPE.INAPP
            ) {
                collected.addFirst(previousFrame)
                inAppSeen = true
            } else if (!inAppSeen) {
                collected.addFirst(previousFrame)
            }
        }

        var result: Array<StackTraceElement>? = null
        // Null unless an in-app frame was seen and at least two frames were kept.
        if (inAppSeen && collected.size >= 2) {
            result = collected.toTypedArray()
        }
        return result
    }

    override val type: LooperTracker.LAG_TYPE
        get() = LooperTracker.LAG_TYPE.NORMAL

    override fun reset() {
        // stateless
    }
}
