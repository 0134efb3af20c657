/*
 * Picks ServiceBridge or CompatLauncherBase once, when the shared instance is built, and
 * LaunchTask runs each launch through that choice.
 */
package d.g.compat

import android.app.Application
import android.os.Build

/**
 * Entry point of the compat library: runs launch tasks with the launcher that suits the Android
 * version.
 */
class CompatManager private constructor() {

    val launcher: CompatLauncherBase =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ServiceBridge() else CompatLauncherBase()

    /**
     * Runs the task on the calling thread, so a failure to start or bind reaches the caller.
     */
    fun execute(task: Runnable) {
        task.run()
    }

    /**
     * Starts (or binds) [serviceClass] in [application].
     */
    class LaunchTask(
        private val manager: CompatManager,
        private val application: Application,
        private val serviceClass: Class<out CompatReceiver>
    ) : Runnable {
        override fun run() {
            // Reads the launcher from the manager passed in, so the task follows that manager's
            // version choice.
            manager.launcher.launch(application, serviceClass)
        }
    }

    companion object {
        /**
         * Created eagerly with the companion, so the launcher choice is made on first access to
         * CompatManager.
         */
        @JvmStatic
        val instance = CompatManager()
    }
}
