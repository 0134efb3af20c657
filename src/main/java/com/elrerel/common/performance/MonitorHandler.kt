/*
 * Turns lag reports from the looper monitor into reports sent through the shared
 * PerformanceReporter, and can pause that monitor on the main thread. The monitor calls onLag on
 * its own thread. onLag moves the work to the IO executor, where the lag is checked against the
 * threshold for its type and the main-process rule. It then builds a map of the blocked method,
 * its caller, a shortened stack, the process and the device, and reports it. getMethodType uses
 * the reporter's package list and systemPrefixes to decide which frames count as app code.
 */
package com.elrerel.common.performance

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.text.TextUtils
import app.monitor.core.PerformanceReporter
import app.monitor.core.StringResources
import app.monitor.background.stat.CpuStats
import app.monitor.background.stat.Logger2
import app.lag.stack.LooperCallback
import app.lag.stack.LooperPrintMonitor
import com.elrerel.common.performance.backgroundmonitor.utils.BGRunner
import com.elrerel.common.performance.loopermonitor.LooperTracker
import com.elrerel.common.performance.loopermonitor.LooperTracker.LAG_TYPE
import com.elrerel.common.performance.loopermonitor.LooperTracker.METHOD_TYPE
import java.util.Locale
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService

class MonitorHandler : LooperCallback {
    // Handle of the main thread(UI thread)
    val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Must be set before a lag task runs, because the background task dereferences it with !! for
     * the process name, system service and resources.
     */
    var context: Context? = null

    /**
     * True while the looper monitor runs; pauseTask clears it.
     */
    var started: Boolean = false

    /**
     * Counts every lag that reaches the report step; reporting stops once it reaches
     * maxReportCount.
     */
    private var reportCount = 0

    init {
        // 创建后未被使用的列表
        ArrayList<Any>()
    }

    override fun onPause(blockingDuration: Int) {
    }

    override fun onStart(deviation: Long) {

    }

    override fun onEnd(cost: Long) {

    }

    /**
     * Null frames are SYSTEM. A class whose name starts with any reporter package prefix is INAPP,
     * checked first. Otherwise a match in systemPrefixes gives INAPP_WILDCARD, and anything else
     * is SYSTEM.
     */
    override fun getMethodType(element: StackTraceElement?): METHOD_TYPE {
        if (element == null) return METHOD_TYPE.SYSTEM
        val packageName = element.className
        reporter?.getPackageList()?.forEach { one ->
            // 包名匹配
            if (packageName.startsWith(one)) {
                return METHOD_TYPE.INAPP
            }
        }
        // 以通配前缀开头的类视为应用内通配
        val className = element.className
        val isSystem = systemPrefixes.any {
            className.startsWith(it)
        }
        return if (isSystem) METHOD_TYPE.INAPP_WILDCARD else METHOD_TYPE.SYSTEM
    }

    override fun onLag(
        logId: Long,
        lagType: LAG_TYPE?,
        stackTraceElements: Array<out StackTraceElement>?,
        blockingDuration: Double
    ) {
        // The report needs the top frame and its caller, so stacks with fewer than two frames are
        // dropped before any thread is used.
        if (stackTraceElements == null || stackTraceElements.size < 2) return
        val task = object : Runnable {
            override fun run() {
                // Each lag type has its own threshold in milliseconds; for example, an API lag of
                // 600 passes the 500 limit, while a ROOT lag of 1500 fails the 2000 limit and is
                // discarded.
                if (!(blockingDuration >= apiThreshold && lagType == LAG_TYPE.API
                            || blockingDuration >= rootThreshold && lagType == LAG_TYPE.ROOT
                            || blockingDuration >= freezeThreshold && lagType == LAG_TYPE.FREEZE)
                ) {
                    return
                }
                // only work on main process
                val processName = context!!.applicationInfo.processName
                var isMain = false
                if (!TextUtils.isEmpty(processName)) {
                    // A name with a ":suffix", such as "a:remote", splits into two parts and is
                    // treated as a secondary process, so only colon-free names report.
                    val splits = processName.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    isMain = splits.size == 1
                }
                if (!isMain) return
                val logEle = stackTraceElements[0]
                val parentEle = stackTraceElements[1]
                val sb = StringBuilder()
                var systemNum = 0
                for (filterThread in stackTraceElements) {
                    // Every frame outside the app's packages, including wildcard ones, counts
                    // toward the limit.
                    if (getMethodType(filterThread) != METHOD_TYPE.INAPP) {
                        systemNum++
                    }
                    // limit count
                    if (systemNum < 3) {
                        sb.append(
                            String.format(
                                "\t%s.%s:%s\n",
                                filterThread.className,
                                filterThread.methodName,
                                filterThread.lineNumber
                            )
                        )
                    }
                }
                val result = HashMap<String, Any?>()
                result[keyType] = lagType!!.name
                result[keyMsgId] = logId
                // The cost is truncated, not rounded, so 2345.7 ms is reported as "2345".
                result[keyCost] = "" + blockingDuration.toInt()
                result[keyMethod] =
                    String.format("%s.%s", logEle.className, logEle.methodName)
                result[keyMethodLine] = "" + logEle.lineNumber
                result[keyPMethod] =
                    String.format("%s.%s", parentEle.className, parentEle.methodName)
                result[keyPMethodLine] = "" + parentEle.lineNumber
                result[keyStack] = sb.toString()

                // 获取当前的进程名
                var statCache: String? = ""
                // The process label is worked out once and cached in CpuStats.statCache; if no
                // name can be found, nothing is cached and the lookup runs again next time.
                if (null == CpuStats.statCache) {
                    if (TextUtils.isEmpty(CpuStats.lastStat)) {
                        val mPid = Process.myPid()
                        try {
                            val am =
                                context!!.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
                            if (null != am) {
                                // Finds the running process whose pid matches this one; any
                                // failure of the lookup is swallowed and leaves lastStat
                                // unchanged.
                                for (info in am.runningAppProcesses) {
                                    if (info.pid == mPid
                                    ) CpuStats.lastStat = info.processName
                                }
                            }
                        } catch (e: Exception) {
                        }
                    }
                    val lastStat = CpuStats.lastStat
                    if (!TextUtils.isEmpty(lastStat)) {
                        val processes = lastStat!!.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        // The text after the colon becomes the label, for example "pkg:push" gives
                        // "push"; a name without a colon gets "main".
                        if (processes.size > 1) {
                            statCache = processes[1]
                        }
                        if (TextUtils.isEmpty(statCache)) {
                            statCache = "main"
                        }
                        CpuStats.statCache = statCache
                    }
                } else {
                    statCache = CpuStats.statCache
                }
                result[keyProcess] = statCache
                // Non-word characters in each build field become underscores, and the joined
                // string is lowercased with the English locale so the value does not vary with
                // device locale.
                result[keyDevice] = (Build.MANUFACTURER.replace("\\W".toRegex(), "_") + "-" +
                        Build.MODEL.replace("\\W".toRegex(), "_") + "-" +
                        Build.VERSION.SDK_INT + "-" +
                        Build.HOST.replace("\\W".toRegex(), "_")).lowercase(Locale.ENGLISH)
                result[keyAppName] = context!!.resources.getString(StringResources.app_name)
                // The post-increment compares the old value, so the first maxReportCount lags that
                // reach this point are reported and later ones are dropped.
                if (reportCount++ < maxReportCount)
                    reporter?.report(
                        keyLagStat,
                        result
                    )
            }
        }
        val executor: Executor = BGRunner.executors!![BGRunner.ThreadType.IO]!!
        // submit keeps an exception from the task inside the returned Future, which is discarded
        // here; execute lets it reach the worker thread.
        if (executor is ExecutorService) {
            executor.submit(task)
        } else {
            executor.execute(task)
        }
    }


    /**
     * 暂停卡顿监控
     */
    val pauseTask = object : Runnable {
        override fun run() {
            // Drops any other pending posts of this same runnable from the main handler, so one
            // run covers them all.
            handler.removeCallbacks(this)
            // 先判断是否是在暂停状态，可能恢复后其他任务也投递到主线程了
            if (!started) return
            // Stopping the monitor and clearing started happen under the instance lock, so they
            // change together.
            synchronized(this@MonitorHandler) {
                // Disabling the monitor does not clear the LooperTracker.monitor reference, so the
                // same monitor can be enabled again later.
                Logger2.INSTANCE.debug("MonitorCompat","LooperTracker.pause")
                val t: LooperPrintMonitor? = LooperTracker.monitor
                // 若监控正在运行则暂停
                if (t != null && t.enabled) {
                    t.enabled = false
                }
                started = false
            }
        }
    }


    companion object {
        // default value 2000ms
        const val defaultLagThreshold = 2 * 1000.0
        var stackLimit: Int = 100
        var freezeThreshold: Double = 5 * 1000.0
        var rootThreshold: Double = 2 * 1000.0
        var apiThreshold: Double = 0.5 * 1000.0
        var maxWaitMillis: Long = 10000
        var maxReportCount: Long = 100

        /**
         * Keys of the map built in onLag; keyLagStat is the event name passed to the reporter.
         */
        var keyDevice = "device"
        var keyLagStat = "path_method_lag_stat"
        var keyProcess = "lag_process"
        var keyType = "lag_type"
        var keyCost = "lag_cost"
        var keyStack = "lag_stack"
        var keyMsgId = "lag_msg_id"
        var keyMethod = "method"
        var keyMethodLine = "method_line"
        var keyPMethod = "p_method"
        var keyPMethodLine = "p_method_line"
        var keyAppName = "app_name"

        /**
         * Supplies both the in-app package prefixes used by getMethodType and the report sink;
         * while null, every frame is SYSTEM and nothing is sent.
         */
        var reporter: PerformanceReporter? = null

        // 通配的包名前缀
        private val systemPrefixes: HashSet<String> =
            object : HashSet<String>() {
                override fun contains(element: String): Boolean {
                    return super.contains(element)
                }

                override fun remove(element: String): Boolean {
                    return super.remove(element)
                }

                override val size: Int
                    get() = super.size
            }
        var looperConfig: LooperTracker.TrackerConfig? = null

        /**
         * The only instance of current class
         */
        @SuppressLint("StaticFieldLeak")
        private var instance: MonitorHandler? = null

        /**
         * Runs once when the companion object is initialised, so every read returns that same
         * instance.
         */
        val sharedInstance: MonitorHandler = run {
            if (null == instance) {
                synchronized(this) {
                    if (null == instance) {
                        instance = MonitorHandler()
                    }
                }
            }
            instance!!
        }
    }
}
