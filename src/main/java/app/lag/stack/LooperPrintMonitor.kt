/*
 * Drives LooperMonitor from a Printer that receives the looper's log lines, treating them
 * alternately as message start and message end. At a start it publishes the message id and start
 * time to the monitor and calls onStart. At an end it clears the dispatching flag, either hands a
 * stuck sample to the monitor thread or drops the active samplers, works out how busy the looper
 * was over a recent window, and calls onPause and onEnd. With reloadConfig set, the constructor
 * also writes the current thresholds to a monitor.config file, or loads them from it into the
 * TrackerConfig it shares with the monitor.
 */
package app.lag.stack

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import android.util.Printer
import app.monitor.core.PerformanceReporter
import app.monitor.background.stat.CpuStats
import com.elrerel.common.performance.loopermonitor.LooperTracker
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.FileReader
import java.io.IOException
import java.io.OutputStreamWriter
import java.util.LinkedList
import org.json.JSONException
import org.json.JSONObject

class LooperPrintMonitor internal constructor(
    context: Context,
    trackerConfig: LooperTracker.TrackerConfig,
    threadConfig: PerformanceReporter,
    listener: LooperCallback?,
    reloadConfig: Boolean
) {

    private val context: Context
    private val listener: LooperCallback?
    private val trackerConfig: LooperTracker.TrackerConfig
    private val threadConfig: PerformanceReporter?
    private val recentMessages: LinkedList<Pair<Long, Long>>
    /**
     * While false, every line is ignored and isPrinting is reset, so the first line after enabling
     * counts as a start.
     */
    var enabled = false
    /**
     * True between a start line and its end line.
     */
    private var isPrinting = false
    /**
     * nanoTime of the last message end.
     */
    private var lastTime: Long = 0
    /**
     * nanoTime of the last message start.
     */
    private var lastMessageTime: Long = 0
    /**
     * Sum, in nanoseconds, of the busy intervals held in recentMessages.
     */
    private var recentUsage: Long = 0
    /**
     * Starts at 1, so an id is never 0, the value the monitor uses for no pending message.
     */
    private var messageId: Long = 1
    val monitor: LooperMonitor
    val printer: Printer
    init {
        recentMessages = LinkedList()
        this.context = context
        this.trackerConfig = trackerConfig
        this.threadConfig = threadConfig
        this.listener = listener
        // The monitor gets the same trackerConfig object, so values loaded from the config file
        // below also reach it.
        monitor = LooperMonitor(trackerConfig, listener, threadConfig)
        printer = object : Printer {
            // The looper prints one line when a message starts dispatching and one when it finishes
            override fun println(x: String) {
                if (!enabled) {
                    isPrinting = false
                } else {
                    // Flipping the flag pairs the lines: odd lines are starts and even lines are
                    // ends.
                    isPrinting = !isPrinting
                    var end: Pair<Long, Long>? = null
                    if (!isPrinting) {
                        val lastDispatchStart = lastMessageTime
                        lastTime = System.nanoTime()
                        val id = messageId
                        monitor.dispatching = false
                        val startTs = System.nanoTime()
                        var activeSnapshots: List<LagSampler>
                        synchronized(monitor.activeSnapshots) {
                            activeSnapshots = ArrayList(monitor.activeSnapshots)
                        }
                        // Looks for a sampler stamped with this message and stuck on it; copying
                        // the list keeps the lock short.
                        for (sampler in activeSnapshots) {
                            val snapshotId = sampler.lastStamp
                            if (id != snapshotId) continue
                            if (sampler.isStuck(snapshotId)) {
                                monitor.pendingSnapshotId = id
                                break
                            }
                        }
                        // A stuck message is left for the monitor thread, which reports it with
                        // this end time after the notify; otherwise the samplers are dropped here.
                        // More than 5 ms (5,000,000 ns) spent in this check is logged.
                        if (monitor.pendingSnapshotId > 0L) {
                            monitor.messageEndTime = lastTime
                            synchronized(monitor.dispatchLock) {
                                monitor.notifyLock(monitor.dispatchLock)
                            }
                            val inspectCost = System.nanoTime() - startTs
                            if (inspectCost > 5000000L) {
                                Log.i(
                                    "d", String.format(
                                        "********* stop.cost=[%5.2f]",
                                        inspectCost.toDouble() / 1_000_000.0
                                    )
                                )
                            }
                        } else if (monitor.activeSnapshots.size > 0) {
                            synchronized(monitor.activeSnapshots) {
                                monitor.clearSnapshots()
                            }
                        }

                        val dispatchCost = CpuStats.nanosToMillis(lastTime - lastDispatchStart)
                        val now = lastTime
                        // Share of the recent interval spent dispatching messages
                        val windowStart = now - trackerConfig.recentUsageInterval * 1_000_000L
                        val recentUsage: Double
                        // A message that started before the window covers all of it, so the list
                        // becomes the single window span and usage is 1.0.
                        if (lastDispatchStart < windowStart) {
                            recentMessages.clear()
                            recentMessages.add(Pair.create(windowStart, now))
                            this@LooperPrintMonitor.recentUsage = now - windowStart
                            recentUsage = 1.0
                        } else {
                            // Drops pairs that start before the window and subtracts their length.
                            // The last dropped pair that ends inside the window is put back,
                            // clipped to windowStart.
                            val iterator = recentMessages.iterator()
                            while (iterator.hasNext()) {
                                val message = iterator.next()
                                if (message.first >= windowStart) {
                                    break
                                }
                                iterator.remove()
                                this@LooperPrintMonitor.recentUsage -= message.second - message.first
                                if (message.second > windowStart) {
                                    end = Pair(windowStart, message.second)
                                }
                            }
                            if (end != null) {
                                recentMessages.addFirst(end)
                                this@LooperPrintMonitor.recentUsage += end.second - end.first
                            }
                            // Clamped at 0 so that clipping cannot leave a negative sum.
                            if (this@LooperPrintMonitor.recentUsage < 0) {
                                this@LooperPrintMonitor.recentUsage = 0
                            }
                            recentMessages.add(Pair.create(lastDispatchStart, now))
                            // Example: a 1000 ms window with 250 ms of earlier busy time and a 250
                            // ms message gives 500 ms over 1000 ms, which is 0.5, or 50 percent.
                            this@LooperPrintMonitor.recentUsage += now - lastDispatchStart
                            recentUsage = this@LooperPrintMonitor.recentUsage
                                .toDouble() / (now - windowStart).toDouble()
                        }

                        val recentUsagePercent = (100 * recentUsage).toInt()
                        // onPause fires if this message took at least countThreshold ms or the
                        // percentage exceeds percentThreshold.
                        if (dispatchCost >= trackerConfig.countThreshold ||
                            recentUsagePercent > trackerConfig.percentThreshold
                        ) {
                            listener?.onPause(recentUsagePercent)
                        }
                        // The id advances before onEnd, so onEnd receives the id that the next
                        // start will use.
                        messageId += 1
                        listener?.onEnd(messageId)
                    } else {
                        lastMessageTime = System.nanoTime()
                        monitor.messageId = messageId
                        monitor.dispatching = true
                        monitor.dispatchStart = lastMessageTime
                        // Cleared so the monitor may send one FREEZE for this new message.
                        monitor.lagReported = false
                        listener?.onStart(messageId)
                    }
                }
            }
        }

        if (reloadConfig) {
            // The file sits in the directory named by trackerConfig.label, and only its first line
            // is read.
            val configPath = "${trackerConfig.label}${File.separator}monitor.config"
            val configFile = File(configPath)
            var cachedConfig: String? = null
            if (configFile.exists() && configFile.isFile) {
                try {
                    FileReader(configFile).use { fileReader ->
                        BufferedReader(fileReader).use { reader ->
                            cachedConfig = reader.readLine()
                        }
                    }
                } catch (ignored: IOException) {
                }
            }

            // With no stored config, the current values are written as JSON; logThreshold holds
            // countThreshold and recentUsageThreshold holds percentThreshold.
            if (TextUtils.isEmpty(cachedConfig)) {
                val obj = JSONObject()
                var content = ""
                try {
                    obj.put("samplingInterval", trackerConfig.samplingInterval)
                    obj.put("logThreshold", trackerConfig.countThreshold)
                    obj.put("methodLagThreshold", trackerConfig.methodLagThreshold)
                    obj.put("recentUsageThreshold", trackerConfig.percentThreshold)
                    obj.put("recentUsageInterval", trackerConfig.recentUsageInterval)
                    content = obj.toString()
                } catch (ignored: JSONException) {
                }
                try {
                    BufferedWriter(OutputStreamWriter(FileOutputStream(configPath))).use { writer ->
                        writer.write(content)
                    }
                } catch (ignored: IOException) {
                }
            } else {
                // A stored config replaces every field, and optInt gives 0 for a missing or
                // non-numeric key.
                try {
                    val jo = JSONObject(cachedConfig as String)
                    trackerConfig.samplingInterval = jo.optInt("samplingInterval")
                    trackerConfig.countThreshold = jo.optInt("logThreshold")
                    trackerConfig.methodLagThreshold = jo.optInt("methodLagThreshold")
                    trackerConfig.percentThreshold = jo.optInt("recentUsageThreshold")
                    trackerConfig.recentUsageInterval = jo.optInt("recentUsageInterval")
                } catch (ex: JSONException) {
                    // Unparsable content deletes the file, so the next reload writes the current
                    // values again.
                    val invalidFile = File(configPath)
                    if (invalidFile.exists()) {
                        invalidFile.delete()
                    }
                }
            }
        }
    }
}
