/*
 * A bound service whose binder receives the app's background and foreground notifications and
 * drives the stat checks. All shared state lives in the companion: a dedicated handler thread, the
 * checkPending and monitoringActive flags, and the currently posted delayedCheck. onBackground
 * clears monitoringActive and sets checkPending; only when no check was already pending does it
 * cancel MemoryMonitor runnables and queued checks and possibly schedule an ENTER_FOREGROUND
 * check. onForeground sets monitoringActive and posts StartCheckTask 500 ms later. That task
 * queues a BGCheckTask only if no onBackground arrived in between.
 */
package com.elrerel.common.performance.backgroundmonitor

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.RemoteException
import app.monitor.background.BGCheckTask
import app.monitor.background.MemoryMonitor
import app.monitor.core.IAppStateService
import com.elrerel.common.performance.backgroundmonitor.utils.BGRunner

class MonitorService : Service() {

    val binder: ControlBinder

    init {
        binder = ControlBinder()
    }

    override fun onBind(intent: Intent?): IBinder? {
        return binder
    }

    override fun onCreate() {
        super.onCreate()
    }


    class ControlBinder : IAppStateService.AppStateServiceStub() {
        @Throws(RemoteException::class)
        override fun onBackground() {
            monitoringActive = false
            // The previous flag value decides the cleanup below. It runs only on the first
            // onBackground after StartCheckTask has cleared checkPending.
            val pending = checkPending
            checkPending = true
            val check: Runnable? = delayedCheck
            // Removing the posted StartCheckTask stops a foreground start that is still inside its
            // 500 ms wait.
            if (check != null) {
                handler?.removeCallbacks(check)
            }

            if (!pending) {
                MemoryMonitor.sharedInstance.handler.removeCallbacks(MemoryMonitor.sharedInstance.gcRunnable)
                MemoryMonitor.sharedInstance.handler.removeCallbacks(MemoryMonitor.sharedInstance.dumpRunnable)
                val tracker: BGStatTracker = BGStatTracker.sharedInstance
                BGRunner.cancel("bg_stat_check", false)
                // ENTER_FOREGROUND has a 60 s interval, so this is skipped if a check or sample
                // happened within the last minute.
                if (tracker.shouldCheck(BGStatTracker.CheckScene.ENTER_FOREGROUND)) {
                    BGStatTracker.scheduleCheck(tracker, 0, BGStatTracker.CheckScene.ENTER_FOREGROUND)
                }
                // Setting it to 0 returns the screen-change interval to its 1800 s base.
                tracker.backoffLevel = 0
            }
        }

        @Throws(RemoteException::class)
        override fun onForeground() {
            monitoringActive = true
            // Cancelling the earlier post means repeated onForeground calls restart the 500 ms
            // wait instead of stacking tasks.
            val value = delayedCheck
            if (value != null) {
                handler?.removeCallbacks(value)
            }
            handler?.let {
                delayedCheck = StartCheckTask
                it.postDelayed(StartCheckTask, 500)
            }
        }

        object StartCheckTask: Runnable{
            override fun run() {
                // Runs only when onBackground has set checkPending and no later onBackground has
                // cleared monitoringActive.
                if (checkPending && monitoringActive) {
                    // Clearing the flag lets the next onBackground do its full cleanup again.
                    checkPending = false
                    MemoryMonitor.sharedInstance.pruneDeadActivities()
                    val tracker: BGStatTracker = BGStatTracker.sharedInstance
                    BGRunner.cancel("bg_stat_check", false)
                    BGRunner.runDelayed(
                        BGCheckTask(
                            tracker
                        ),
                        "bg_stat_check",
                        0,
                        "",
                        BGRunner.ThreadType.IO
                    )
                    // This stamp makes shouldCheck suppress further checks for the scene's
                    // interval.
                    tracker.lastCheckNanos = System.nanoTime()
                }
            }
        }

    }

    companion object {
        val TAG = MonitorService::class.java.simpleName
        var checkPending = false
        var delayedCheck: Runnable? = null
        var handler: Handler?
        var monitoringActive = true


        init {
            // One looper thread is started when the companion first loads, and every
            // StartCheckTask post runs on it.
            val aHT = HandlerThread("AppMonitor")
            aHT.start()
            handler = Handler(aHT.looper)
        }
    }


}
