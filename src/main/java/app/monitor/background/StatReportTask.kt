/*
 * Builds one background-stat report and hands it to BGStatTracker.listener under
 * path_background_stat. It measures the CPU time and network traffic the process used since the
 * tracker's previous sample, then adds device details and the tracker's peak metrics. The tracker
 * owns the sample state: this task reads the old counters, calls sampleProcessStats to refresh
 * them, then computes the differences.
 */
package app.monitor.background

import android.os.Build
import app.monitor.core.PerformanceReporter
import app.util.text.StringUtils
import com.elrerel.common.performance.backgroundmonitor.BGStatTracker
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit

class StatReportTask(
    private val tracker: BGStatTracker,
    private val scene: BGStatTracker.CheckScene
) : java.lang.Runnable {

    override fun run() {
        // Each screen-change check raises the tracker's backoff level by one.
        if (scene == BGStatTracker.CheckScene.SCREEN_CHANGED) {
            tracker.backoffLevel += 1
        }
        val nowNanos: Long = System.nanoTime()
        // Converts to whole seconds by truncation, so 2.9e9 ns since the last sample gives 2.
        val timeOnCheck: Long =
            TimeUnit.NANOSECONDS.toSeconds(nowNanos - tracker.lastSampleNanos)
        val timeInBg: Long = TimeUnit.NANOSECONDS.toSeconds(nowNanos - tracker.lastCheckNanos)
        // These must be captured before sampleProcessStats overwrites the counters; read
        // afterwards, every diff would be zero.
        val oldCpu: Long = tracker.metrics.cpuTicks
        val oldRecv: Long = tracker.rxBytes
        val oldSent: Long = tracker.txBytes
        tracker.sampleProcessStats()
        val cpuDiff: Long = tracker.metrics.cpuTicks - oldCpu
        val recvDiff: Long = tracker.rxBytes - oldRecv
        val sentDiff: Long = tracker.txBytes - oldSent
        val info = HashMap<String, String>()
        // Manufacturer, model and host each go through regexReplace with the pattern \W and
        // replacement _, and are then joined with dashes around the SDK level.
        val host = StringUtils.regexReplace(Build.HOST, "Build.HOST", "\\W", Build.HOST, "_")
        val deviceInfo =
            StringUtils.regexReplace(
                Build.MANUFACTURER,
                "Build.MANUFACTURER",
                "\\W",
                Build.MANUFACTURER,
                "_"
            ) +
                    "-" + StringUtils.regexReplace(
                Build.MODEL,
                "Build.MODEL",
                "\\W",
                Build.MODEL,
                "_"
            ) +
                    "-" + Build.VERSION.SDK_INT +
                    "-" + host
        // The English locale keeps lowercasing independent of the device language.
        info["device"] = deviceInfo.toLowerCase(Locale.ENGLISH)
        info["time"] = "" + timeOnCheck.toString()
        info["time_in_bg"] = "" + timeInBg.toString()
        info["check_scene"] = "" + java.lang.Integer.toString(scene.ordinal)
        // Traffic and CPU keys appear only for positive differences, so a zero or negative change
        // leaves them out; for example, old ticks 1200 and new ticks 1350 give cputime_main 150.
        if (recvDiff > 0) {
            info["traffic_recv"] = "" + java.lang.Long.toString(recvDiff)
        }
        if (sentDiff > 0) {
            info["traffic_sent"] = "" + java.lang.Long.toString(sentDiff)
        }
        if (cpuDiff > 0) {
            info["cputime_main"] = "" + java.lang.Long.toString(cpuDiff)
            info["cputime_rate_main"] = "" + java.lang.Double.toString(tracker.metrics.cpuPercent.toDouble())
        }
        info["t_count_max_main"] =
            "" + java.lang.Integer.toString(tracker.metrics.maxThreadCount)
        info["fd_count_max_main"] = "" + java.lang.Integer.toString(tracker.metrics.maxFdCount)
        info["pss_max_main"] = "" + java.lang.Long.toString(tracker.metrics.maxMemoryPss.toLong())
        info["activity_count_max_main"] =
            "" + java.lang.Integer.toString(tracker.metrics.maxActivityCount)
        val stacks: Map<Thread, Array<StackTraceElement>> = Thread.getAllStackTraces()
        val threadCount: Int = stacks.keys.size
        // Tally threads per name prefix only when the process has many threads.
        if (threadCount >= 300) {
            val threadNameCount = IntArray(BGStatTracker.ignoredThreadPrefixes.size)
            for (thread1 in stacks.keys) {
                for (i in BGStatTracker.ignoredThreadPrefixes.indices) {
                    if (thread1.name.startsWith(BGStatTracker.ignoredThreadPrefixes.get(i))) {
                        threadNameCount[i]++
                    }
                }
            }
        }
        val listener: PerformanceReporter? = BGStatTracker.listener
        // Without a listener the report is built but discarded.
        if (listener != null) {
            listener!!.report("path_background_stat", info)
        }
    }
}
