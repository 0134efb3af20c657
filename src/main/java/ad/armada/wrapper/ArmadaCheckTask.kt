/*
 * Starts a switch sync unless one is already running, using the manager's requestTracker loading
 * flag and loadTask. A running load only produces a debug log; otherwise the old task is cancelled
 * and a new SyncTask is run on SwitchSync.executor.
 */
package ad.armada.wrapper

import app.armada.storage.PolicyLogger
import app.di.Strings
import app.preload.ConfigLoader
import com.gardavio.android.armada.sdk.switches.SwitchSync
import com.gardavio.android.armada.sdk.ArmadaManager

internal class ArmadaCheckTask(private val manager: ArmadaManager) : Runnable {
    override fun run() {
        val tracker = manager.requestTracker
        if (tracker.loading.get()) {
            if (ArmadaManager.debugLogging)
                PolicyLogger.infoTagged(ConfigLoader.TAG, Strings.get(""))
        } else {
            // The previous task is cancelled before the flag is raised and the new task is stored,
            // so the tracker keeps at most the latest task.
            tracker.loadTask?.cancel(true)
            tracker.loading.set(true)

            val task = SwitchSync.SyncTask()
            task.executeOnExecutor(SwitchSync.executor)
            tracker.loadTask = task
        }
    }
}
