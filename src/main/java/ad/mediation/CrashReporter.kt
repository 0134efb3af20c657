package ad.mediation

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Looper
import android.os.Process
import android.os.SystemClock
import ad.api.AdEventTracker
import app.di.Strings
import app.util.text.StringUtils
import com.gardavio.android.armada.impl.EbLDTP
import com.gardavio.android.armada.impl.IcLDTP
import com.gardavio.android.armada.impl.PpLDTP
import com.gardavio.android.armada.impl.StrLDTP
import java.io.PrintWriter
import java.io.StringWriter

class CrashReporter(context: Context, val listener: AdEventTracker)
    : Thread.UncaughtExceptionHandler {

    /**
     * The previous default exception handler, crashes that are not swallowed are passed on to it.
     */
    val defaultHandler: Thread.UncaughtExceptionHandler =
            Thread.getDefaultUncaughtExceptionHandler()

    /**
     * The application context.
     *
     * By the way, [Application.ActivityLifecycleCallbacks] can't be registered on a customize [Context].
     */
    val appContext: Context = context.applicationContext

    /**
     * A [Application.ActivityLifecycleCallbacks] instance, that's only valid when the app crashes.
     */
    var lifecycleCallbacks: Application.ActivityLifecycleCallbacks? = null

    /**
     * How many crashes caused by us have been swallowed.
     */
    var crashCount = 0

    companion object {
        @JvmStatic
        fun buildActivityInfo(t: CrashReporter, activity: Activity, resumed: String): Map<String, Any> {
            val eventInfo = HashMap<String, Any>()
            eventInfo[Strings.decodeLabel("")] = activity.javaClass.name
            val sessionKey = Strings.decodeLabel("")
            // Process start time and pid identify this session.
            if (CrashSession.sessionId == null) {
                CrashSession.sessionId = (SystemClock.elapsedRealtime() - Process.getElapsedCpuTime()).toString() +
                        Strings.decodeLabel("") + Process.myPid()
            }
            eventInfo[sessionKey] = CrashSession.sessionId!!
            eventInfo[Strings.decodeLabel("")] = t.crashCount
            eventInfo[Strings.decodeLabel("")] = resumed
            return eventInfo
        }
    }

    /**
     * Reports the crash. Up to ten crashes caused by us on a background thread are swallowed,
     * everything else is passed on to [defaultHandler].
     */
    override fun uncaughtException(thread: Thread, e: Throwable) {
        Strings.decodeLabel("")
        Strings.decodeLabel("")
        val mainThread = Looper.getMainLooper().thread
        if (thread.id != mainThread.id && e.javaClass != OutOfMemoryError::class.java) {
            val stackTrace = e.stackTrace
            // Only reports crash caused by us.
            var hasMediationFrame = 0x00
            var hasRawFrame = 0x00
            for (frame in stackTrace) {
                val frameClassName = frame.className
                if (frameClassName.startsWith(Strings.decodeLabel(""))) {
                    hasMediationFrame = 0x01
                } else if (frameClassName.startsWith(Strings.decodeLabel(""))) {
                    hasRawFrame = 0x01
                }
            }
            if (hasMediationFrame == 0x01 && hasRawFrame == 0x00 ) {
                if (crashCount < 10) {
                    crashCount++
                    // Block the LDTP instances.
                    EbLDTP.am.block()
                    StrLDTP.am.block()
                    PpLDTP.am.block()
                    IcLDTP.adm.block()
                    // Start listener at the first time here.
                    if (lifecycleCallbacks == null && appContext is Application) {
                        val callbacks = LifecycleForwarder(this)
                        lifecycleCallbacks = callbacks
                        appContext.registerActivityLifecycleCallbacks(callbacks)
                    }
                    CrashSession.crashCount = crashCount
                    // Collect the crash detail.
                    val eventInfo = collectCrashInfo(thread, e) as HashMap<String, Any>
                    val sessionKey = Strings.decodeLabel("")
                    if (CrashSession.sessionId == null) {
                        CrashSession.sessionId = (SystemClock.elapsedRealtime() - Process.getElapsedCpuTime()).toString() +
                                Strings.decodeLabel("") + Process.myPid()
                    }
                    eventInfo[sessionKey] = CrashSession.sessionId!!
                    // This crash is swallowed.
                    eventInfo[StringUtils.putIntEntry(crashCount, eventInfo, Strings.decodeLabel(""), "")] = true
                    listener.logAdEvent(Strings.decodeLabel(""), eventInfo)
                    return
                }
                // Too many crashes: report this one and pass it on to the default handler.
                val eventInfo = collectCrashInfo(thread, e) as HashMap<String, Any>
                val sessionKey = Strings.decodeLabel("")
                if (CrashSession.sessionId == null) {
                    CrashSession.sessionId = (SystemClock.elapsedRealtime() - Process.getElapsedCpuTime()).toString() +
                            Strings.decodeLabel("") + Process.myPid()
                }
                eventInfo[sessionKey] = CrashSession.sessionId!!
                eventInfo[StringUtils.putIntEntry(crashCount, eventInfo, Strings.decodeLabel(""), "")] = false
                listener.logAdEvent(Strings.decodeLabel(""), eventInfo)
            }
        } else if (e.javaClass == OutOfMemoryError::class.java) {
            val eventInfo = collectCrashInfo(thread, e) as HashMap<String, Any>
            val counter = MemoryPressureStats.lowMemoryCount
            eventInfo[Strings.decodeLabel("")] = counter
            // Time since the last recorded timestamp, or -1 if there is none.
            val lastTimestamp = MemoryPressureStats.lastLowMemoryTime
            val origin = if (lastTimestamp > 0L) SystemClock.elapsedRealtime() - lastTimestamp else -1L
            eventInfo[Strings.decodeLabel("")] = origin
            // Dump the memory information.
            val pid = Process.myPid()
            val activityManager = appContext.getSystemService(Strings.decodeLabel(""))
                    as ActivityManager
            val memoryInfos = activityManager.getProcessMemoryInfo(intArrayOf(pid))
            if (memoryInfos.isNotEmpty()) {
                val memoryInfo = memoryInfos[0]
                eventInfo[Strings.decodeLabel("")] = memoryInfo.totalPss
            }
            listener.logAdEvent(Strings.decodeLabel(""), eventInfo)
        }

        // Report the crash and pass it on to the default handler.
        listener.logAdEvent(Strings.decodeLabel(""), collectCrashInfo(thread, e))
        defaultHandler.uncaughtException(thread, e)
    }

    /**
     * Collect detail information about the caught crash, that will be reported.
     */
    fun collectCrashInfo(thread: Thread, t: Throwable): Map<String, Any> {
        val eventInfo = HashMap<String, Any>()
        // Basic information.
        eventInfo[Strings.decodeLabel("")] = Build.MANUFACTURER
        eventInfo[Strings.decodeLabel("")] = Build.MODEL
        eventInfo[Strings.decodeLabel("")] = Build.VERSION.RELEASE
        eventInfo[Strings.decodeLabel("")] = t.javaClass.name
        eventInfo[Strings.decodeLabel("")] = thread.name
        // Print the stack trace.
        val writer = StringWriter()
        val printWriter = PrintWriter(writer)
        t.printStackTrace(printWriter)
        eventInfo[Strings.decodeLabel("")] = writer.toString()
        // Collect current process cpu time.
        eventInfo[Strings.decodeLabel("")] = Process.getElapsedCpuTime()
        return eventInfo
    }
}
