/*
 * Samples the app process's resource use and decides when the next background check may run.
 * sampleProcessStats reads this UID's network byte counters, has the inner Metrics object read
 * CPU, thread, descriptor, memory and live-activity figures, and then stamps lastSampleNanos.
 * shouldCheck compares a per-scene interval with the time since both lastCheckNanos and
 * lastSampleNanos. ScreenReceiver and MonitorService call it, and when it allows, scheduleCheck
 * queues a StatReportTask on the IO runner under the "bg_stat_check" tag. Sampling needs context
 * to be set first, because Metrics.sample dereferences it.
 */
package com.elrerel.common.performance.backgroundmonitor

import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.TrafficStats
import android.os.Process
import app.monitor.background.MemoryMonitor
import app.monitor.background.StatReportTask
import app.monitor.background.stat.CpuStats
import app.monitor.background.stat.FileUtils
import app.monitor.core.IAppStateService
import app.monitor.core.PerformanceReporter
import com.elrerel.common.performance.backgroundmonitor.utils.BGRunner
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.math.pow

class BGStatTracker {

    /**
     * Totals that TrafficStats reports for the app's UID at the last sampleProcessStats call.
     */
    var rxBytes: Long = 0L
    var txBytes: Long = 0L
    val metrics: Metrics
    var context: Context? = null
    /**
     * Both stamps come from System.nanoTime. lastCheckNanos is written by MonitorService's start
     * task when it queues a BGCheckTask.
     */
    var lastCheckNanos: Long = 0L
    var lastSampleNanos: Long = 0L
    /**
     * Exponent that doubles the screen-change interval per level. MonitorService.onBackground
     * resets it to 0.
     */
    var backoffLevel: Int = 0
    val screenReceiver: ScreenReceiver
    var callback: IAppStateService? = null

    init {
        metrics = Metrics()
        screenReceiver = ScreenReceiver()
    }

    fun sampleProcessStats() {
        rxBytes = TrafficStats.getUidRxBytes(Process.myUid())
        txBytes = TrafficStats.getUidTxBytes(Process.myUid())
        // Blocks for at least 360 ms because Metrics.sample sleeps between its two CPU readings.
        // It throws if context is still null.
        metrics.sample(context)
        lastSampleNanos = System.nanoTime()
    }

    fun shouldCheck(scene: CheckScene): Boolean {
        // The !! throws for a scene missing from checkIntervalMap; all three CheckScene entries
        // are present.
        var interval: Int = BGStatTracker.checkIntervalMap.get(scene)!!
        if (scene == CheckScene.SCREEN_CHANGED) {
            // Example: base 1800 s with backoffLevel 2 gives 1800 * 4 = 7200 s; with backoffLevel
            // 3 it gives 14400 s, which the cap below cuts back to 7200 s.
            interval *= 2.0.pow(backoffLevel.toDouble()).toInt()
        }
        if (interval > 7200) {
            interval = 7200
        }
        // ENTER_BACKGROUND maps to 0, so that scene always passes.
        if (interval <= 0) {
            return true
        }

        val nanos = System.nanoTime()
        // A check is allowed only when both the last check and the last sample are more than
        // interval seconds old.
        if (TimeUnit.NANOSECONDS.toSeconds(nanos - lastCheckNanos) <= interval
            || TimeUnit.NANOSECONDS.toSeconds(nanos - lastSampleNanos) <= interval
        )
            return false
        return true

    }



    enum class CheckScene {
        ENTER_BACKGROUND,
        ENTER_FOREGROUND,
        SCREEN_CHANGED
    }

    /**
     * Holds the figures from the latest sample, plus running maxima that sample only ever raises.
     */
    inner class Metrics {
        /**
         * utime plus stime multiplied by 10, or -1 when the stat file cannot be read or parsed.
         */
        var cpuTicks: Long
        var cpuPercent: Float
        var threadCount: Int
        var fdCount: Int
        var memoryPss: Int
        var activityCount: Int
        var maxThreadCount: Int
        var maxFdCount: Int
        var maxMemoryPss: Int
        var maxActivityCount: Int

        init {
            cpuTicks = 0
            cpuPercent = 0.0f
            threadCount = 0
            fdCount = 0
            memoryPss = 0
            activityCount = 0
            maxFdCount = 0
            maxMemoryPss = 0
            maxActivityCount = 0
            maxThreadCount = 0
        }

        fun sample(context: Context?) {
            val pid = Process.myPid()
            if (pid <= 0) {
                return
            }

            // utime + stime from /proc/<pid>/stat
            cpuTicks = try {
                val line = FileUtils.readFileText("/proc/$pid/stat")
                // Splits on runs of spaces. Indices 13 and 14 are utime and stime, so a line with
                // 15 or fewer tokens yields -1. Example: utime 120 and stime 30 give (120 + 30) *
                // 10 = 1500.
                val tokens: Array<out String> = line.split(Regex(" +")).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (tokens.size > 15) {
                    val utime = tokens[13].toLong()
                    val stime = tokens[14].toLong()
                    (utime + stime) * 10
                } else {
                    -1L
                }
            } catch (e: Exception) {
                -1L
            }

            var totalCpuTime: Float
            try {
                totalCpuTime = 0.0f
                // first sample
                val totalStart = CpuStats.readTotalCpuTime()
                val processStart = CpuStats.readProcessCpuTime()
                // wait a period, then take the second sample
                Thread.sleep(360L)
                val totalEnd = CpuStats.readTotalCpuTime()
                // percent
                totalCpuTime = (CpuStats.readProcessCpuTime() - processStart) * 100f / (totalEnd - totalStart)
            } catch (e: Exception) {
                totalCpuTime = 0.0f
            }
            cpuPercent = totalCpuTime

            // thread
            threadCount = if (pid == Process.myPid()) Thread.getAllStackTraces().size else 0

            // fd
            val fdDir = File("/proc/%d/fd".format(pid))
            // Each entry in /proc/<pid>/fd is one open descriptor. The count is 0 if the directory
            // is missing or cannot be listed.
            val fdList = if (fdDir.exists() && fdDir.isDirectory) fdDir.list() else null
            fdCount = fdList?.size ?: 0

            // memory
            val activityManager = context!!.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val memoryInfos: Array<android.os.Debug.MemoryInfo>? = activityManager.getProcessMemoryInfo(intArrayOf(pid))
            // totalPss of the first returned info, or 0 when none comes back.
            memoryPss = if (!memoryInfos.isNullOrEmpty()) memoryInfos[0].totalPss else 0

            // alive activities
            val monitor: MemoryMonitor = MemoryMonitor.sharedInstance
            val size = monitor.alivedActivities.size
            var aliveCount = 0
            // The size is captured once. If the list shrinks meanwhile, indices past its new end
            // are skipped through the caught exception. Only elements whose get() is non-null are
            // counted.
            for (index in 0 until size) {
                try {
                    if (monitor.alivedActivities[index].get() != null) {
                        aliveCount++
                    }
                } catch (e: ArrayIndexOutOfBoundsException) {
                }
            }
            activityCount = aliveCount

            if (threadCount > maxThreadCount) {
                maxThreadCount = threadCount
            }

            if (fdCount > maxFdCount) {
                maxFdCount = fdCount
            }

            if (memoryPss > maxMemoryPss) {
                maxMemoryPss = memoryPss
            }

            if (activityCount > maxActivityCount) {
                maxActivityCount = activityCount
            }
        }

    }

    inner class ScreenReceiver : BroadcastReceiver() {
        /**
         * A null intent or any action other than screen on/off is ignored. Otherwise, if
         * shouldCheck allows it, a SCREEN_CHANGED check is queued with no delay.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) {
                return
            }

            when (intent.action) {
                Intent.ACTION_SCREEN_ON,
                Intent.ACTION_SCREEN_OFF -> {
                    if (shouldCheck(CheckScene.SCREEN_CHANGED)) {
                        scheduleCheck(this@BGStatTracker, 0, CheckScene.SCREEN_CHANGED)
                    }
                }
                else -> {
                }
            }
        }
    }

    companion object {
        val sharedInstance: BGStatTracker
        var instance: BGStatTracker? = null
        var listener: PerformanceReporter? = null
        val ignoredThreadPrefixes = arrayOf("RxIoScheduler", "RxComputation", "Thread-", "fifo-pool-", "pool-", "Picasso", "OkHttp")
        /**
         * Intervals are in seconds per scene and are read by shouldCheck.
         */
        val checkIntervalMap: HashMap<CheckScene, Int>
        val intervalSteps = intArrayOf(10, 60, 300)

        init {
            checkIntervalMap = hashMapOf(
                CheckScene.ENTER_FOREGROUND to 60,
                CheckScene.ENTER_BACKGROUND to 0,
                CheckScene.SCREEN_CHANGED to 1800
            )
            // The companion initializer runs once, so instance is still null here. This creates
            // the tracker and stores it in both sharedInstance and instance.
            sharedInstance = instance ?: synchronized(this) {
                instance ?: BGStatTracker().also { instance = it }
            }
        }

        fun scheduleCheck(tracker: BGStatTracker, delaySeconds: Long, scene: CheckScene) {
            // Seconds are converted to milliseconds for BGRunner, so 5 becomes 5000. The
            // "bg_stat_check" tag lets MonitorService cancel queued checks.
            val delay = delaySeconds * 1000
            BGRunner.runDelayed(
                StatReportTask(
                    tracker,
                    scene
                ),
                "bg_stat_check",
                delay,
                "",
                BGRunner.ThreadType.IO
            )
        }
    }
}
