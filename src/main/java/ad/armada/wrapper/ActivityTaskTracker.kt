/*
 * Decides which activities belong to one tracked session, recording accepted task IDs, a count and
 * class names in acceptance order; sessionId comes from the current time.
 */
package ad.armada.wrapper

import android.app.Activity
import android.text.TextUtils
import app.armada.storage.TimeProvider
import org.json.JSONArray
import java.util.HashSet

class ActivityTaskTracker(sessionSeed: String?, val label: String?) {
    var rootMatched = false
    val rootClassName: String? = null
    val sessionId: String?
    var activityCount = 0
    val taskIds = HashSet<Int?>()
    var filter: String? = null
    val activityNames = JSONArray()

    init {
        this.sessionId = TimeProvider.now().toString()
    }

    /**
     * The first activity is always accepted; later ones are accepted only if their task is already
     * known, or from any task when filter is non-empty. A rejection changes no state.
     */
    fun trackActivity(activity: Activity): Boolean {
        val taskId = activity.taskId
        val className = activity.javaClass.name
        if (activityCount == 0) {
            rootMatched = rootClassName == className
            taskIds.add(taskId)
            activityCount++
            activityNames.put(className)
            return true
        } else if (taskIds.contains(taskId)) {
            activityCount++
            activityNames.put(className)
            return true
        } else if (!TextUtils.isEmpty(filter)) {
            taskIds.add(taskId)
            activityCount++
            activityNames.put(className)
            return true
        }
        return false
    }
}
