/*
 * Routes every dispatch through one IntentDispatcher chosen by Android version. DispatchTask wraps
 * a dispatch as a Runnable for runTask.
 */
package d.g.compat.dispatch

import android.content.Context
import android.content.Intent
import android.os.Build

/**
 * Sends intents to [BroadcastBaseService]s: by broadcast to a bound service on Android O and
 * later, by startService before that.
 */
class DispatchManager private constructor() {

    /**
     * Runs the task on the calling thread; IllegalStateException and SecurityException from the
     * dispatch reach the caller.
     */
    fun runTask(task: DispatchTask) {
        task.run()
    }

    class DispatchTask(
        private val manager: DispatchManager,
        private val context: Context,
        private val serviceClass: Class<out BroadcastBaseService>,
        private val intent: Intent
    ) : Runnable {
        override fun run() {
            // Calls the companion's dispatch, so the task uses the shared dispatcher whatever
            // manager it was given.
            dispatch(context, serviceClass, intent)
        }
    }

    companion object {
        @JvmField
        val instance = DispatchManager()

        /**
         * Chosen on the first dispatch and kept for the life of the process.
         */
        private val dispatcher: IntentDispatcher by lazy {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) BroadcastCompat() else DefaultCompat()
        }

        @JvmStatic
        fun dispatch(context: Context, serviceClass: Class<out BroadcastBaseService>, intent: Intent) {
            // Makes no checks of its own, so whatever the dispatcher throws reaches the caller.
            dispatcher.dispatch(context, serviceClass, intent)
        }
    }
}
