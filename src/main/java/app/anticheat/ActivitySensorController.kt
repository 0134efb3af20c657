/*
 * Switches motion sensing with page lifecycle: listening stops when a page starts and restarts
 * when it stops, after the shared processor is created if needed and its uploadCount is reset.
 */
package app.anticheat

import android.app.Activity
import app.tracer.PageListener
import java.lang.ref.WeakReference

class ActivitySensorController(val tracker: MotionDetector) : PageListener {

    override fun onPageStart(pageName: String, activity: WeakReference<Activity>) {
        tracker.dispose()
    }

    override fun onPageStop(pageName: String, activity: WeakReference<Activity>) {
        if (SharedState.instance == null) {
            synchronized(SharedState::class.java) {
                if (SharedState.instance == null) {
                    SharedState.instance = AntiCheatProcessor()
                }
            }
        }
        SharedState.instance?.let {
            it.uploadCount = 0
        }
        tracker.start()
    }
}
