/*
 * Watches the main looper from a background thread and reports slow messages through
 * LooperCallback. LooperPrintMonitor's printer sets dispatching, dispatchStart, messageId,
 * lagReported, pendingSnapshotId and messageEndTime as each message starts and ends. MonitorThread
 * waits for a dispatch, then calls checkLag each sampling interval; checkLag feeds the package
 * samplers and reports those stuck on the current message. When a message ends while a sampler is
 * stuck, the printer stores its id in pendingSnapshotId and signals dispatchLock, so the thread
 * finishes that message using its real end time. activeSnapshots is both the lock around sampler
 * work and the list of samplers taking part in the current message.
 */
package app.lag.stack

import app.lag.stack.LagSampler.StackClassifier
import android.os.Looper
import app.monitor.core.PerformanceReporter
import app.monitor.background.stat.CpuStats
import com.elrerel.common.performance.loopermonitor.LooperTracker
import java.util.concurrent.TimeUnit

class LooperMonitor(
    val config: LooperTracker.TrackerConfig,
    val callback: LooperCallback?,
    threadConfig: PerformanceReporter
) {

    /**
     * Set once by wakeUp. While false, the monitor thread clears samplers and waits on startLock.
     */
    var released: Boolean = false
    /**
     * True between the printer's start line and end line for a message.
     */
    var dispatching: Boolean = false
    /**
     * nanoTime of the current message's start, used by the freeze check and isIdle.
     */
    var dispatchStart: Long = 0
    var messageId: Long = 0
    var lastSampleTime: Long = 0
    /**
     * Id of a finished message that still has a stuck sampler. 0 means none, which works because
     * message ids start at 1.
     */
    var pendingSnapshotId: Long = 0
    /**
     * nanoTime at which the pending message ended, used by checkLag instead of the current time.
     */
    var messageEndTime: Long = 0
    /**
     * Set after a FREEZE report, so each message sends at most one; the printer clears it at each
     * start.
     */
    var lagReported: Boolean = false

    /**
     * Holds three samplers per package, built once in init. activeSnapshots is filled from this
     * list at a message's first sample and emptied between messages.
     */
    val snapshots: MutableList<LagSampler> = ArrayList()
    val activeSnapshots: MutableList<LagSampler> = ArrayList()
    /**
     * Falls back to INAPP when there is no callback or it returns null, so in that case every
     * frame counts as in-app.
     */
    val stackClassifier: StackClassifier = object : StackClassifier {
        override fun classify(element: StackTraceElement): LooperTracker.METHOD_TYPE {
            return callback?.getMethodType(element) ?: LooperTracker.METHOD_TYPE.INAPP
        }
    }

    val startLock = Any()
    val dispatchLock = Any()

    init {
        val packages = threadConfig.packageList
        if (packages.isNotEmpty()) {
            for (pkg in packages) {
                snapshots += LagSampler(Looper.getMainLooper(), ApiStackMerger(stackClassifier, pkg), pkg)
                snapshots += LagSampler(Looper.getMainLooper(), NormalStackMerger(stackClassifier, pkg), pkg)
                snapshots += LagSampler(Looper.getMainLooper(), RootStackMerger(stackClassifier, pkg), pkg)
            }
        }
        // wakeUp runs before the thread starts, so released is already true and the thread's first
        // pass skips the startLock wait.
        wakeUp()
        MonitorThread("looper_monitor").start()
    }

    /**
     * Same as calling checkLag while holding activeSnapshots; the thread uses it when the interval
     * is 10 ms or more.
     */
    private fun checkLagLocked(monitor: LooperMonitor) {
        synchronized(monitor.activeSnapshots) {
            monitor.checkLag()
        }
    }

    /**
     * Returns true only if it handled the pending message. That requires the first active
     * sampler's stamp to be non-zero and equal to pendingSnapshotId; it then runs checkLag, which
     * takes the pending branch, and reports and resets any sampler still in the active list. With
     * no active samplers it clears state and returns false.
     */
    private fun dispatchPendingSnapshots(monitor: LooperMonitor): Boolean {
        var dispatched = false
        synchronized(monitor.activeSnapshots) {
            val size = monitor.activeSnapshots.size
            if (size == 0) {
                monitor.clearSnapshots()
            } else {
                val messageId = monitor.activeSnapshots[0].lastStamp
                if (messageId != 0L && monitor.pendingSnapshotId == messageId) {
                    synchronized(monitor.activeSnapshots) {
                        monitor.checkLag()
                    }
                    for (sampler in monitor.activeSnapshots) {
                        val isLag = sampler.isStuck(messageId)
                        if (isLag) {
                            monitor.reportLag(sampler)
                        }
                        sampler.resetSample()
                    }
                    monitor.pendingSnapshotId = 0L
                    dispatched = true
                }
            }
        }
        return dispatched
    }

    /**
     * Picks the message to sample: first a pending finished message with its recorded end time,
     * else the message now dispatching, else nothing. Callers hold activeSnapshots.
     */
    fun checkLag() {
        val messageId = this.messageId
        var id: Long
        var fromPending: Boolean

        val pendingId = pendingSnapshotId
        var endTime: Long = 0
        if (pendingId > 0) {
            id = pendingId
            endTime = messageEndTime
            pendingSnapshotId = 0
            fromPending = true
        } else {
            if (!dispatching) {
                return
            }
            id = messageId
            fromPending = false
        }

        // Idle here means both the message start and the last sample are more than 5000 ms old.
        if (isIdle()) {
            activeSnapshots.clear()
            return
        }

        if (endTime == 0L) {
            endTime = System.nanoTime()
        }

        // Example: a message dispatching for 3200 ms with no freeze yet reported sends one FREEZE
        // with 3200 ms. It uses the stack of the first stuck NORMAL sampler, or the main thread's
        // live stack if none is stuck.
        val dispatchDuration = CpuStats.nanosToMillis(System.nanoTime() - dispatchStart)
        if (dispatchDuration >= 3000) {
            val lagged = !lagReported && !isIdle()
            if (lagged) {
                callback?.let {
                    var stack: Array<StackTraceElement>? = null
                    for (sampler in activeSnapshots) {
                        if (sampler.isStuck(id) && sampler.merger.type == LooperTracker.LAG_TYPE.NORMAL) {
                            stack = sampler.lastStack
                            break
                        }
                    }

                    if (stack == null) {
                        stack = Looper.getMainLooper().thread.stackTrace
                    }

                    it.onLag(id, LooperTracker.LAG_TYPE.FREEZE, stack, dispatchDuration)
                }
                lagReported = true
            }
        }

        // An empty active list means this is the message's first sample, so every sampler joins
        // it.
        val snapshotsSnapshot = ArrayList(activeSnapshots)
        if (snapshotsSnapshot.size == 0) {
            for (sampler in snapshots) {
                snapshotsSnapshot += sampler
            }
            activeSnapshots.addAll(snapshotsSnapshot)
        }

        for (sampler in snapshotsSnapshot) {
            // Samplers whose recordSample returns false are skipped. The others are checked,
            // reported when stuck and not idle, then reset and given a fresh sample stamped with
            // their last message id.
            if (!sampler.recordSample(endTime, id, fromPending)) {
                continue
            }

            val isLag = sampler.isStuck(id)
            if (isLag) {
                val stuck = !isIdle()
                if (stuck) {
                    reportLag(sampler)
                }
            }

            sampler.resetSample()
            sampler.recordSample(endTime, sampler.lastStamp, false)
        }

        // A pending message is finished, so its samplers are dropped and one waiter on
        // dispatchLock is woken.
        if (fromPending) {
            clearSnapshots()
            synchronized(dispatchLock) {
                notifyLock(dispatchLock)
            }
        }
        if (isIdle()) {
            activeSnapshots.clear()
        }
    }

    /**
     * Example: lagStart 450,000,000 ns after startTime gives 450 ms. It is reported only if a
     * callback is set and methodLagThreshold is 450 or less.
     */
    fun reportLag(snapshot: LagSampler) {
        val costMillis = CpuStats.nanosToMillis(snapshot.lagStart - snapshot.startTime)
        if (callback != null && costMillis >= config.methodLagThreshold) {
            callback.onLag(snapshot.lastStamp, snapshot.merger.type, snapshot.lastStack, costMillis)
        }
    }

    /**
     * Object.notify requires the caller to hold this lock's monitor, so each caller wraps it in
     * synchronized; it wakes a single waiting thread.
     */
    fun notifyLock(lock: Any) {
        (lock as Object).notify()
    }

    /**
     * pendingSnapshotId is zeroed outside the lock; samplers are reset before the list is emptied.
     */
    fun clearSnapshots() {
        pendingSnapshotId = 0
        synchronized(activeSnapshots) {
            for (sampler in activeSnapshots) {
                sampler.resetSample()
            }
            activeSnapshots.clear()
        }
    }

    /**
     * Example: a dispatch start 6000 ms ago and a sample 2000 ms ago give a minimum of 2000, so
     * the looper is not idle.
     */
    fun isIdle(): Boolean {
        val endGap = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - dispatchStart)
        val sampleGap = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - lastSampleTime)
        return minOf(endGap, sampleGap) > 5000L
    }

    /**
     * Only the first call has any effect; later calls return at once.
     */
    fun wakeUp() {
        if (released) {
            return
        }
        released = true
        synchronized(startLock) {
            notifyLock(startLock)
        }
    }

    inner class MonitorThread(name: String) : Thread(name) {
        /**
         * Used only by the short-interval path below.
         */
        private var lastCheckTime: Long = 0

        override fun run() {

            while (true) {
                if (!released) {
                    clearSnapshots()
                    try {
                        synchronized(startLock) {
                            (startLock as Object).wait()
                        }
                    } catch (ignored: InterruptedException) {
                    }
                }

                // Wait until the main looper starts dispatching a message
                do {
                    // Polls for a pending message every samplingInterval ms until the printer
                    // marks a dispatch. A notify on dispatchLock cuts the wait short.
                    if (!dispatchPendingSnapshots(this@LooperMonitor)) {
                        try {
                            synchronized(dispatchLock) {
                                (dispatchLock as Object).wait(config.samplingInterval.toLong())
                            }
                        } catch (ignored: InterruptedException) {
                        }
                    }
                } while (!dispatching)
                // Handles a pending message that appeared just as the wait loop ended.
                dispatchPendingSnapshots(this@LooperMonitor)

                val now = System.nanoTime()
                val interval = config.samplingInterval
                // Below 10 ms the thread never waits; it spins and samples once the interval has
                // passed since lastCheckTime. Otherwise it samples, then waits up to the interval
                // on dispatchLock.
                if (interval < 10) {
                    val elapsed = now - lastCheckTime
                    if (elapsed >= TimeUnit.MILLISECONDS.toNanos(interval.toLong())) {
                        lastCheckTime = now
                        val startTs = System.nanoTime()
                        synchronized(activeSnapshots) {
                            checkLag()
                        }
                        // lastSampleTime feeds isIdle.
                        lastSampleTime = System.nanoTime()
                    }
                } else {
                    try {
                        checkLagLocked(this@LooperMonitor)
                        lastSampleTime = System.nanoTime()
                        synchronized(dispatchLock) {
                            (dispatchLock as Object).wait(config.samplingInterval.toLong())
                        }
                    } catch (ignored: InterruptedException) {
                    }
                }
            }
        }
    }
}
