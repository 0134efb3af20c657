/*
 * Coordinates ad units, keyed by an integer host key, across five kinds of loader held in
 * concurrent maps, and answers the `AdManager` calls that create, request, fetch and report on
 * those units. `initialize` must run first: it stores the contexts, config store, tracker and
 * settings in companion fields, then starts `ConfigLoadTask`, restores impression records from
 * SQLite, and registers lifecycle callbacks and broadcast receivers. `ConfigLoadTask` filters
 * `platforms` against a JSON platform list in the background, then on the main thread gives every
 * existing unit its set of `AdLoadStrategy` types and sets `configApplied`. Units created before
 * that point wait for `onPostExecute` to get their types; units created after it get them at
 * creation. Request results flow through `ErrorCodeRegistry` and `CacheStateRecorder`, which
 * `resume` reads back to build a status report for `eventTracker`.
 */
package com.gardavio.android.armada.sdk

import android.app.ActivityManager
import android.app.AlarmManager
import android.app.Application
import android.app.PendingIntent
import android.content.ComponentCallbacks
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.database.Cursor
import android.database.sqlite.SQLiteCantOpenDatabaseException
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper
import android.os.AsyncTask
import android.os.Handler
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.text.format.Formatter
import com.gardavio.android.armada.api.MtrErCd
import com.gardavio.android.armada.api.MtrRqTp
import com.gardavio.android.armada.api.MtrVElm
import com.gardavio.android.armada.api.StrS
import com.gardavio.android.armada.sdk.impression.ImpressionTracker
import com.gardavio.android.armada.sdk.impression.RecordStore
import com.gardavio.android.armada.sdk.policy.PolicyRecorder
import com.gardavio.android.armada.sdk.switches.SwitchSync
import app.di.Strings
import app.util.text.StringUtils
import ad.api.AdEventTracker
import ad.api.AdManager
import ad.api.AdInstance
import ad.api.AdLoadStrategy
import ad.api.AdSession
import ad.api.CloseableAd
import ad.api.ConsentChecker
import ad.api.ErrorListener
import ad.api.KeyValueStore
import ad.api.LoadCallback
import ad.api.NativeAdInfo
import ad.api.PlacementNameResolver
import ad.api.NativeAd2
import ad.api.AdIdentifier
import ad.api.VideoAd
import ad.api.VisibilityListener
import ad.mediation.AdPlatform
import ad.mediation.ActivityLauncher
import ad.mediation.MemoryPressureStats
import ad.mediation.StringResultListener
import ad.armada.wrapper.AdRequest2
import ad.armada.wrapper.ArmadaCheckTask
import ad.armada.wrapper.RequestState
import ad.armada.wrapper.EventWriter
import ad.armada.wrapper.EmptyLoader
import ad.armada.wrapper.ErrorCodeRegistry
import ad.armada.wrapper.ErrorCodeSwitchMap
import ad.armada.wrapper.FetchRecorder
import ad.armada.wrapper.FilteredAdLoader
import ad.armada.wrapper.ActivityTracker as LifecycleMonitor
import ad.armada.wrapper.LoadHandler
import ad.armada.wrapper.AdListeners
import ad.armada.wrapper.AssetTextReader
import ad.armada.wrapper.NativeAdLoader
import ad.armada.wrapper.SingleAdLoader
import ad.armada.wrapper.SplashLoader
import app.preload.ConfigLoader
import app.preload.DefaultUnitSettings
import app.storage.RequestTimeStore
import app.metrics.ImpressionStats
import app.metrics.ImpressionStore
import app.armada.storage.ArmadaSettings
import app.armada.storage.PolicyLogger
import app.armada.storage.DeviceInfo
import app.armada.storage.TimeProvider
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import kotlin.jvm.JvmField
import org.json.JSONArray
import org.json.JSONException

/**
 * 廣告單元管理。
 */
class ArmadaManager : AdManager {
    /**
     * Ad platforms given to `initialize`; `ConfigLoadTask` edits this same list in place on a
     * background thread, and every `collect*Types` method iterates a copy of it.
     */
    var platforms: MutableList<AdPlatform>? = null
    var activityTracker: LifecycleMonitor? = null
    var scheduler: EventWriter? = null
    /**
     * Ad instances parked by `putDetail` under an instance id; `getDetail` removes as it reads, so
     * each parked instance can be taken once.
     */
    val pendingCallbacks = ConcurrentHashMap<Long, AdInstance>()
    /**
     * Per-unit visibility listener used by `pauseUnit` and `resumeUnit`; a second `setListener`
     * for the same key replaces the first.
     */
    val listeners = HashMap<Int, VisibilityListener>()
    /**
     * Host keys switched on through `setVisible`; `isExpired` tests membership and
     * `schedulePeriodicTask` copies it to check switch states.
     */
    val enabledIds = CopyOnWriteArraySet<Int>()
    val observers = HashSet<ErrorListener>()
    val lazyAdapter: LoadHandler by lazy {
        LoadHandler()
    }
    val extraParams = HashMap<Int, Map<String, String>>()
    /**
     * The five unit maps below each hold one loader kind per host key; `findUnit` searches them in
     * a fixed order, so a key present in more than one map resolves to a single unit.
     */
    val interstitialUnits = ConcurrentHashMap<Int, FilteredAdLoader>()
    val rewardedUnits = ConcurrentHashMap<Int, NativeAdLoader>()
    val bannerUnits = ConcurrentHashMap<Int, SplashLoader>()
    val nativeUnits = ConcurrentHashMap<Int, SingleAdLoader>()
    val splashUnits = ConcurrentHashMap<Int, EmptyLoader>()
    val requestTracker = RequestTimeStore()

    /**
     * 擷取嵌入、條狀與特殊條狀類型。
     */
    fun collectDisplayTypes() = HashSet<AdLoadStrategy>().apply {
        // Iterates a snapshot copy, so edits `ConfigLoadTask` makes to `platforms` mid-loop don't
        // reach it; a null `platforms` gives an empty set, and the `HashSet` drops types shared by
        // several platforms.
        val platforms = platforms?.let { ArrayList(it) } ?: ArrayList()
        platforms.forEach {
            it.getEmbeddedType()?.let { type -> add(type) }
            it.getStripType()?.let { type -> add(type) }
            it.getSpecialStripType()?.let { type -> add(type) }
        }
    }

    /**
     * 擷取條狀與特殊條狀類型。
     */
    fun collectStripTypes() = HashSet<AdLoadStrategy>().apply {
        val platforms = platforms?.let { ArrayList(it) } ?: ArrayList()
        platforms.forEach {
            it.getStripType()?.let { type -> add(type) }
            it.getSpecialStripType()?.let { type -> add(type) }
        }
    }

    /**
     * 擷取所有類型。
     */
    fun collectAllTypes() = HashSet<AdLoadStrategy>().apply {
        // Union of all five per-platform types; `ConfigLoadTask` and `load` give this full set to
        // the units in `rewardedUnits`.
        val platforms = platforms?.let { ArrayList(it) } ?: ArrayList()
        platforms.forEach {
            it.getEmbeddedType()?.let { type -> add(type) }
            it.getStripType()?.let { type -> add(type) }
            it.getSpecialStripType()?.let { type -> add(type) }
            it.getPopupType()?.let { type -> add(type) }
            it.getIncentiveType()?.let { type -> add(type) }
        }
    }

    /**
     * 擷取所有獎勵類型。
     */
    fun collectIncentiveTypes() = HashSet<AdLoadStrategy>().apply {
        // Only incentive types; these go to the units in `nativeUnits`.
        val platforms = platforms?.let { ArrayList(it) } ?: ArrayList()
        platforms.forEach {
            it.getIncentiveType()?.let { type -> add(type) }
        }
    }

    /**
     * 指定活動是否離開前景。
     */
    fun isActivityLeaveForeground(hostKey: Int): Boolean {
        // Looks up the tracker entry for this host key; with no tracker or no entry the method
        // falls through and reports the activity as having left the foreground.
        activityTracker?.also {
            val activityInfo = it.trackers[hostKey]

            if (activityInfo != null) {
                val topActivity = activityInfo.lastActivity
                // Foreground is kept only while something is open or the last activity matches the
                // resumed one; e.g. openCount 0, lastActivity "Main" and resumedName "main"
                // compare equal ignoring case, so the result is false.
                return activityInfo.openCount <= 0 &&
                        (topActivity == null || !topActivity.equals(activityInfo.resumedName, ignoreCase = true))
            }
        }
        // Reached when `activityTracker` was never created (context not an `Application`) or holds
        // no entry for the key.
        return true
    }

    /**
     * 初始化。
     */
    fun initialize(
        context: Context,
        initContext: Context,
        platforms: MutableList<AdPlatform>,
        config: KeyValueStore?,
        tracker: AdEventTracker?,
        settings: ConsentChecker
    ) {
        Strings.decode("")
        Strings.decode("")
        Strings.decode("")
        Strings.decode("")
        Strings.decode("")
        // Makes repeat calls return at once; the flag is set only on the last step, so an
        // exception before it leaves it false and a later call runs every registration again.
        if (initialized) {
            return
        }

        appContext = context
        // The class name is needed here because the parameter `initContext` shadows the companion
        // field.
        ArmadaManager.initContext = initContext
        this.platforms = platforms
        // Component callbacks and `activityTracker` are set up only when the caller passes the
        // `Application` itself; with any other context, `isActivityLeaveForeground` always returns
        // true.
        if (context is Application) {
            context.registerComponentCallbacks(object : ComponentCallbacks {
                override fun onConfigurationChanged(newConfig: Configuration) {
                    Strings.decode("")
                }

                override fun onLowMemory() {
                    // Sums `countTotal()` across all five unit maps of `INSTANCE`, not of `this`,
                    // and logs the total, then updates the shared low-memory counter and
                    // timestamp.
                    val manager = INSTANCE
                    var count = 0
                    for (loader in manager.interstitialUnits.values) {
                        count += loader.countTotal()
                    }
                    for (loader in manager.bannerUnits.values) {
                        count += loader.countTotal()
                    }
                    for (loader in manager.rewardedUnits.values) {
                        count += loader.countTotal()
                    }
                    for (loader in manager.nativeUnits.values) {
                        count += loader.countTotal()
                    }
                    for (loader in manager.splashUnits.values) {
                        count += loader.countTotal()
                    }
                    eventTracker?.logAdCount(Strings.decode(""), count)
                    MemoryPressureStats.lowMemoryCount++
                    MemoryPressureStats.lastLowMemoryTime = SystemClock.elapsedRealtime()
                }
            })
            val monitor = LifecycleMonitor()
            activityTracker = monitor
            context.registerActivityLifecycleCallbacks(monitor)
        }

        // Without a config source from `settings`, the platform list is read by `AssetTextReader`.
        val configSource = settings.getConfigSource() ?: AssetTextReader()

        // 讀取平台設定。
        ConfigLoadTask().execute(configSource)

        // When the caller gives no store, an `ArmadaSettings` built on `initContext` becomes the
        // shared `configStore`, which `ConfigLoader`, `PolicyRecorder` and the periodic task all
        // read.
        val storeFallback = config ?: ArmadaSettings(initContext)
        configStore = storeFallback
        adProviderRegistry = ConfigLoader(storeFallback)
        eventTracker = tracker
        ArmadaManager.settings = settings
        policy = PolicyRecorder(context, storeFallback)
        mainHandler = Handler(context.mainLooper)

        // When the stored app version differs from the current one, the old value is kept as the
        // previous version before the new one is stored.
        if (!TextUtils.equals(storeFallback.getStoredVersion(), settings.getAppVersion())) {
            storeFallback.setPreviousVersion(storeFallback.getStoredVersion())
            storeFallback.setStoredVersion(settings.getAppVersion())
        }

        // A missing store version counts as 0, so a fresh store, or one written by SDK version 543
        // or lower, is wiped before 620 is written.
        if ((configStore?.getSdkVersion() ?: 0) < 544) {
            configStore?.clearAll()
        }  // 舊版本時清除設定。

        configStore?.setSdkVersion(620)

        // Creates the interstitial unit for key 3067 and switches it on; `isFinishPreload` checks
        // this key's switch before measuring heap use.
        INSTANCE.preload(3067, 1, null)
        INSTANCE.setVisible(3067, true)
        // Random delay in [0, `timeoutMillis`), i.e. up to 6000 ms with the default, before
        // `ArmadaCheckTask` runs on the main looper.
        val jitter = (Math.random() * timeoutMillis).toLong()

        mainHandler?.postDelayed(ArmadaCheckTask(this), jitter)

        val recordStore = RecordStore.getInstance()
        Strings.decode("")
        // The helper is opened at schema version 2 under `RecordStore.tableName`.
        val helper: SQLiteOpenHelper = recordStore.RecordDbHelper(
            context, RecordStore.tableName, null, 2
        )
        try {
            // If the database can't be opened, `recordStore.database` is not assigned and the
            // restore step below reads no records.
            recordStore.database = helper.writableDatabase
        } catch (e: SQLiteCantOpenDatabaseException) {
            e.printStackTrace()
        }

        val impressionTracker = ImpressionTracker.getInstance()
        val application = context.applicationContext as Application
        Strings.decode("")
        val state = impressionTracker.State()
        impressionTracker.state = state
        // Each state field is 0 in its normal case and the matching `ImpressionTracker` flag
        // otherwise; note that lock is 0 when the keyguard is not locked.
        state.network = if (DeviceInfo.isNetworkConnected(application)) 0 else ImpressionTracker.networkFlag
        state.screen = if (DeviceInfo.isScreenOn2(application)) 0 else ImpressionTracker.screenFlag
        state.lock = if (!DeviceInfo.isKeyguardLocked(application)) 0 else ImpressionTracker.lockFlag

        val lifecycleCallbacks = com.gardavio.android.armada.sdk.LifecycleCallbacks()
        impressionTracker.lifecycleCallbacks = lifecycleCallbacks
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks)

        impressionTracker.screenReceiver = impressionTracker.ScreenReceiver()

        val screenIntentFilter = IntentFilter()
        screenIntentFilter.addAction(Strings.decode(""))
        screenIntentFilter.addAction(Strings.decode(""))
        screenIntentFilter.addAction(Strings.decode(""))
        screenIntentFilter.addAction(Strings.decode(""))
        application.registerReceiver(impressionTracker.screenReceiver, screenIntentFilter)

        impressionTracker.actionReceiver = impressionTracker.ActionReceiver()

        val actionFilter = IntentFilter()
        actionFilter.addAction(Strings.decode(""))
        application.registerReceiver(impressionTracker.actionReceiver, actionFilter)

        // 讀取已儲存的曝光紀錄。
        val database = RecordStore.getInstance().database
        val savedImpressions: List<ImpressionStats>
        // With no database, no impressions are restored, but the rest of initialization continues.
        if (database == null) {
            savedImpressions = ArrayList()
        } else {
            val records = ArrayList<ImpressionStats>()
            var cursor: Cursor? = null
            try {
                cursor = database.rawQuery(Strings.decode(""), null)
                // Builds one `ImpressionStats` per row, matching columns by name, so the columns
                // may come in any order.
                while (cursor.moveToNext()) {
                    val stats = ImpressionStats()
                    val unitIdIndex = cursor.getColumnIndex(Strings.decode(""))
                    // `getColumnIndex` returns -1 for a missing column; in that case the field
                    // keeps the default from `ImpressionStats()`.
                    if (unitIdIndex != -1) {
                        stats.stateTwo = cursor.getInt(unitIdIndex)
                    }
                    val adTypeIndex = cursor.getColumnIndex(Strings.decode(""))
                    if (adTypeIndex != -1) {
                        stats.stateThree = cursor.getInt(adTypeIndex)
                    }
                    val showCountIndex = cursor.getColumnIndex(Strings.decode(""))
                    if (showCountIndex != -1) {
                        stats.stateFour = cursor.getInt(showCountIndex)
                    }
                    val clickCountIndex = cursor.getColumnIndex(Strings.decode(""))
                    if (clickCountIndex != -1) {
                        stats.firstSeen = cursor.getInt(clickCountIndex)
                    }
                    val networkIndex = cursor.getColumnIndex(Strings.decode(""))
                    if (networkIndex != -1) {
                        // Boolean fields are stored as integers; any nonzero value reads as true.
                        stats.active = cursor.getInt(networkIndex) != 0
                    }
                    val screenIndex = cursor.getColumnIndex(Strings.decode(""))
                    if (screenIndex != -1) {
                        stats.paused = cursor.getInt(screenIndex) != 0
                    }
                    val unlockedIndex = cursor.getColumnIndex(Strings.decode(""))
                    if (unlockedIndex != -1) {
                        stats.visible = cursor.getInt(unlockedIndex) != 0
                    }
                    val foregroundIndex = cursor.getColumnIndex(Strings.decode(""))
                    if (foregroundIndex != -1) {
                        stats.totalTime = cursor.getInt(foregroundIndex) != 0
                    }
                    val createTimeIndex = cursor.getColumnIndex(Strings.decode(""))
                    if (createTimeIndex != -1) {
                        stats.createdAt = cursor.getLong(createTimeIndex)
                    }
                    val showTimeIndex = cursor.getColumnIndex(Strings.decode(""))
                    if (showTimeIndex != -1) {
                        stats.lastTime = cursor.getLong(showTimeIndex)
                    }
                    val clickTimeIndex = cursor.getColumnIndex(Strings.decode(""))
                    if (clickTimeIndex != -1) {
                        stats.clickTime = cursor.getLong(clickTimeIndex)
                    }
                    val positionIndex = cursor.getColumnIndex(Strings.decode(""))
                    if (positionIndex != -1) {
                        stats.count = cursor.getInt(positionIndex)
                    }
                    val platformNameIndex = cursor.getColumnIndex(Strings.decode(""))
                    if (platformNameIndex != -1) {
                        stats.label = cursor.getString(platformNameIndex)
                    }
                    val widthIndex = cursor.getColumnIndex(Strings.decode(""))
                    if (widthIndex != -1) {
                        stats.errorCode = cursor.getInt(widthIndex)
                    }
                    val heightIndex = cursor.getColumnIndex(Strings.decode(""))
                    if (heightIndex != -1) {
                        stats.retryCount = cursor.getInt(heightIndex)
                    }
                    val placementIdIndex = cursor.getColumnIndex(Strings.decode(""))
                    if (placementIdIndex != -1) {
                        stats.description = cursor.getString(placementIdIndex)
                    }
                    val showRecordTimeIndex = cursor.getColumnIndex(Strings.decode(""))
                    val showRecordCountIndex = cursor.getColumnIndex(Strings.decode(""))
                    // A timed counter is built only when both its time and its count columns
                    // exist; if either is missing, the timer stays unset.
                    if (showRecordCountIndex != -1 && showRecordTimeIndex != -1) {
                        val record = ImpressionStats.TimedCount(
                            cursor.getLong(showRecordTimeIndex), cursor.getInt(showRecordCountIndex)
                        )
                        Strings.decode("")
                        stats.visibleTimer = record
                    }
                    val clickRecordTimeIndex = cursor.getColumnIndex(Strings.decode(""))
                    val clickRecordCountIndex = cursor.getColumnIndex(Strings.decode(""))
                    if (clickRecordCountIndex != -1 && clickRecordTimeIndex != -1) {
                        val record = ImpressionStats.TimedCount(
                            cursor.getLong(clickRecordTimeIndex), cursor.getInt(clickRecordCountIndex)
                        )
                        Strings.decode("")
                        stats.secondTimer = record
                    }
                    val closeRecordTimeIndex = cursor.getColumnIndex(Strings.decode(""))
                    val closeRecordCountIndex = cursor.getColumnIndex(Strings.decode(""))
                    if (closeRecordCountIndex != -1 && closeRecordTimeIndex != -1) {
                        val record = ImpressionStats.TimedCount(
                            cursor.getLong(closeRecordTimeIndex), cursor.getInt(closeRecordCountIndex)
                        )
                        Strings.decode("")
                        stats.thirdTimer = record
                    }
                    val requestRecordTimeIndex = cursor.getColumnIndex(Strings.decode(""))
                    val requestRecordCountIndex = cursor.getColumnIndex(Strings.decode(""))
                    if (requestRecordCountIndex != -1 && requestRecordTimeIndex != -1) {
                        val record = ImpressionStats.TimedCount(
                            cursor.getLong(requestRecordTimeIndex), cursor.getInt(requestRecordCountIndex)
                        )
                        Strings.decode("")
                        stats.firstTimer = record
                    }
                    val typeNameIndex = cursor.getColumnIndex(Strings.decode(""))
                    if (typeNameIndex != -1) {
                        stats.extra = cursor.getString(typeNameIndex)
                    }
                    val statusIndex = cursor.getColumnIndex(Strings.decode(""))
                    if (statusIndex != -1) {
                        stats.sampleCount = cursor.getInt(statusIndex)
                    }
                    val updateTimeIndex = cursor.getColumnIndex(Strings.decode(""))
                    if (updateTimeIndex != -1) {
                        stats.startTime = cursor.getLong(updateTimeIndex)
                    }
                    records.add(stats)
                }
            } catch (e: SQLiteException) {
                // A SQLite error ends the loop early, but rows read before it are still restored,
                // because `records` is assigned after the try block.
                e.printStackTrace()
            } finally {
                cursor?.close()
            }
            savedImpressions = records
        }
        // The second argument is passed as false for every restored record.
        for (impressionStat in savedImpressions) {
            ImpressionStore.restore(impressionStat, false)
        }

        RecordStore.getInstance().database?.also { db ->
            try {
                // Runs after all rows have been read and restored; a failure here is only printed.
                db.execSQL(Strings.decode(""))
            } catch (e: SQLiteException) {
                e.printStackTrace()
            }
        }

        // Tests the companion `appContext`, just assigned from `context`, so this registers under
        // the same condition as the block above.
        if (appContext is Application) {
            ActivityTracker.getInstance().also {
                val trackedApplication = appContext as Application
                Strings.decode("")
                trackedApplication.registerActivityLifecycleCallbacks(it.callbacks)
            }
        }
        if (appContext is Application) {
            // A fresh `LifecycleCallbacks` is stored on the shared tracker, then registered both
            // as activity callbacks and as a load listener in `AdListeners`.
            ActivityTracker2.Instance
                    .also { activityTracker2 ->
                        val trackedApplication = appContext as Application
                        Strings.decode("")
                        val callbacks = activityTracker2.LifecycleCallbacks()
                        activityTracker2.tracker = callbacks
                        trackedApplication.registerActivityLifecycleCallbacks(callbacks)
                        activityTracker2.tracker?.let {
                            Strings.decode("")
                            AdListeners.loadListeners.add(it)
                        }
                    }
        }

        // The `EventWriter` is created only when reporting is enabled and a tracker was given;
        // otherwise `scheduler` stays null.
        if (settings.isReportEnabled() && tracker != null) {
            scheduler = EventWriter(storeFallback, tracker).apply {
                handler.sendEmptyMessage(4)
                handler.sendEmptyMessage(5)
            }
        }

        // Marks initialization done only after every step above has finished without throwing.
        initialized = true
    }

    /**
     * 依優先次序返回單元。
     */
    fun findUnit(
        hostKey: Int
    ): SlotController? {
        // Each step falls back to the previous result, so the lookup order is splash, native,
        // rewarded, banner, then interstitial.
        val unit1 = interstitialUnits[hostKey]
        val unit2 = bannerUnits[hostKey] ?: unit1
        val unit3 = rewardedUnits[hostKey] ?: unit2
        val unit4 = nativeUnits[hostKey] ?: unit3
        // E.g. a key with both an interstitial and a native unit resolves to the native one; a key
        // in no map gives null.
        return splashUnits[hostKey] ?: unit4
    }

    /**
     * 暫停快取單元。
     */
    fun pauseUnit(hostKey: Int) {
        // Does nothing when no listener was set for this key.
        listeners[hostKey]?.onVisibilityChanged(false)
    }

    /**
     * 回復指定快取單元。
     */
    fun resumeUnit(hostKey: Int) {
        listeners[hostKey]?.onVisibilityChanged(true)
    }

    /**
     * 設定快取單元監聽器。
     */
    fun setListener(hostKey: Int, listener: VisibilityListener) {
        Strings.decode("")
        // Stored in a plain `HashMap`; a later call for the same key replaces the listener.
        listeners[hostKey] = listener
    }

    /**
     * 請求快取單元廣告。
     */
    fun requestUnit(hostKey: Int, callback: LoadCallback?, tag: Long) {
        // The request type is fixed to `RT` for every call made through this method.
        val requestType = MtrRqTp.RT
        Strings.decode("")

        val requestData = HashMap<String, Any>()
        requestData[Strings.decode("")] = hostKey
        eventTracker?.logAdEvent(Strings.decode(""), requestData)

        // Clears the error code and error count left by earlier requests, so `resume` reports only
        // this request's outcome.
        ErrorCodeRegistry.errorCodes.remove(hostKey)
        ErrorCodeRegistry.errorCounts.remove(hostKey)
        AdRequest2(hostKey).also { request ->
            request.callback = callback
            Strings.decode("")
            request.requestType = requestType

            if (MtrRqTp.AT == requestType
                    || MtrRqTp.RF == requestType) {
                throw IllegalArgumentException(Strings.decode(""))
            } else if (!DeviceInfo.isNetworkConnected(appContext)) { // 未聯網
                // Without a network, the request fails with `NT`, the open session is closed and
                // reported, and `complete()` ends the request.
                ErrorCodeRegistry.setErrorCode(hostKey, MtrErCd.NT)
                AdSession.findSessionById(hostKey)?.also {
                    it.closeTime = System.currentTimeMillis()
                    it.setErrorMessage(Strings.decode(""))
                    if (settings?.isReportEnabled() == true) {
                        eventTracker?.logAdFailure(it
                                .adName, it.toMap())
                    }
                }
                request.complete()
            } else if (isFinishPreload()) { // 記憶體不足
                // `isFinishPreload` reports high heap use; the request completes with `MM` without
                // reaching any unit.
                ErrorCodeRegistry.setErrorCode(hostKey, MtrErCd.MM)
                request.complete()
                AdSession.findSessionById(hostKey)?.also {
                    it.closeTime = System.currentTimeMillis()
                    it.setErrorMessage(Strings.decode(""))
                    if (settings?.isReportEnabled() == true) {
                        eventTracker?.logAdFailure(it
                                .adName, it.toMap())
                    }
                }
            } else {
                // 回報記憶體資訊。
                (appContext?.getSystemService(Strings.decode("")) as ActivityManager?)?.also { activityManager ->
                    val memory = ActivityManager.MemoryInfo()
                    // Reads system memory and logs available, total and the low-memory flag before
                    // deciding whether to go on.
                    activityManager.getMemoryInfo(memory)
                    val data = HashMap<String, Any>()
                    data[Strings.decode("")] = Formatter
                            .formatFileSize(appContext, memory.availMem)
                    data[Strings.decode("")] = Formatter
                            .formatFileSize(appContext, memory.totalMem)
                    data[Strings.decode("")] = memory.lowMemory
                    eventTracker?.logAdEvent(Strings
                            .decode(""), data)
                    // When the system reports low memory, only the callback is told;
                    // `request.complete()` is not called on this path.
                    if (memory.lowMemory) {
                        ErrorCodeRegistry.setErrorCode(hostKey, MtrErCd.MM)
                        callback?.onFailed()
                        return
                    }
                }

                // When a unit exists but `appContext` is null, nothing is installed and the
                // request is neither completed nor failed.
                findUnit(hostKey)?.also { unit ->
                    appContext?.also { context ->
                        Strings.decode("")
                        Strings.decode("")
                        val oldTask = unit.policy

                        if (oldTask != null) {
                            // An active request is kept and only takes over the new callback; the
                            // new `AdRequest2` is dropped and its timer never starts.
                            if (oldTask.active) {
                                oldTask.callback = request.callback
                                if (debugLogging) {
                                    PolicyLogger.debugWithRecord(unit.slotInfo, Strings.decode(""))
                                }
                            } else {
                                // An inactive old request is cancelled and replaced; the throttle
                                // items are cleared so the new request starts without them.
                                oldTask.cancel()
                                request.startTimer(tag)
                                unit.policy = request
                                unit.throttle.items.clear()
                            }
                        } else {
                            request.startTimer(tag)
                            unit.policy = request
                            unit.throttle.items.clear()
                        }

                        // Loading is scheduled only once the unit has a loader set; otherwise the
                        // installed request waits.
                        if (unit.loaderSet != null) {
                            unit.scheduleLoad(context)
                        }
                    }
                } ?: also {
                    // No unit is registered under this key: the request is marked in its report,
                    // given `TU`, and completed at once.
                    if (debugLogging) {
                        PolicyLogger.warnWithRecord(RequestState(hostKey), Strings.decode(""))
                    }
                    request.putReport(Strings.decode(""), true)
                    ErrorCodeRegistry.setErrorCode(hostKey, MtrErCd.TU)
                    request.complete()
                }
            }
        }
    }

    /**
     * 設定快取單元設定。
     */
    fun setUnitConfig(hostKey: Int, config: String) {
        Strings.decode("")
        // A non-empty stored config makes `isPreloaded` return true for this key.
        configStore?.putUnitConfig(hostKey, config)
    }

    /**
     * 設定單元標籤。
     */
    fun setUnitTag(hostKey: Int, tag: String) {
        Strings.decode("")
        configStore?.putUnitTag(hostKey, tag)
    }

    /**
     * 設定單元關聯資料和加載器類型。
     */
    fun setEmbeddedData(hostKey: Int, typeName: String, extra: List<MtrVElm>,
                        cache: Boolean) {
        Strings.decode("")

        Strings.decode("")

        // 指定快取數據。
        platforms?.also { list ->
            ArrayList(list).forEach { platform ->
                platform.getEmbeddedType()?.also {
                    // Platforms are matched by the type name of their embedded strategy; when none
                    // matches, the call changes nothing and throws nothing.
                    if (it.getTypeName() == typeName) {
                        // The missing-unit error is raised only once a platform matches, and each
                        // matching platform writes its own bucket keyed by its strategy.
                        val unit = findUnit(hostKey)
                                ?: throw IllegalStateException(Strings
                                        .decode(""))
                        val loadData = unit.loadStates
                        Strings.decode("")
                        Strings.decode("")
                        loadData.byPlacement[it] = loadData.Bucket(cache, extra)
                    }
                }
            }
        }
    }

    /**
     * 設定單元關聯資料和加載器類型。
     */
    fun setDefaultData(hostKey: Int, extra: List<MtrVElm>, cache: Boolean) {
        Strings.decode("")
        val unit = findUnit(hostKey) ?: throw IllegalStateException(Strings.decode(""))
        val loadData = unit.loadStates
        Strings.decode("")
        // Replaces the unit's default bucket; unlike `setEmbeddedData`, a missing unit always
        // throws here.
        loadData.current = loadData.Bucket(cache, extra)
    }

    /**
     * 設定獎勵單元標籤。
     */
    fun setUnitLabel(hostKey: Int, label: String) {
        Strings.decode("")
        // Only rewarded units take a label; for keys not in `rewardedUnits` the call does nothing.
        rewardedUnits[hostKey]?.slotInfo?.label = label
    }

    /**
     * 返回單元名稱（setUnitLabel 設定的標籤）。
     */
    fun getUnitName(hostKey: Int): String = findUnit(hostKey)?.slotInfo?.label ?: ""

    /**
     * 啟動廣告單元。
     */
    fun startUnit(
        hostKey: Int
    ) {
        // The `started` flag makes `start()` run at most once per unit through this method.
        findUnit(hostKey)?.also { unit ->
            if (!unit.started) {                      // 尚未啟動。
                unit.started = true
                unit.start()
            }
        }
    }

    /**
     * 新增時間任務。
     */
    fun schedulePeriodicTask() {
        // Any missing context or store ends the method before an alarm is set.
        val bundle = appContext ?: return
        val secondContext = initContext ?: return
        val config = configStore ?: return
        Strings.decode("")
        val pid = Process.myPid()
        // The process name is cached in `DeviceInfo`; a failed lookup caches null, so the next
        // call tries again.
        val processName = DeviceInfo.processName ?: run {
            val am = secondContext
                    .getSystemService(Strings.decode("")) as ActivityManager
            val processInfos: List<ActivityManager.RunningAppProcessInfo>? = try {
                am.runningAppProcesses
            } catch (e: Exception) {
                null
            }
            var processName: String? = null
            if (processInfos != null) {
                // When the process list is readable but holds no entry for this pid, the name
                // stays empty and scheduling goes ahead.
                processName = ""
                for (processInfo in processInfos) {
                    if (processInfo.pid == pid) {
                        processName = processInfo.processName
                        break
                    }
                }
            }
            // Stores whatever was found, including null or empty, as the cached process name.
            processName.also {
                DeviceInfo.processName = it
            }
        }

        // 非主行程時不排程。
        if (!TextUtils.isEmpty(processName) && processName!!.contains(Strings.decode(""))) {
            // Processes whose name contains the decoded marker get no switch sync and no alarm.
            return
        }

        // Copies the enabled keys so the loop works on a fixed list.
        val units = ArrayList<Int>().also {
            it.addAll(enabledIds)
        }
        var needSync = false

        for (unitId in units) {
            // One enabled unit with switch state 0 is enough to start a switch sync on the
            // `SwitchSync` executor.
            if (config.getSwitchState(unitId) == 0) {
                needSync = true
                break
            }
        }
        if (needSync) {
            if (debugLogging) {
                PolicyLogger.info(Strings.decode(""))
            }
            SwitchSync.SyncTask().executeOnExecutor(SwitchSync.executor, true)
        }

        // 創建Alarm
        val intent = Intent()
        intent.setPackage(bundle.packageName)
        intent.action = Strings.decode("")
        // A fixed request code plus `FLAG_UPDATE_CURRENT` gives the same `PendingIntent` on every
        // call, so `AlarmManager` replaces the earlier alarm instead of adding another.
        val broadcast = PendingIntent.getBroadcast(initContext, Strings
            .decode("").hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT)
        (secondContext.getSystemService(Strings
            .decode("")) as AlarmManager?)?.also {
            try {
                // Repeats roughly hourly (1000 × 60 × 60 = 3,600,000 ms) on wall-clock time
                // without waking the device; the first time comes from `TimeProvider`.
                it.setInexactRepeating(AlarmManager.RTC,
                        TimeProvider.nextTriggerTime(), 1000L * 60 * 60, broadcast)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun preload(hostKey: Int, type: Int, callback: StrS?) {
        // Creates an interstitial unit only once per key; later calls for the same key, even with
        // another callback or count, are ignored.
        if (!interstitialUnits.containsKey(hostKey)) {
            val unit = RequestState(hostKey)
            if (callback != null) {
                unit.strs = callback
            }
            unit.count = type
            FilteredAdLoader(
                unit
            ).also {
                // Before the platform config is applied, the loaders stay empty until
                // `ConfigLoadTask.onPostExecute` sets them.
                if (configApplied) {
                    it.initLoaders(collectDisplayTypes())
                }
                interstitialUnits[hostKey] = it
                it.start()
            }
        }
    }

    /**
     * Forwards to `preload`, with `asset` becoming the unit's count and no callback.
     */
    override fun setCapacity(hostKey: Int, asset: Int) {
        preload(hostKey, asset, null)
    }

    /**
     * Creates a unit in `rewardedUnits` once per key, giving it every platform type.
     */
    override fun load(hostKey: Int, callback: StrS?) {
        if (!rewardedUnits.containsKey(hostKey)) {
            val hostImpl = RequestState(hostKey)
            val unit = NativeAdLoader(hostImpl)
            if (callback != null) {
                hostImpl.strs = callback
            }
            if (configApplied) {
                unit.initLoaders(collectAllTypes())
            }
            rewardedUnits[hostKey] = unit
            unit.start()
        }
    }

    override fun destroy(hostKey: Int) {
        // Creates a unit in `bannerUnits` once per key, using only strip and special strip types.
        if (!bannerUnits.containsKey(hostKey)) {
            val hostImpl = RequestState(hostKey)
            val unit = SplashLoader(hostImpl)
            if (configApplied) {
                unit.initLoaders(collectStripTypes())
            }
            bannerUnits[hostKey] = unit
            unit.start()
        }
    }

    override fun render(hostKey: Int) {
        // Creates a unit in `nativeUnits` once per key, using only incentive types.
        if (!nativeUnits.containsKey(hostKey)) {
            val hostImpl = RequestState(hostKey)
            val unit = SingleAdLoader(hostImpl)
            if (configApplied) {
                unit.initLoaders(collectIncentiveTypes())
            }
            nativeUnits[hostKey] = unit
            unit.start()
        }
    }

    /**
     * 取消目前的請求。
     */
    override fun clearAdList(hostKey: Int) {
        // Entries are cancelled only when the unit has a current request; a unit without one is
        // left as it is.
        findUnit(hostKey)?.also { unit ->
            unit.policy?.also { task ->
                task.cancel()

                // 刪除顯示關聯數據。
                unit.entries.forEach {
                    it.cancel()
                }
            }
        }
    }

    /**
     * 返回指定廣告單元是否已有快取廣告。
     */
    override fun isValid(hostKey: Int): Boolean {
        // Side effect: clears the recorded cache status for this key, so callers that need that
        // status must read it first, as `resume` does.
        CacheStateRecorder.cacheStatuses.remove(hostKey)
        // True when any loader of the unit holds a ready ad; a missing unit gives false.
        return findUnit(hostKey)?.loaders?.any {
            it.getReadyCount() > 0
        } ?: false
    }

    override fun isPause(hostKey: Int): Boolean {
        // The host key is ignored; the answer comes from the shared `ActivityTracker`.
        return ActivityTracker.getInstance().refreshDuration()
    }

    override fun getIdentifier(hostKey: Int): AdIdentifier {
        val registry = adProviderRegistry
        // Before `initialize` sets the registry, every key gets a fresh `DefaultUnitSettings`.
        return if (registry != null) registry.fetchConfig(hostKey) else DefaultUnitSettings()
    }

    /**
     * 取出條狀廣告。
     */
    override fun getVideoPlayer(hostKey: Int): VideoAd? {
        return (appContext?.run {
            if (DeviceInfo.isNetworkConnected(this)) {
                bannerUnits[hostKey]?.let { unit ->
                    unit.fetchAd(this).also {
                        if (debugLogging) {
                            PolicyLogger.debugWithRecord(RequestState(hostKey), Strings.decode(""))
                        }
                        FetchRecorder.instance.onFetched(this, hostKey)
                    }
                }
            } else {
                null
            }
        })
    }

    /**
     * 取出單一廣告。
     */
    override fun getMaterial(hostKey: Int): NativeAd2? {
        return (appContext?.run {
            if (DeviceInfo.isNetworkConnected(this)) {
                nativeUnits[hostKey]?.let { unit ->
                    unit.loadFirstAd(this).also {
                        if (debugLogging) {
                            PolicyLogger.debugWithRecord(RequestState(hostKey), Strings.decode(""))
                        }
                        FetchRecorder.instance.onFetched(this, hostKey)
                    }
                }
            } else {
                null
            }
        })
    }

    /**
     * 取出插頁廣告。
     */
    override fun getAds(hostKey: Int): List<NativeAdInfo>? {
        return (appContext?.run {
            if (DeviceInfo.isNetworkConnected(this)) {
                interstitialUnits[hostKey]?.let { unit ->
                    val ads = FilteredAdLoader.loadFilteredAds(unit, this, 0, 2, null)
                    if (debugLogging) {
                        PolicyLogger.debugWithRecord(unit.slotInfo, Strings.decode(""))
                    }
                    FetchRecorder.instance.onFetched(this, hostKey)
                    ArrayList<NativeAdInfo>().apply {
                        // Only results that are `NativeAdInfo` are kept; they are copied into a
                        // new list.
                        addAll(ads.filterIsInstance<NativeAdInfo>())
                    }
                }
            } else {
                null
            }
        })
    }

    override fun isExpired(hostKey: Int): Boolean {
        // Returns whether `setVisible` last switched this key on.
        return enabledIds.contains(hostKey)
    }

    /**
     * 記憶體使用是否過高。
     */
    override fun isFinishPreload(): Boolean {
        var high = false
        // Heap use is checked only when switch 3067 is in state 3; any other state, or a missing
        // store, gives false.
        if (INSTANCE.isAvailable(3067, false)) {
            try {
                val runtime = Runtime.getRuntime()
                // Compares heap already taken from the system to the heap limit, e.g. 470 MB of
                // 512 MB ≈ 0.918 gives true, while 460 MB ≈ 0.898 gives false.
                if (runtime.totalMemory().toDouble() / runtime.maxMemory() > 0.9) {
                    high = true
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        return high
    }

    /**
     * 切換單元設定。
     */
    override fun setVisible(hostKey: Int, debugEnabled: Boolean) {
        // Only existing units can be switched; for an unknown key, `enabledIds` is left unchanged.
        findUnit(hostKey)?.also {
            it.slotInfo.enabled = debugEnabled
            if (debugEnabled) {
                enabledIds.add(hostKey)
            } else {
                enabledIds.remove(hostKey)
            }
        }
    }

    override fun getClosedAd(hostKey: Int): CloseableAd? {
        return (appContext?.run {
            if (DeviceInfo.isNetworkConnected(this)) {
                rewardedUnits[hostKey]?.let { unit ->
                    unit.fetchNativeAd(this).also {
                        if (debugLogging) {
                            PolicyLogger.debugWithRecord(RequestState(hostKey), Strings.decode(""))
                        }
                        FetchRecorder.instance.onFetched(this, hostKey)
                    }
                }
            } else {
                null
            }
        })
    }

    override fun getDetail(instanceId: Long): AdInstance? {
        // A second call for the same id returns null.
        return pendingCallbacks.remove(instanceId)
    }

    override fun setListener(hostKey: Int, callback: LoadCallback?) {
        // Runs a full `requestUnit` with tag 0.
        requestUnit(hostKey, callback, 0L)
    }

    override fun pause(hostKey: Int) {
        // Creates the rewarded unit through `load`, with no callback.
        load(hostKey, null)
    }

    override fun putDetail(instanceId: Long, adInstance: AdInstance) {
        Strings.decode("")
        // Replaces any instance already stored under this id.
        pendingCallbacks[instanceId] = adInstance
    }

    override fun resume(hostKey: Int) {
        // Builds a status report for the unit; the placement, type name and cache time stay at
        // their defaults unless a live cached ad is found.
        var placementId = Strings.decode("")
        val failureCode = ErrorCodeRegistry.errorCodes[hostKey] ?: MtrErCd.N
        // Read before `isValid`, which removes this entry.
        var status = (CacheStateRecorder.cacheStatuses[hostKey]
                ?: CacheStateRecorder.CacheStatus.CACHE_STATUS_NONE).cacheStatus
        // Also clears the cache status entry read just above.
        val cached = isValid(hostKey)
        var cacheTime = 0L
        var typeName = ""

        if (failureCode == MtrErCd.N
                && cached) {  //加载成功才统计，检查下是否过期
            // Takes the first loader with ready ads whose pending requests include one not
            // expired; if all of a loader's requests are expired, the search moves on to the next
            // loader.
            findUnit(hostKey)?.also { unit ->
                unit.loaders
                        .asSequence()
                        .mapNotNull { task ->
                            if (task.getReadyCount() > 0) {
                                // Expired requests are skipped, so the reported placement and type
                                // come from the first still-valid request.
                                task.pendingRequests
                                        .asSequence()
                                        .filter {
                                            !it.isExpired()
                                        }
                                        .mapNotNull {
                                            it
                                        }
                                        .firstOrNull()
                            } else {
                                null
                            }
                        }
                        .firstOrNull()
                        ?.also { data ->
                            data.placementId?.also {
                                placementId = it
                            }

                            val platformName = data.adType?.getTypeName() ?: ""
                            val placement = data.placementId ?: ""
                            Strings.decode("")
                            Strings.decode("")
                            val cacheKey = CacheStateRecorder.buildKey(hostKey, platformName, placement)
                            CacheStateRecorder.cacheTimes[cacheKey]?.also {
                                cacheTime = it
                            }
                            data.adType?.getTypeName()?.also {
                                typeName = it
                            }
                        }
            }
        } else if (status == 0) {
            // Used only when no status was recorded; the switch map turns the error code's ordinal
            // into a case number, and unmapped cases report `CACHE_STATUS_NONE`.
            status = when (ErrorCodeSwitchMap.`$SwitchMap$com$gardavio$android$armada$api$MtrErCd`[failureCode.ordinal]) {
                1 -> CacheStateRecorder
                    .CacheStatus.CACHE_STATUS_FAIL_NO_FILL.cacheStatus

                2 -> CacheStateRecorder.CacheStatus.CACHE_STATUS_NO_CONFIG.cacheStatus

                3, 4, 5 -> CacheStateRecorder.CacheStatus.CACHE_STATUS_FAIL_NO_REQUEST.cacheStatus

                else -> CacheStateRecorder.CacheStatus.CACHE_STATUS_NONE.cacheStatus
            }
        }

        // 廣告單元狀態（已載入，未載入，載入失敗）
        val data = HashMap<String, Any>()
        // The helper's return value becomes the key for the status, and the one below it the key
        // for the error code.
        data[StringUtils.putIntEntry(hostKey, data, Strings.decode(""), "")] = status
        data[Strings.decode("")] = typeName
        data[Strings.decode("")] = placementId
        data[StringUtils.putLongEntry(cacheTime, data, Strings.decode(""), "")] = failureCode.errorCode
        eventTracker?.logAdEvent(Strings
                .decode(""), data)
    }

    override fun isPreloaded(hostKey: Int): Boolean {
        // False for a missing store, a null config, or an empty one.
        return !TextUtils.isEmpty(configStore?.getUnitConfig(hostKey))
    }

    override fun isAvailable(hostKey: Int, defaultEnabled: Boolean): Boolean {
        // State 2 forces false and state 3 forces true; any other state returns `defaultEnabled`,
        // e.g. state 0 with true gives true, while a missing store gives false.
        return configStore?.let { it ->
            when (it.getSwitchState(hostKey)) {
                2 -> {
                    false
                }
                3 -> {
                    true
                }
                else -> {
                    defaultEnabled
                }
            }
        } ?: false
    }

    /**
     * Latest of the last request time and last show time; 0 before a config store exists.
     */
    fun getLastActiveTime(hostKey: Int): Long {
        return configStore?.let { config ->
            Math.max(config.getLastRequestTime(hostKey), config.getLastShowTime(hostKey))
        } ?: 0L
    }

    /**
     * 讀取平台設定並套用到各單元。
     */
    inner class ConfigLoadTask : AsyncTask<PlacementNameResolver, Any, Any>() {
        /**
         * Reads the platform JSON through the given resolver and edits `platforms` in place,
         * leaving only listed platforms that are enabled and accept their config.
         */
        override fun doInBackground(vararg params: PlacementNameResolver): Any? {
            Strings.decode("")
            val source = params[0]
            val context = appContext
            if (context != null) {
                val json = source.resolveName(context)
                val platforms = this@ArmadaManager.platforms
                if (!TextUtils.isEmpty(json) && platforms != null) {
                    try {
                        val array = JSONArray(json)
                        val accepted = ArrayList<AdPlatform>()
                        val matched = ArrayList<AdPlatform>()
                        val length = array.length()
                        for (index in 0 until length) {
                            val jsonObject = array.getJSONObject(index)
                            val name = jsonObject.getString(Strings.decode(""))
                            val enabled = jsonObject.getBoolean(Strings.decode(""))
                            if (!TextUtils.isEmpty(name)) {
                                // Names that match no known platform are skipped.
                                val platform = platforms.firstOrNull {
                                    it.getPlatformName() == name
                                } ?: continue
                                // Duplicate names add a platform more than once; `platforms` may
                                // then hold repeats, though the `collect*Types` sets drop them.
                                matched.add(platform)
                                if (enabled && platform.checkInitConfig(context, jsonObject)) {
                                    accepted.add(platform)
                                }
                            }
                        }
                        // Whatever remains after removal was not named in the JSON; e.g. platforms
                        // [A, B, C] with JSON naming A and B leaves [C].
                        platforms.removeAll(matched)
                        // 有平台未出現在設定中。
                        if (!platforms.isEmpty()) {
                            var message = Strings.decode("")
                            for (platform in platforms) {
                                message = message + platform.getPlatformName() + " "
                            }
                            // Thrown after the matched platforms are already removed; it leaves
                            // `doInBackground`, so `onPostExecute` does not run and
                            // `configApplied` stays false.
                            throw IllegalArgumentException(message)
                        }
                        // E.g. JSON naming A (enabled, config accepted) and B (disabled) over [A,
                        // B] ends with `platforms` = [A].
                        platforms.addAll(accepted)
                    } catch (e: JSONException) {
                        // A JSON error is rethrown as `IllegalArgumentException`, which also stops
                        // `onPostExecute` from running.
                        throw IllegalArgumentException(Strings.decode(""))
                    }
                }
            }
            return null
        }

        /**
         * Runs on the main thread after a successful read, giving each existing unit the type set
         * for its kind.
         */
        override fun onPostExecute(result: Any?) {
            val displayTypes = collectDisplayTypes()
            val stripTypes = collectStripTypes()
            val allTypes = collectAllTypes()
            val incentiveTypes = collectIncentiveTypes()
            val notificationTypes = HashSet<AdLoadStrategy>()
            // Notification types are collected only here, from a snapshot copy, and go only to the
            // splash units.
            val platforms = this@ArmadaManager.platforms?.let { ArrayList(it) } ?: ArrayList()
            platforms.forEach {
                it.getNotificationType()?.let { type -> notificationTypes.add(type) }
            }
            for (unit in interstitialUnits.values) {
                unit.initLoaders(displayTypes)
            }
            for (unit in bannerUnits.values) {
                unit.initLoaders(stripTypes)
            }
            for (unit in rewardedUnits.values) {
                unit.initLoaders(allTypes)
            }
            for (unit in nativeUnits.values) {
                unit.initLoaders(incentiveTypes)
            }
            for (unit in splashUnits.values) {
                unit.initLoaders(notificationTypes)
            }
            // Set last, so units created from now on get their types at creation instead of
            // waiting for this method.
            configApplied = true
        }
    }

    companion object {
        var tagKey = Strings.decode("")
        // 是否已套用平台類型。
        var configApplied = false
        /**
         * Main-thread handler from `initialize`; `ArmadaCheckTask` is posted on it.
         */
        var mainHandler: Handler? = null
        /**
         * Shared store from `initialize`; the version checks, switch states, unit configs and
         * request times all read it.
         */
        @JvmField
        var configStore: KeyValueStore? = null
        @JvmField
        var networkConfig: ActivityLauncher? = null
        @JvmField
        var adProviderRegistry: ConfigLoader? = null
        var reporter: StringResultListener? = null
        @JvmField
        var settings: ConsentChecker? = null
        @JvmField
        var appContext: Context? = null
        @JvmField
        var initContext: Context? = null
        @JvmField
        var eventTracker: AdEventTracker? = null
        /**
         * Checked and set by `initialize` to make it run once.
         */
        @JvmField
        var initialized = false
        @JvmField
        var autoLoadEnabled = true
        @JvmField
        var debugLogging = false
        var requestLimit = 0
        @JvmField
        var policy: PolicyRecorder? = null
        var timeoutMillis: Long = 1000L * 6 // 初始檢查的最大隨機延遲。
        var extraInfo = ""
        /**
         * Shared manager used by the low-memory callback and by `initialize` for the key-3067
         * unit.
         */
        val INSTANCE = ArmadaManager()
        // 宿主應用的版本資訊（首次使用時從 PackageManager 讀取）。
        var hostVersionCode = 0
        var hostVersionName = ""
        /**
         * Empty until `initialize` sets `appContext`.
         */
        val hostPackageName: String
            get() = appContext?.packageName ?: ""
    }
}
