/*
 * Keeps weak references to activities so it can log which ones are still reachable without keeping
 * them alive itself. It exposes a main-looper handler and two runnables: one prunes cleared
 * references and logs the survivors, and the other requests a garbage collection. The companion
 * builds one shared instance.
 */
package app.monitor.background

import android.app.Activity
import android.os.Handler
import android.os.Looper
import app.monitor.background.stat.Logger2
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

class MemoryMonitor private constructor() {
    val handler = Handler(Looper.getMainLooper())
    private val activities = CopyOnWriteArrayList<WeakReference<Activity>>()
    /**
     * Pruning runs first, so the printed indices count only references that were still live when
     * the list was rebuilt.
     */
    val dumpRunnable = object : Runnable {
        override fun run() {
            pruneDeadActivities()
            Logger2.v(TAG, "-- dumpDestroyedActivity")
            for (i in alivedActivities.indices) {
                val activity = alivedActivities[i].get()
                if (activity != null) {
                    Logger2.v(TAG, String.format("-- %d:[%20s] %s", i, activity.javaClass.getSimpleName(), activity))
                }
            }
            Logger2.v(TAG, "--")
        }
    }
    val gcRunnable = GcRunnable
    var alivedActivities: CopyOnWriteArrayList<WeakReference<Activity>> =
        CopyOnWriteArrayList()
    /**
     * Rather than removing entries in place, this swaps in a fresh copy that holds only the live
     * references.
     */
    fun pruneDeadActivities() {
        val activityList = CopyOnWriteArrayList<WeakReference<Activity>>()
        for (i in alivedActivities.indices) {
            if (alivedActivities[i].get() != null) {
                activityList.add(alivedActivities[i])
            }
        }
        alivedActivities = activityList
    }

    object GcRunnable : Runnable {
        override fun run() {
            System.gc()
        }
    }

    companion object {
        private val TAG = MemoryMonitor::class.java.getSimpleName()
        private var instance: MemoryMonitor? = null
        val sharedInstance: MemoryMonitor = instance ?: synchronized(this) {
            instance ?: MemoryMonitor().also { instance = it }
        }
    }
}
