/*
 * Keeps the ad SDK host's process-wide state in one object, with static fields for Java callers.
 * recordStartTime, called from the main process, stamps the start times, pid and process name.
 * init, which takes effect once, stores context and config, wraps the buffering manager in a
 * container and swaps armadaManager for the container's controller. applyDebugFlag may run before
 * or after init.
 */
package app.bootstrap

import android.app.Application
import android.content.Context
import android.os.Process
import android.os.SystemClock
import ad.api.AdContainer
import ad.api.AdManager
import ad.api.LoadCallback
import app.config3.SdkConfig
import app.prefs.PrefsStore
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Host of the ad SDK ("Fluyt"). Until a real manager is set, [armadaManager] is the
 * [ComponentHostImpl] buffer: it keeps slot registrations in [pendingItems] and load requests in
 * [pendingStates] / [pendingTimes]. [init] puts the [CrashSession] stub container in [armadaApi].
 * Also holds the process facts ([recordStartTime]) that [RecordHandler] reports and [Poller] counts.
 */
object SdkBootstrap {

    /**
     * Gives Java callers the object through a static field.
     */
    @JvmField
    val instance: SdkBootstrap = this

    @JvmField
    var armadaManager: AdManager = ComponentHostImpl()

    @JvmField
    var armadaApi: AdContainer? = null

    @JvmField
    var appContext: Context? = null

    @JvmField
    var config: SdkConfig? = null

    /** Unit id of the switch SourceAdapter.isRegionChanged asks; no unit is registered for it here. */
    @JvmField
    var armadaSeedId: Int = 0

    @JvmField
    val pendingItems: MutableList<EventEntry> = CopyOnWriteArrayList()

    @JvmField
    val pendingStates: MutableMap<Int, LoadCallback> = ConcurrentHashMap()

    @JvmField
    val pendingTimes: MutableMap<Int, Long> = ConcurrentHashMap()

    /** 1 or 0 as set through [applyDebugFlag]; CrashSession returns it as its ad type. */
    @JvmField
    var debugOverride: Int = 0

    @JvmField
    var prefStore: PrefsStore? = null

    @JvmField
    var processName: String? = null

    @JvmField
    var processId: Int = 0

    /** SystemClock.elapsedRealtime() when the main process started ([recordStartTime]). */
    @JvmField
    var processStartMillis: Long = 0L

    /** Wall-clock time of [recordStartTime]. */
    @JvmField
    var startTimeMillis: Long = 0L

    /** Wall-clock time of [init]. */
    @JvmField
    var initTimeMillis: Long = 0L

    /** Per-process preference key: [key] for the process [processName]. */
    @JvmStatic
    fun formatKey(key: String, processName: String?): String {
        // Key "ads" with process "main:push" gives "ads_main:push"; a null or empty process name
        // leaves the key unchanged.
        return if (processName.isNullOrEmpty()) key else key + "_" + processName
    }

    /** Called from the Application of the main process, whose name is the package name. */
    @JvmStatic
    fun recordStartTime(application: Application) {
        startTimeMillis = System.currentTimeMillis()
        // elapsedRealtime counts from boot and ignores clock changes, so durations measured from
        // it stay right even if the wall clock is changed.
        processStartMillis = SystemClock.elapsedRealtime()
        processId = Process.myPid()
        processName = application.packageName
        // Both this method and init create the store when it is missing, so whichever runs first
        // makes it and the other keeps it.
        if (prefStore == null) {
            prefStore = PrefsStore(PREFS_NAME)
        }
    }

    /** Sets up the SDK host once: context, config, and the stub container over the buffer. */
    @JvmStatic
    fun init(application: Application, sdkConfig: SdkConfig) {
        // A non-null config marks a finished init, so later calls return at once and keep the
        // first context and config.
        if (config != null) {
            return
        }
        appContext = application.applicationContext
        config = sdkConfig
        initTimeMillis = System.currentTimeMillis()
        if (prefStore == null) {
            prefStore = PrefsStore(PREFS_NAME)
        }
        val container = CrashSession()
        // This must happen before armadaManager is replaced, so that the container takes the
        // buffer holding the calls made so far. The safe cast leaves componentHost null if the
        // manager is no longer that buffer.
        container.componentHost = armadaManager as? ComponentHostImpl
        armadaApi = container
        armadaManager = container.getAdController()
    }

    /** Keeps [flag] as [debugOverride] and passes it to the container. */
    @JvmStatic
    fun applyDebugFlag(flag: Boolean) {
        debugOverride = if (flag) 1 else 0
        // Before init, armadaApi is null, so only debugOverride changes then.
        armadaApi?.setAdVisible(flag)
    }

    private const val PREFS_NAME = "fluyt_process_prefs"
}
