/*
 * Starts process-level performance monitoring in start3. It binds the background-stat tracker and
 * registers its screen on/off receiver, then installs a message-logging monitor on the main
 * looper. It also sets up two independent process-lifetime trackers, plan A in AliveState and plan
 * B in AliveStateBackup. Each plan reports the lifetime its store kept from the previous process,
 * resets its per-process keys and starts its threads, guarded by an initialized flag so this
 * happens once per process. Both plans share one ApplicationInitTracker, whose same-day init count
 * is attached to their reports. The only instance is Holder.instance.
 */
package app.monitor.core

import android.Manifest
import android.app.ActivityManager
import android.content.Context
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import androidx.core.content.ContextCompat
import app.lag.alive.AliveState
import app.lag.alive.AliveStateBackup
import app.lag.alive.AliveWatcher
import app.lag.alive.DurationStore
import app.lag.stack.LooperPrintMonitor
import app.monitor.background.ServiceBindTask
import app.monitor.background.stat.Logger2
import com.elrerel.common.performance.MonitorHandler
import com.elrerel.common.performance.backgroundmonitor.BGStatTracker
import com.elrerel.common.performance.loopermonitor.LooperTracker
import java.io.File
import unnamed.AliveTrackRunnable
import java.util.HashMap

class ProcessMonitor private constructor() {

    /**
     * Must run on a thread that has a Looper, because Handler() binds to the current thread's
     * looper. On repeated calls the AliveState fields are reassigned and a new init tracker is
     * built, but both initialized blocks are skipped.
     */
    fun start3(context: Context, reporter: PerformanceReporter) {
        val bgStatTracker = BGStatTracker.sharedInstance
        bgStatTracker.context = context.applicationContext
        BGStatTracker.listener = reporter
        // Posting defers the service bind until this thread's looper next runs, after start3
        // returns.
        Handler().post(ServiceBindTask(bgStatTracker))
        val filter = IntentFilter()
        filter.addAction("android.intent.action.SCREEN_ON")
        filter.addAction("android.intent.action.SCREEN_OFF")
        // A SecurityException is swallowed, so the receiver gets no screen broadcasts while the
        // rest of start continues.
        try {
            bgStatTracker.context!!.registerReceiver(bgStatTracker.screenReceiver, filter)
        } catch (e: SecurityException) {
        }

        val monitorHandler = MonitorHandler.sharedInstance
        monitorHandler.context = context.applicationContext
        MonitorHandler.reporter = reporter
        // The config is built only once. Its label is the absolute path of files/looper_monitor,
        // which is created if missing, and the threshold is defaultLagThreshold converted to Int.
        if (MonitorHandler.looperConfig == null) {
            val config = LooperTracker.TrackerConfig()
            val monitorDataDir = File(monitorHandler.context!!.applicationContext.filesDir, "looper_monitor")
            if (!monitorDataDir.exists()) {
                monitorDataDir.mkdir()
            }
            config.label = monitorDataDir.absolutePath
            config.methodLagThreshold = MonitorHandler.defaultLagThreshold.toInt()
            MonitorHandler.looperConfig = config
        }
        val handlerContext = monitorHandler.context!!
        val looperConfig = MonitorHandler.looperConfig!!
        val looperReporter = MonitorHandler.reporter!!
        // Created only once, so later calls reuse the first context, config and reporter.
        if (LooperTracker.monitor == null) {
            LooperTracker.monitor = LooperPrintMonitor(handlerContext, looperConfig, looperReporter, monitorHandler, false)
        }
        // Cancels a pending pauseTask so that it cannot undo this start.
        monitorHandler.handler.removeCallbacks(monitorHandler.pauseTask)
        // Under the monitorHandler lock, the printer is installed and a disabled monitor is
        // enabled and woken. setMessageLogging keeps a single printer, so any printer already set
        // on the main looper is replaced.
        synchronized(monitorHandler) {
            val monitor = LooperTracker.monitor
            if (monitor != null) {
                handlerContext.mainLooper.setMessageLogging(monitor.printer)
                if (!monitor.enabled) {
                    monitor.enabled = true
                    monitor.monitor.wakeUp()
                }
            }
        }
        // Set only after the monitor has been enabled.
        monitorHandler.started = true
        Logger2.INSTANCE.debug("MonitorCompat", "LooperTracker.start")

        // Constructing the tracker bumps today's init count before either plan reads it for its
        // report.
        val initTracker = ApplicationInitTracker(context, reporter)

        // May be null if the process lookup fails, and is then passed into buildKey as null.
        AliveState.processName = getProcessName(context)
        AliveState.settings = reporter
        AliveState.appContext = context
        val storageA = DurationStore(context, "space_process_lifetime_plan_a")
        AliveState.storage = storageA
        AliveState.config = initTracker
        // The initialized flag lives in the AliveState object, so this block runs once per
        // process.
        if (!AliveState.initialized) {
            AliveState.initialized = true
            val processNameA = AliveState.processName
            // Report the lifetime recorded by the previous process before resetting it.
            if (storageA.getDuration(AliveState.buildKey("alive_duration", processNameA)) != 0L) {
                // Every value, including suspend_count, is read with getDuration and sent as a
                // decimal string. For example, an alive_duration of 120000 is sent as "120000".
                val planA: MutableMap<String, String> = HashMap()
                planA.put("life_start_time", "" + (AliveState.storage!!.getDuration(
                    AliveState.buildKey("life_start_time", processNameA))))
                planA.put("alive_duration", "" + (AliveState.storage!!.getDuration(
                    AliveState.buildKey("alive_duration", processNameA))))
                planA.put("suspend_duration", "" + (AliveState.storage!!.getDuration(
                    AliveState.buildKey("suspend_duration", processNameA))))
                planA.put("suspend_count", "" + (AliveState.storage!!.getDuration(
                    AliveState.buildKey("suspend_count", processNameA))))
                planA.put("android_version", Build.VERSION.SDK_INT.toString() + "")
                planA.put("application_init_time_in_oneday",
                    AliveState.config!!.getInitCount().toString() + "")
                // Sent as "true" or "false", depending on whether READ_PHONE_STATE is granted.
                planA.put("read_phone_enabled",
                    "" + (ContextCompat.checkSelfPermission(AliveState.appContext!!,
                        Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED))
                AliveState.settings?.report("B_PROCESS_LIFE_TIME_PLAN_A", planA)
            }

            // The start time becomes AliveState.startTime and the three counters are zeroed, so
            // the check above sees 0 until this process accumulates time.
            val processName = AliveState.processName
            AliveState.storage?.putLong(AliveState.buildKey("life_start_time", processName), AliveState.startTime)
            AliveState.storage?.putLong(AliveState.buildKey("alive_duration", processName), 0L)
            AliveState.storage?.putLong(AliveState.buildKey("suspend_duration", processName), 0L)
            AliveState.storage?.putLong(AliveState.buildKey("suspend_count", processName), 0L)
            // If the watcher thread fails to start, a "Thread start exception" event with planA=1
            // is reported and start3 continues.
            try {
                Thread(AliveWatcher).start()
            } catch (e: Exception) {
                val settings = AliveState.settings
                if (settings != null) {
                    val extras: MutableMap<String, String> = HashMap()
                    extras.put("planA", "1")
                    settings.report("Thread start exception", extras)
                }
                e.printStackTrace()
            }
        }

        // Plan B uses its own store file and keys, so its values are kept separately from plan
        // A's.
        AliveStateBackup.processName = getProcessName(context)
        AliveStateBackup.settings = reporter
        AliveStateBackup.config = initTracker
        AliveStateBackup.appContext = context
        val storageB = DurationStore(context, "space_process_lifetime_plan_b")
        AliveStateBackup.storage = storageB
        if (!AliveStateBackup.initialized) {
            AliveStateBackup.initialized = true
            val preferences = storageB.prefs
            // A missing store or a failed read gives 0. The elapsed time is then the full current
            // epoch millis, which forces the report-and-reset branch.
            val last: Long = if (preferences != null) {
                try {
                    preferences.getLong("live_track_known_last_live_time", 0L)
                } catch (e: Exception) {
                    0L
                }
            } else {
                0L
            }
            Log.i("ProcessAlive-PlanB",
                "fixPeriodNumberIfNeed: " + (System.currentTimeMillis() - last))
            // No live time recorded in the last 15 s: report and reset the previous lifetime.
            if (System.currentTimeMillis() - last > 15000L) {
                // Reporting happens only if the stored alive_duration is non-zero; otherwise the
                // keys are just reset.
                val processNameB = AliveStateBackup.processName
                if (AliveStateBackup.storage!!.getDuration(AliveStateBackup.buildKey("alive_duration", processNameB)) != 0L) {
                    val planB: MutableMap<String, String> = HashMap()
                    planB.put("life_start_time", "" + (AliveStateBackup.storage!!.getDuration(
                        AliveStateBackup.buildKey("life_start_time", processNameB))))
                    planB.put("alive_duration", "" + (AliveStateBackup.storage!!.getDuration(
                        AliveStateBackup.buildKey("alive_duration", processNameB))))
                    planB.put("suspend_duration", "" + (AliveStateBackup.storage!!.getDuration(
                        AliveStateBackup.buildKey("suspend_duration", processNameB))))
                    planB.put("suspend_count", "" + (AliveStateBackup.storage!!.getDuration(
                        AliveStateBackup.buildKey("suspend_count", processNameB))))
                    planB.put("android_version", Build.VERSION.SDK_INT.toString() + "")
                    planB.put("read_phone_enabled",
                        "" + (ContextCompat.checkSelfPermission(AliveStateBackup.appContext!!,
                            Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED))
                    planB.put("application_init_time_in_oneday",
                        AliveStateBackup.config!!.getInitCount().toString() + "")
                    AliveStateBackup.settings!!.report("B_PROCESS_LIFE_TIME_PLAN_B", planB)
                }
                val processName = AliveStateBackup.processName
                AliveStateBackup.storage?.putLong(AliveStateBackup.buildKey("life_start_time", processName),
                    AliveStateBackup.startTime)
                AliveStateBackup.storage?.putLong(AliveStateBackup.buildKey("alive_duration", processName), 0L)
                AliveStateBackup.storage?.putLong(AliveStateBackup.buildKey("suspend_duration", processName), 0L)
                AliveStateBackup.storage?.putLong(AliveStateBackup.buildKey("suspend_count", processName), 0L)
            } else {
                // When live time is recent, for example 9000 ms ago (not above 15000), nothing is
                // reported or zeroed. startTime is reloaded from the stored life_start_time, with
                // the current startTime passed as the default.
                AliveStateBackup.startTime =
                    AliveStateBackup.storage!!.getDurationOrDefault(
                        AliveStateBackup.buildKey("life_start_time", AliveStateBackup.processName),
                        AliveStateBackup.startTime)
            }
            // A failure to start this thread is reported as a "Thread start exception" event with
            // planB=1.
            try {
                Thread(AliveTrackRunnable.ALIVE_TRACK).start()
            } catch (e: Exception) {
                val settings = AliveStateBackup.settings
                if (settings != null) {
                    val extras: MutableMap<String, String> = HashMap()
                    extras.put("planB", "1")
                    settings.report("Thread start exception", extras)
                }
                e.printStackTrace()
            }
            // This thread is started outside any try, so an exception from starting it propagates
            // out of start3.
            Thread(AliveTrackRunnable.LIVE_TRACK).start()
        }
    }

    // Suffix after the last ':' of the current process name, "main" for the default process.
    private fun getProcessName(context: Context): String? {
        // Returns null when the service is unavailable, the process list cannot be read or is
        // null, or no entry matches this pid.
        val activityManager = context.getSystemService("activity") as ActivityManager? ?: return null
        var processes: List<ActivityManager.RunningAppProcessInfo>? = null
        try {
            processes = activityManager.runningAppProcesses
        } catch (e: Exception) {
        }
        if (processes == null) {
            return null
        }
        for (processInfo in processes) {
            // Uses the first entry with this process's pid and a non-empty name.
            if (processInfo.pid == android.os.Process.myPid() && !TextUtils.isEmpty(processInfo.processName)) {
                val index = processInfo.processName.lastIndexOf(":")
                return if (index >= 0) processInfo.processName.substring(index + 1) else "main"
            }
        }
        return null
    }

    /**
     * Kotlin initializes the object on first access, so the single ProcessMonitor is created
     * lazily and only once.
     */
    object Holder {
        val instance = ProcessMonitor()
    }

}
