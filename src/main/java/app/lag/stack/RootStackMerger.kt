/*
 * Keeps the outermost stretch that two stack samples share, up to and including the first frame
 * that is in-app in both. It returns this only when that frame has the same class and method in
 * each, and it reports the ROOT lag type.
 */
package app.lag.stack

import app.lag.stack.LagSampler.StackClassifier
import app.lag.stack.LagSampler.StackMerger
import com.elrerel.common.performance.loopermonitor.LooperTracker
import java.util.LinkedList

internal class RootStackMerger(classifier: StackClassifier, token: String) :
    LooperEntry(classifier, token), StackMerger {

    /**
     * Set when an in-app frame matches, and kept across merge calls until reset.
     */
    private var merged = false

    override fun merge(
        current: Array<StackTraceElement>?,
        previous: Array<StackTraceElement>?
    ): Array<StackTraceElement>? {
        if (current == null || previous == null) {
            return null
        }

        val collected = LinkedList<StackTraceElement>()
        var matched = false
        val limit = minOf(previous.size, current.size)
        for (index in 0 until limit) {
            val currentFrame = current[current.size - index - 1]
            val previousFrame = previous[previous.size - index - 1]

            // The first pair of in-app frames ends the walk either way, and it is kept only if
            // class and method match. Below that point, frames must be fully equal to be kept.
            if (isAppFrame(previousFrame) && isAppFrame(currentFrame)) {
                if (previousFrame.className == currentFrame.className &&
                    previousFrame.methodName == currentFrame.methodName
                ) {
                    collected.addFirst(previousFrame)
                    merged = true
                    matched = true
                    break
                }
                break
            }

            if (previousFrame != currentFrame) {
                break
            }
            collected.addFirst(previousFrame)
        }

        // Example, outermost first: shared L1 and L2, then in-app A in both, give A, L2, L1. The
        // result is null if a difference or the shorter stack's end comes first, or if only the
        // matched frame was collected.
        if (merged && matched && collected.size >= 2) {
            val first = collected[0]
            val second = collected[1]
            if (isAppFrame(first)) {
                isAppFrame(second)
            }
            return collected.toTypedArray()
        }
        return null
    }

    override val type: LooperTracker.LAG_TYPE
        get() = LooperTracker.LAG_TYPE.ROOT

    /**
     * Only INAPP counts here, whereas ApiStackMerger also accepts INAPP_WILDCARD.
     */
    fun isAppFrame(element: StackTraceElement): Boolean {
        return monitorType.classify(element) == LooperTracker.METHOD_TYPE.INAPP
    }

    override fun reset() {
        merged = false
    }
}
