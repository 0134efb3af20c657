/*
 * Finds the call path that two stack samples share, counted from the outermost frame, and trims it
 * so it ends at the deepest frame the classifier marks as in-app, plus the one library frame that
 * frame called. LooperMonitor gives one of these to each package, and it reports the API lag type.
 */
package app.lag.stack

import app.lag.stack.LagSampler.StackClassifier
import app.lag.stack.LagSampler.StackMerger
import com.elrerel.common.performance.loopermonitor.LooperTracker
import java.util.LinkedList

internal class ApiStackMerger(classifier: StackClassifier, token: String) :
    LooperEntry(classifier, token), StackMerger {

    override fun merge(
        current: Array<StackTraceElement>?,
        previous: Array<StackTraceElement>?
    ): Array<StackTraceElement>? {
        if (current == null || previous == null) {
            return null
        }

        // Filled with addFirst, so index 0 ends up as the innermost shared frame.
        val matched = LinkedList<StackTraceElement>()
        var prevCandidate: StackTraceElement? = null
        val limit = minOf(previous.size, current.size)
        for (offset in 0 until limit) {
            // Indexes from the end because the last array element is the outermost frame. Frames
            // match on class and method only, so different line numbers still count as shared.
            val currFrame = current[current.size - offset - 1]
            val prevFrame = previous[previous.size - offset - 1]
            if (currFrame.className == prevFrame.className && currFrame.methodName == prevFrame.methodName) {
                matched.addFirst(prevFrame)
                continue
            }
            break
        }

        // Example, innermost first: shared x, y (library), then Z, W (in-app). x and y are
        // dropped, y is kept as prevCandidate, and the loop stops at Z.
        while (matched.size > 1) {
            val candidate = matched[0]
            if (isAppFrame(candidate)) {
                break
            }
            prevCandidate = matched.removeFirst()
        }

        // Null when nothing was trimmed, because the innermost shared frame was already in-app, or
        // when fewer than two frames remain. For the example the result is y, Z, W.
        if (matched.size >= 2 && prevCandidate != null) {
            matched.addFirst(prevCandidate)
            if (isAppFrame(matched[1])) {
                isAppFrame(prevCandidate)
            }
            return matched.toTypedArray()
        }
        return null
    }

    /**
     * Null counts as not in-app; both INAPP and INAPP_WILDCARD count as in-app.
     */
    fun isAppFrame(element: StackTraceElement?): Boolean {
        if (element == null) {
            return false
        }
        val type = monitorType.classify(element)
        return type == LooperTracker.METHOD_TYPE.INAPP || type == LooperTracker.METHOD_TYPE.INAPP_WILDCARD
    }

    override val type: LooperTracker.LAG_TYPE
        get() = LooperTracker.LAG_TYPE.API

    override fun reset() {
        // stateless
    }
}
