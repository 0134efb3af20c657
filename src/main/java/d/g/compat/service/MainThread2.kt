/*
 * Runs a MainRunnable on the main thread, inline when the caller is already on it, otherwise
 * posted to a main-looper handler so that it runs later.
 */
package d.g.compat.service

import android.os.Handler
import android.os.Looper

object MainThread2 {
    private val mainHandler = Handler(Looper.getMainLooper())

    fun runOnMain(runnable: MainRunnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
        } else {
            mainHandler.post(runnable)
        }
    }

    abstract class MainRunnable : Runnable {
        override abstract fun run()
    }

}
