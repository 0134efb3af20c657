/*
 * Runs one ad slot: it turns the slot's stored remote config into ordered tiers of ad loaders,
 * starts those tiers for a request, hands ready ads to callers, and settles each request as
 * filled, failed or timed out. Config parsing, the report task and load dispatch run as tasks
 * posted to one shared background handler, in the order scheduleLoad or applyConfig, then
 * parseConfig, then dispatchShow. Tiers later call onStageFinished, which either starts the next
 * primary tier or falls through to evaluate, and timeoutTask also ends in evaluate. The entries,
 * loaders, policy, sspLevel and paused fields are the state these steps share, and pollItems
 * drains the same entries.
 */
package com.gardavio.android.armada.sdk

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.text.TextUtils
import com.gardavio.android.armada.api.MtrErCd
import com.gardavio.android.armada.api.MtrRqTp
import com.gardavio.android.armada.api.MtrVElm
import com.gardavio.android.armada.request.AbstractAdRequest
import com.gardavio.android.armada.utility.SSPInfo
import com.google.gson.Gson
import app.ads.remote.AdConfig2
import ad.armada.ArmadaAd
import ad.armada.CoreAdLoader
import ad.armada.MainLooperAdLoader
import ad.armada.PrimaryAdLoader
import ad.armada.SecondaryAdLoader
import ad.mediation.AbstractAd
import ad.api.AdLoadStrategy
import ad.api.AdSession
import ad.api.NativeAdInfo
import ad.armada.wrapper.AdRequest2
import ad.armada.wrapper.AlarmScheduler
import ad.armada.wrapper.BoundedQueue
import ad.armada.wrapper.ConfigReporter
import ad.armada.wrapper.ErrorCodeRegistry
import ad.armada.wrapper.LoadObserver
import ad.armada.wrapper.QuietHours
import ad.armada.wrapper.RequestState
import ad.armada.wrapper.SequentialPreloader
import ad.armada.wrapper.WaterfallTask
import app.armada.storage.DeviceInfo
import app.armada.storage.PolicyLogger
import app.armada.storage.TimeProvider
import app.armada.storage.ViewRegistry
import ad.view.AdCache
import ad.view.ImpressionAdBase
import app.crypto.PayloadDecoder
import app.di.Strings
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList
import java.util.Collections
import java.util.HashSet
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 广告单元控制器，负责管理单个广告位的加载、展示、限流等核心逻辑
 */
abstract class SlotController(var slotInfo: RequestState) {

    /**
     * State shared by every controller instance: one background handler that serializes config and
     * load work, plus the static steps that operate on a controller passed in.
     */
    companion object {
        /** 全局唯一的 HandlerThread，生命周期与进程一致 */
        val handler: Handler by lazy {
            // The thread is created and started on first access to handler. It must be started
            // before its looper is read, because HandlerThread.getLooper returns null for a thread
            // that has not been started.
            val thread = HandlerThread(Strings.decode(""))
            thread.start()
            Handler(thread.looper)
        }

        /**
         * Joins the per-tier strings when pollItems builds the tag it sets on returned ads.
         */
        var separator: String = Strings.decode("")

        /**
         * Starts one load round for the controller. When a policy exists, its loadCount always
         * goes up by one, but only the first dispatch while it is not loading records the tier
         * count, marks it loading and posts its dispatchTask for the unexpired part of its
         * timeout. The head tier and every backup tier are then started together, and later
         * primary tiers wait for onStageFinished.
         */
        @JvmStatic fun dispatchShow(controller: SlotController, context: Context) {
            if (ArmadaManager.debugLogging) {
                PolicyLogger.infoWithRecord(controller.slotInfo, Strings.decode(""))
            }
            val policy = controller.policy
            if (policy != null) {
                // Holds the number of tiers in entries, not a count of shown ads.
                val maxShowCount = controller.entries.size
                policy.loadCount = policy.loadCount + 1
                if (!policy.loading) {
                    policy.showCount = maxShowCount
                    policy.loading = true
                    // Worked example: with timeout 5000 ms and startTime 1200 ms ago, 3800 ms
                    // remain and dispatchTask is posted with that delay. If the elapsed time has
                    // reached the timeout, nothing is posted.
                    val remainingTimeout = policy.timeout - (TimeProvider.now() - policy.startTime)
                    if (remainingTimeout > 0) {
                        if (ArmadaManager.debugLogging) {
                            PolicyLogger.warnWithRecord(RequestState(policy.slotId), Strings.decode("") + remainingTimeout + Strings.decode(""))
                        }
                        policy.mainHandler.postDelayed(policy.dispatchTask, remainingTimeout)
                    }
                }
            }
            // startTime and requestId set here are read back by sendSSP when evaluate reports the
            // outcome, so sendSSP's response time is measured from this moment.
            if (controller.entries.isNotEmpty()) {
                controller.startTime = TimeProvider.now()
                controller.requestId = DeviceInfo.generateNonce(controller.slotInfo.id)
                val sspInfo = SSPInfo(1, controller.slotInfo.id, 0, controller.requestId!!, Strings.decode(""), null, null)
                sspInfo.adn = controller.slotInfo.count
                sspInfo.sendSSP()
                // The head tier is always started, whether or not it is flagged disabled. Its
                // size2 value is checked after both start calls below.
                val headEntry = controller.entries[0]
                val requiresPrefetch = controller.policy?.prefetch ?: false
                headEntry.start2(context, requiresPrefetch, controller.policy?.requestType ?: MtrRqTp.RT, controller.policy?.params)
                controller.policy?.onRetry()
                // In parseConfig only backup tiers get disabled = true, so this loop starts every
                // backup tier in parallel with the head tier. Primary tiers after the head are
                // left for onStageFinished to start one by one.
                for (entry in controller.entries) {
                    if (entry.disabled) {
                        val prefetch = controller.policy?.prefetch ?: false
                        entry.start2(context, prefetch, controller.policy?.requestType ?: MtrRqTp.RT, controller.policy?.params)
                    }
                }
                // A non-zero size2 on the head tier after starting sends a failure event tagged
                // with the slot id. The round itself continues either way.
                if (headEntry.size2() > 0) {
                    val attrs = hashMapOf<String?, Any?>(Strings.decode("") to controller.slotInfo.id)
                    ArmadaManager.eventTracker?.logAdFailure(Strings.decode(""), attrs)
                }
            } else {
                // No tiers exist, so the request ends at once as a failure.
                if (ArmadaManager.debugLogging) {
                    PolicyLogger.errorWithRecord(controller.slotInfo, Strings.decode(""))
                }
                // Code 8003 is stored only when no error is already recorded for the slot, so an
                // earlier code, such as one parseConfig stored, is kept.
                if (ErrorCodeRegistry.getErrorCount(controller.slotInfo.id) == 0) {
                    ErrorCodeRegistry.putConfigState(controller.slotInfo.id, 8003)
                }
                controller.policy?.complete()
                val session = AdSession.findSessionById(controller.slotInfo.id)
                if (session != null) {
                    session.closeTime = System.currentTimeMillis()
                    session.setErrorMessage(Strings.decode(""))
                    if (ArmadaManager.settings?.isReportEnabled() == true) {
                        ArmadaManager.eventTracker?.logAdFailure(session.adName, session.toMap())
                    }
                }
            }
        }

        /** 判断策略是否激活 */
        @JvmStatic fun isPolicyActive(controller: SlotController): Boolean = controller.policy?.active == true

        /** 判断广告是否需要重新加载 */
        @JvmStatic fun shouldReload(controller: SlotController): Boolean {
            // A reload is needed when the slot is paused, or when the stored level is positive and
            // differs from the config id last parsed. Example: stored 7 and sspLevel 5 gives true.
            // Stored 0 leaves the answer to paused alone.
            val level = controller.stateLoader.readIntConfig(controller.slotInfo.id)
            return controller.paused || (level > 0 && level != controller.sspLevel)
        }

        /** 解析远程配置并构建广告请求列表 */
        @JvmStatic fun parseConfig(controller: SlotController) {
            // Rebuilds tiers and loaders from the stored config, falling back to the unit config
            // after reporting an event when the stored string is empty. On success the old tiers
            // are cancelled and replaced, and paused is cleared. A missing config only sets
            // paused, while a parse failure or missing info list clears everything through
            // clearAll.
            val registry = ViewRegistry
            var configJson = ArmadaManager.configStore?.getStringValue(controller.slotInfo.id)
            val localConfigJson = ArmadaManager.configStore?.getUnitConfig(controller.slotInfo.id)
            if (TextUtils.isEmpty(configJson)) {
                controller.reportEvent(Strings.decode(""))
                configJson = localConfigJson
            }
            val headEntries: MutableList<SequentialPreloader> = mutableListOf()
            val tailEntries: MutableList<SequentialPreloader> = mutableListOf()
            val allRequests: MutableList<AbstractAdRequest> = mutableListOf()
            if (!TextUtils.isEmpty(configJson)) {
                // A non-zero number read from the raw JSON is recorded as the slot's config state
                // before the Gson parse, even if that parse later fails.
                val parsedErrorCode = DeviceInfo.parseIntFromJson(configJson!!)
                if (parsedErrorCode != 0) {
                    ErrorCodeRegistry.putConfigState(controller.slotInfo.id, parsedErrorCode)
                }
                try {
                    val jsonCodec = Gson()
                    var config: AdConfig2? = jsonCodec.fromJson(configJson, AdConfig2::class.java)
                    val expTag = config?.expTag
                    val supportCallback = config?.enableHeadBidding ?: false
                    // For an encrypted config, the decoded payload replaces the outer object
                    // entirely. If decoding yields null, the outer config is kept as parsed.
                    if (config?.encrypted == true) {
                        val encData = config.data
                        if (!TextUtils.isEmpty(encData)) {
                            val decoded = PayloadDecoder.decode(encData!!)
                            if (decoded != null) {
                                // Trims characters at or below the space character from both ends,
                                // working the same way as String.trim. Example: "  {..}\n" ends
                                // with startIdx 2 and endIdx just before the newline. An
                                // all-whitespace payload ends with startIdx past endIdx, so an
                                // empty string is parsed.
                                var startIdx = 0
                                var endIdx = decoded.length - 1
                                var started = false
                                while (startIdx <= endIdx) {
                                    val checkStart = !started
                                    val valCheck = if (checkStart) startIdx else endIdx
                                    val charBool = decoded[valCheck] <= 32.toChar()
                                    if (!started) {
                                        if (charBool) startIdx++ else started = true
                                    } else {
                                        if (charBool) endIdx-- else break
                                    }
                                }
                                config = jsonCodec.fromJson(decoded.subSequence(startIdx, endIdx + 1).toString(), AdConfig2::class.java)
                            }
                        }
                    }
                    val infoList = config?.infoList
                    val backupList = config?.backupInfoList
                    // A null config, which Gson also returns for empty input, or a config with no
                    // info list, leaves the slot with no tiers and paused.
                    if (config == null || infoList == null) {
                        val msg = if (config != null) Strings.decode("") else Strings.decode("")
                        controller.reportEvent(msg)
                        controller.clearAll()
                    } else {
                        // Each index maps first to infoList and then to backupList. Example: with
                        // 2 primary groups and 1 backup group, indexes 0 and 1 are primary and
                        // index 2 reads backupList[0].
                        val pairCount = infoList.size + (backupList?.size ?: 0)
                        for (idx in 0 until pairCount) {
                            val isBackup: Boolean = idx >= infoList.size && backupList != null
                            val pair = if (isBackup) backupList!![idx - infoList.size] else infoList[idx]
                            val followPriority = pair.followPriority
                            val autoRefill = pair.autoRefill
                            val timeout = pair.timeout
                            val requestsForPair: MutableList<AbstractAdRequest> = mutableListOf()
                            val platformList = pair.platformList
                            if (platformList != null) {
                                for (pc in platformList) {
                                    // Platforms with no name are skipped. A repeated type and id
                                    // pair within the same group is skipped too. Reuse across
                                    // groups happens only through createLoader, which searches the
                                    // loaders kept from the previous parse.
                                    val adType = pc.platform ?: continue
                                    val adId = pc.platformId
                                    val hasDup = requestsForPair.any { it.matchesAdType(adType, adId) }
                                    if (hasDup) continue
                                    val loader = controller.createLoader(adType, adId, config.adConfigId, expTag)
                                    if (loader != null) {
                                        // cacheTime is in minutes. For example, 30 becomes 30 * 60
                                        // * 1000 = 1,800,000 ms. A zero or negative value leaves
                                        // the loader's lastTime as it was.
                                        if (pc.cacheTime > 0) loader.lastTime = pc.cacheTime.toLong() * 60 * 1000
                                        loader.impressionIntervalLimit = pc.interval
                                        loader.impressionCountLimit = pc.frequency
                                        loader.clickIntervalLimit = pc.clickInterval
                                        loader.clickCountLimit = pc.clickFrequency
                                        loader.noFillLimit = pc.noFillForbidTimes
                                        loader.noFillHours = pc.noFillForbidHours
                                        val labels: MutableList<MtrVElm> = ArrayList()
                                        val clickView = pc.clickView
                                        var cacheMode: Boolean? = null
                                        // If any entry matches encodedLabel1 (case-insensitive),
                                        // cacheMode becomes true and the labels collected so far
                                        // are discarded. Otherwise cacheMode is false and each
                                        // entry that parseElement recognizes is added. A null or
                                        // empty list leaves cacheMode null, so no bucket is
                                        // stored.
                                        if (clickView != null && clickView.isNotEmpty()) {
                                            for (ce in clickView) {
                                                if (AdConfig2.PlatformConfig.encodedLabel1.equals(ce, ignoreCase = true)) {
                                                    cacheMode = true
                                                    labels.clear()
                                                    break
                                                }
                                                cacheMode = false
                                                val mapped = controller.parseElement(ce)
                                                if (mapped != null) labels.add(mapped)
                                            }
                                        }
                                        if (cacheMode != null) {
                                            val stateMap = controller.loadStates
                                            Strings.decode("")
                                            Strings.decode("")
                                            // The bucket is stored under the loader's request key.
                                            // pollItems looks it up by that same key first when
                                            // decorating ads.
                                            stateMap.byKey[loader.getRequestKey()] = stateMap.Bucket(cacheMode, labels)
                                        }
                                        // Callbacks and the default price from the config apply
                                        // only to primary groups, and only when head bidding is
                                        // on. Backup loaders keep their callbacks off.
                                        loader.callbackEnabled = supportCallback && !isBackup
                                        if (supportCallback && !isBackup) loader.defaultPrice = pc.furionEcpm
                                        loader.loadEnabled = pc.rbParticipator
                                        requestsForPair.add(loader)
                                    }
                                }
                            }
                            allRequests.addAll(requestsForPair)
                            // A WaterfallTask is used only when the config asks for serial loading
                            // and the current policy's request type is PRL. Any other combination,
                            // including having no policy, builds a plain SequentialPreloader.
                            val preloaderEntry: SequentialPreloader = if (config.serialLoad && controller.policy?.requestType == MtrRqTp.PRL) {
                                WaterfallTask(controller.slotInfo, autoRefill, timeout, controller, requestsForPair, controller.getDefaultCount())
                            } else {
                                SequentialPreloader(controller.slotInfo, followPriority, autoRefill, timeout, controller, requestsForPair, controller.getDefaultCount(), supportCallback && !isBackup)
                            }
                            preloaderEntry.disabled = isBackup
                            // Backups go to a separate list, so the final entries hold all primary
                            // tiers in config order, followed by all backup tiers.
                            if (!isBackup) headEntries.add(preloaderEntry) else tailEntries.add(preloaderEntry)
                        }
                        // sspLevel becomes the parsed config id. shouldReload and pollItems
                        // compare the stored level against it.
                        controller.sspLevel = config.adConfigId
                        controller.fillRateEnabled = supportCallback
                        controller.reportEvent(Strings.decode(""))
                        // The old tiers are cancelled before being dropped. Loaders reused by the
                        // new config are removed from the old list before the rest are destroyed,
                        // so only loaders no longer referenced get destroyAll.
                        for (ph in controller.entries) ph.cancel()
                        controller.entries = ArrayList()
                        controller.entries.addAll(headEntries)
                        controller.entries.addAll(tailEntries)
                        controller.loaders.removeAll(allRequests)
                        for (rem in controller.loaders) rem.destroyAll()
                        controller.loaders = CopyOnWriteArrayList(allRequests)
                        controller.onConfigLoaded(config)
                        controller.paused = false
                    }
                } catch (e: Throwable) {
                    // Any throwable during parsing or building leaves the slot empty and paused
                    // through clearAll, so the next dispatchShow takes the no-tiers failure path.
                    e.printStackTrace()
                    if (ArmadaManager.debugLogging) {
                        PolicyLogger.warnWithRecord(controller.slotInfo, Strings.decode("") + e.message)
                    }
                    controller.clearAll()
                    controller.reportEvent(Strings.decode(""))
                }
            } else {
                // With no config text at all, only paused is set. The existing tiers and loaders
                // stay in place.
                controller.paused = true
                controller.reportEvent(Strings.decode(""))
            }
        }
    }

    /**
     * Created lazily on first use. Its readIntConfig result is the stored level that shouldReload
     * and pollItems compare with sspLevel, and its ReportTask is started from scheduleLoad.
     */
    internal val stateLoader: ConfigReporter by lazy { ConfigReporter(this, ArmadaManager.adProviderRegistry) }

    /** 所有广告资源请求列表 */
    var loaders: CopyOnWriteArrayList<AbstractAdRequest> = CopyOnWriteArrayList()

    /** 启用头部竞价时为广告附加瀑布流标签 */
    var fillRateEnabled: Boolean = false

    /** 当前运行的广告策略 */
    var policy: AdRequest2? = null

    /** Who waits on this slot's loads; each is told on its own handler when the active request's wait ends (AdRequest2.dispatchTask). */
    @JvmField
    val observers: CopyOnWriteArrayList<LoadObserver> = CopyOnWriteArrayList()

    /** 各加载器可点击元素的配置 */
    val loadStates: AdCache = AdCache()

    /** 当前生效的配置 ID */
    var sspLevel: Int = 0

    /** 广告请求队列条目 */
    var entries: ArrayList<SequentialPreloader> = ArrayList()

    /** 广告平台适配器集合 */
    var loaderSet: Set<AdLoadStrategy>? = null

    /** 是否暂停 */
    var paused: Boolean = false

    /** 是否正在拉取配置 */
    var loading: Boolean = false

    /** 最近取出的广告标题，用于去重 */
    var throttle: BoundedQueue = BoundedQueue(slotInfo.count)

    /**
     * Passed to AlarmScheduler.updateRule whenever loadLocalConfig runs.
     */
    var pending: Boolean = false

    /** 是否已启动 (ArmadaManager.startUnit) */
    var started: Boolean = false

    /** 请求ID */
    var requestId: String? = null

    /** 请求开始时间 */
    var startTime: Long = 0L

    /** 超时任务，策略超时后强制回调失败 */
    val timeoutTask: Runnable = Runnable {
        // Runs only while a policy is active. It first lets evaluate settle the request with
        // whatever is ready, and only if the policy is still active afterwards does it record NF
        // and complete the request as a failure.
        val controller = this@SlotController
        val policy = controller.policy
        if (policy != null && policy.active) {
            if (ArmadaManager.debugLogging) {
                PolicyLogger.warnWithRecord(controller.slotInfo, Strings.decode(""))
            }
            // evaluate also removes this same task from the handler, so a later evaluate cannot
            // find it still pending.
            evaluate(false)
            val current = controller.policy
            if (current != null && current.active) {
                ErrorCodeRegistry.setErrorCode(controller.slotInfo.id, MtrErCd.NF)
                controller.policy?.complete()
                val session = AdSession.findSessionById(controller.slotInfo.id)
                if (session != null) {
                    session.closeTime = System.currentTimeMillis()
                    session.setErrorMessage(Strings.decode(""))
                    if (ArmadaManager.settings?.isReportEnabled() == true) {
                        ArmadaManager.eventTracker?.logAdFailure(session.adName, session.toMap())
                    }
                }
            }
        }
    }

    /** 释放所有资源，清理加载器和队列 */
    fun clearAll() {
        // Destroys every loader and cancels every tier. Resetting sspLevel to 0 means any positive
        // stored level makes shouldReload true, and paused = true also forces a reload before the
        // next dispatch.
        for (loader in loaders) {
            loader.destroyAll()
        }
        loaders.clear()
        for (entry in entries) {
            entry.cancel()
        }
        entries.clear()
        sspLevel = 0
        paused = true
    }

    /** 获取默认展示数量 */
    open fun getDefaultCount(): Int = 1

    /** 创建广告加载器实例，已存在时复用 */
    fun createLoader(platform: String, unitId: String?, level: Int, expTag: String?): AbstractAdRequest? {
        // Reuses a loader from the current list when one matches the platform and unit id,
        // updating its level, the slotId of each queued request and its tag. Otherwise it builds
        // one from the first strategy with the same type name that can work. It returns null when
        // there are no strategies or no app context, when no strategy qualifies, or when the
        // source type is not 1 to 5.
        Strings.decode("")
        for (loader in loaders) {
            if (loader.matchesAdType(platform, unitId)) {
                for (req in loader.pendingRequests) {
                    req.slotId = level
                }
                loader.placementIndex = level
                loader.requestTag = expTag
                return loader
            }
        }
        val targetSet = loaderSet ?: return null
        val appContext = ArmadaManager.appContext ?: return null
        var newLoader: AbstractAdRequest? = null
        for (strategy in targetSet) {
            if (strategy.getTypeName() == platform && strategy.canWork()) {
                // A strategy that needs a placement is passed over when the unit id is empty, so a
                // later strategy with the same type name can still be chosen.
                if (strategy.needPlacement() && TextUtils.isEmpty(unitId)) continue
                Strings.decode("")
                Strings.decode("")
                // The platform is initialized before its loading implementation is created, on
                // every new loader.
                strategy.getPlatform().initialize(appContext)
                val platformAd: AbstractAd = strategy.createLoadImpl(slotInfo.id, unitId ?: "", slotInfo.strs)
                Strings.decode("")
                Strings.decode("")
                when (strategy.getSourceType()) {
                    1 -> newLoader = ArmadaAd(slotInfo, platformAd, unitId ?: "", level)
                    2 -> newLoader = MainLooperAdLoader(slotInfo, platformAd, unitId, level)
                    3 -> newLoader = CoreAdLoader(slotInfo, platformAd, unitId, level)
                    4 -> newLoader = PrimaryAdLoader(slotInfo, platformAd, unitId, level)
                    5 -> newLoader = SecondaryAdLoader(slotInfo, platformAd, unitId, level)
                }
                if (newLoader != null) newLoader.requestTag = expTag
                // The search stops at the first qualifying strategy even when its source type
                // matched no branch, in which case null is returned.
                break
            }
        }
        return newLoader
    }

    /** 调度广告加载任务 */
    fun scheduleLoad(context: Context) {
        // Everything runs on the shared handler. The config is reparsed first so that shouldReload
        // sees the current sspLevel and paused values.
        handler.post {
            parseConfig(this)
            val slot = this.slotInfo
            val registry = ViewRegistry
            // The report task starts only when none is marked as running. applyConfig and
            // reportError clear loading, which lets a later call start another one.
            if (!this.loading) {
                this.loading = true
                this.stateLoader.ReportTask().execute()
            }
            // When a reload is needed, nothing is dispatched here. The request waits for
            // applyConfig or reportError to settle it.
            if (shouldReload(this)) {
                if (ArmadaManager.debugLogging) {
                    PolicyLogger.infoWithRecord(slot, Strings.decode(""))
                }
            } else {
                dispatchShow(this, context)
            }
        }
    }

    /** 应用远程配置 */
    fun applyConfig(config: String?) {
        // Stores the received config and, if a request is waiting on it, reparses and dispatches,
        // or fails the request with state 8001 when parsing leaves the slot paused or no app
        // context exists. A null config is stored as an empty JSON object.
        Strings.decode("")
        handler.post {
            val configStr = config ?: JSONObject().toString()
            ArmadaManager.configStore?.setStringValue(this.slotInfo.id, configStr)
            this.loadLocalConfig()
            if (ArmadaManager.debugLogging) {
                PolicyLogger.infoWithRecord(this.slotInfo, Strings.decode("") + configStr)
            }
            // Only an active policy that still needs a reload is handled. Otherwise the new config
            // is just stored for the next scheduleLoad.
            if (isPolicyActive(this)) {
                if (shouldReload(this)) {
                    parseConfig(this)
                    val ctx = ArmadaManager.appContext
                    if (this.paused || ctx == null) {
                        ErrorCodeRegistry.putConfigState(this.slotInfo.id, 8001)
                        this.policy?.complete()
                        val sess = AdSession.findSessionById(this.slotInfo.id)
                        if (sess != null) {
                            sess.closeTime = System.currentTimeMillis()
                            sess.setErrorMessage(Strings.decode(""))
                            if (ArmadaManager.settings?.isReportEnabled() == true) {
                                ArmadaManager.eventTracker?.logAdFailure(sess.adName, sess.toMap())
                            }
                        }
                    } else {
                        dispatchShow(this, ctx)
                    }
                }
            }
            // Cleared on every path so the next scheduleLoad can start a new report task.
            this.loading = false
        }
    }

    /** 启动单元：读取缓存配置并更新定时规则 */
    fun start() {
        // Starting a unit only refreshes the alarm rule from the stored config. No tiers are built
        // here.
        loadLocalConfig()
    }

    /** 读取缓存配置并更新定时规则 */
    fun loadLocalConfig() {
        // Without an app context or a stored config this does nothing. Parse failures are only
        // printed, so the previous alarm rule stays in place.
        val ctx = ArmadaManager.appContext ?: return
        val registry = ViewRegistry
        val reporter = this.stateLoader
        val localJson = ArmadaManager.configStore?.getStringValue(this.slotInfo.id)
        if (!TextUtils.isEmpty(localJson)) {
            try {
                val json = Gson()
                val config = json.fromJson(localJson, AdConfig2::class.java)
                val rule = QuietHours(config)
                val alarm = AlarmScheduler.Instance
                alarm.updateRule(ctx, this.slotInfo.id, rule, this.pending)
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }

    /** 初始化广告逻辑处理器，并预先初始化配置中用到的平台 */
    fun initLoaders(strategies: Set<AdLoadStrategy>) {
        // Takes effect only once, on the first call made while an app context exists. Later calls
        // leave loaderSet unchanged. Platforms named in either config array are initialized on the
        // handler, and scheduleLoad, if a policy is active, posts after that task, so parsing runs
        // after the initialization.
        Strings.decode("")
        val ctx = ArmadaManager.appContext
        if (this.loaderSet == null && ctx != null) {
            this.loaderSet = strategies
            handler.post {
                Strings.decode("")
                Strings.decode("")
                Strings.decode("")
                var jsonStr = ArmadaManager.configStore?.getStringValue(this.slotInfo.id)
                val fallback = ArmadaManager.configStore?.getUnitConfig(this.slotInfo.id)
                if (TextUtils.isEmpty(jsonStr)) jsonStr = fallback
                if (!TextUtils.isEmpty(jsonStr)) {
                    try {
                        var arrayA: JSONArray
                        var arrayB: JSONArray
                        val rootObj = JSONObject(jsonStr)
                        // When the flag is set, the arrays are read from the decoded payload. A
                        // decode failure becomes an empty string, which makes the JSONObject
                        // constructor throw a JSONException that the catch below handles.
                        if (rootObj.optBoolean(Strings.decode(""), false)) {
                            val encodedStr = rootObj.getString(Strings.decode(""))
                            var decodedStr: String? = null
                            try {
                                decodedStr = PayloadDecoder.decode(encodedStr)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            val nonNull = decodedStr ?: ""
                            val decodedObj = JSONObject(nonNull)
                            arrayA = decodedObj.getJSONArray(Strings.decode(""))
                            arrayB = decodedObj.getJSONArray(Strings.decode(""))
                        } else {
                            arrayA = rootObj.getJSONArray(Strings.decode(""))
                            arrayB = rootObj.getJSONArray(Strings.decode(""))
                        }
                        // The set removes duplicate type names, so each matching platform is
                        // initialized at most once per call.
                        val typeNames = HashSet<String>()
                        for (idx in 0 until arrayA.length()) {
                            val platArray = arrayA.getJSONObject(idx).getJSONArray(Strings.decode(""))
                            for (p in 0 until platArray.length()) {
                                typeNames.add(platArray.getJSONObject(p).getString(Strings.decode("")))
                            }
                        }
                        for (idx in 0 until arrayB.length()) {
                            val platArray = arrayB.getJSONObject(idx).getJSONArray(Strings.decode(""))
                            for (p in 0 until platArray.length()) {
                                typeNames.add(platArray.getJSONObject(p).getString(Strings.decode("")))
                            }
                        }
                        for (strategy in strategies) {
                            if (typeNames.contains(strategy.getTypeName())) {
                                strategy.getPlatform().initialize(ctx)
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    } catch (e: NullPointerException) {
                        e.printStackTrace()
                    }
                }
            }
            if (this.policy?.active == true) {
                this.scheduleLoad(ctx)
            }
            // Set at once on the calling thread, before the posted pre-initialization has run.
            this.paused = false
        }
    }

    /** 统计各类型广告加载数量 */
    fun countByType(counts: IntArray) {
        // Adds each loader's ready count into the slot for its class, so the caller's array needs
        // at least four entries. The first matching branch wins, and loaders of any other class
        // add nothing.
        Strings.decode("")
        for (loader in loaders) {
            val ready = loader.getReadyCount()
            when {
                loader is ArmadaAd -> counts[0] = counts[0] + ready
                loader is CoreAdLoader -> counts[1] = counts[1] + ready
                loader is MainLooperAdLoader -> counts[2] = counts[2] + ready
                loader is PrimaryAdLoader -> counts[3] = counts[3] + ready
            }
        }
    }

    /** 从队列中拉取可用广告展示 */
    fun pollItems(context: Context, maxCount: Int): List<ImpressionAdBase> {
        // Returns at most maxCount ready ads, walking tiers in order over a snapshot so a
        // concurrent config swap cannot change the list mid-walk. Nothing is taken unless the
        // stored level is 0 or equals sspLevel. Example: with maxCount 3, if tier 0 yields 2 ads,
        // tier 1 is asked for just 1.
        Strings.decode("")
        val arrayResult: MutableList<ImpressionAdBase> = ArrayList()
        val currentLevel = this.stateLoader.readIntConfig(this.slotInfo.id)
        if (currentLevel == 0 || currentLevel == this.sspLevel) {
            val entrySnapshot = ArrayList(entries)
            for (i in 0 until entrySnapshot.size) {
                val stage = entrySnapshot.get(i)
                val remaining = maxCount - arrayResult.size
                val states = this.loadStates
                val recentTitles = this.throttle
                Strings.decode("")
                Strings.decode("")
                Strings.decode("")
                val collectedThisStage = ArrayList<ImpressionAdBase>()
                // 严格模式下，若有加载器仍在加载且尚无库存，本层暂不出广告
                var satisfied = true
                var readySum = 0
                for (loader in stage.items) {
                    if (loader.isLoading() && loader.getReadyCount() == 0 && stage.strict && !stage.forced) {
                        satisfied = false
                        break
                    }
                    if (loader.getReadyCount() <= 0) {
                        continue
                    }
                    readySum = readySum + loader.getReadyCount()
                    if (ArmadaManager.debugLogging) {
                        PolicyLogger.infoWithRecord(stage.owner, Strings.decode("") + remaining + Strings.decode("") + loader.getRequestKey())
                    }
                    if (readySum >= remaining) {
                        break
                    }
                }
                // A tier that failed the strict check contributes nothing, and the walk moves on
                // to the next tier.
                if (satisfied) {
                    val stageSize = stage.items.size
                    for (pIdx in 0 until stageSize) {
                        val loader2 = stage.items.get(pIdx)
                        if (loader2.getReadyCount() > 0) {
                            // The number requested from a loader is what the tier still needs,
                            // capped below at the loader's queue size.
                            var want = remaining - collectedThisStage.size
                            Strings.decode("")
                            Strings.decode("")
                            val passedList = ArrayList<ImpressionAdBase>()
                            // Expired ads are dropped before counting. A loader that fails its
                            // frequency check gives no ads but keeps its queue.
                            loader2.destroyExpired()
                            if (!loader2.checkFrequencyCap(false, true)) {
                                if (ArmadaManager.debugLogging) {
                                    PolicyLogger.errorWithRecord(loader2.config, Strings.decode(""))
                                }
                            } else {
                                if (want > loader2.pendingRequests.size) {
                                    want = loader2.pendingRequests.size
                                }
                                // Polls at most want times. A native ad whose title and advertiser
                                // pair was seen recently goes back to the tail of the queue, so
                                // each poll either takes a new ad or cycles a rejected one.
                                for (dequeued in 0 until want) {
                                    val pick = loader2.pendingRequests.poll()
                                    if (pick != null) {
                                        Strings.decode("")
                                        var passThrottle = true
                                        if (pick is NativeAdInfo) {
                                            val titleVal = pick.getTitle()
                                            val advName = pick.getAdvertiserName()
                                            // Ads with an empty title skip the duplicate check and
                                            // are always accepted.
                                            if (!TextUtils.isEmpty(titleVal)) {
                                                if (recentTitles.items.contains(
                                                        titleVal + Strings.decode("") + advName
                                                    )
                                                ) {
                                                    passThrottle = false
                                                } else {
                                                    recentTitles.items.add(
                                                        titleVal + Strings.decode("") + advName
                                                    )
                                                    // The recent-title queue holds at most its capacity,
                                                    // which starts at the slot count, and the oldest key
                                                    // is dropped first.
                                                    if (recentTitles.items.size > recentTitles.capacity) {
                                                        recentTitles.items.poll()
                                                    }
                                                }
                                            }
                                        }
                                        if (passThrottle) {
                                            passedList.add(pick)
                                        } else {
                                            loader2.pendingRequests.add(pick)
                                        }
                                    }
                                }
                                // A refill request is sent only when this loader actually gave out
                                // ads and is not already loading.
                                if (loader2.needsRefill && loader2.loadState != AbstractAdRequest.STATE_LOADING && passedList.isNotEmpty()) {
                                    if (ArmadaManager.debugLogging) {
                                        PolicyLogger.infoWithRecord(loader2.config, loader2.getRequestKey() + Strings.decode(""))
                                    }
                                    loader2.executeRequest(context, MtrRqTp.RF, false, null)
                                }
                            }
                            for (item in passedList) {
                                Strings.decode("")
                                Strings.decode("")
                                val reqKey = loader2.getRequestKey()
                                // Bucket lookup order: the loader's request key, then its ad type,
                                // then the current bucket, then the default or all bucket
                                // depending on the type name. Only a found bucket is applied to
                                // the ad.
                                var bucket: AdCache.Bucket? = null
                                if (states.byKey.containsKey(reqKey)) {
                                    bucket = states.byKey[reqKey]
                                } else if (states.byPlacement.containsKey(loader2.getAdType())) {
                                    bucket = states.byPlacement[loader2.getAdType()]
                                } else {
                                    bucket = states.current
                                    if (bucket == null) {
                                        if (loader2.getAdType()!!.getTypeName() == Strings.decode("")) {
                                            bucket = states.defaultBucket
                                        } else {
                                            bucket = states.allBucket
                                        }
                                    }
                                }
                                if (bucket != null) {
                                    item.onMaterialsLoaded(bucket.elements, bucket.allowAll)
                                }
                                // Each ad records the tier's loader count and its loader's
                                // position within the tier.
                                item.searchId = stageSize
                                item.searchIndex = pIdx
                                val tag = loader2.getRequestKey()
                                Strings.decode("")
                                item.extraValue = tag
                            }
                            collectedThisStage.addAll(passedList)
                        }
                        // The tier stops taking from further loaders once it has what remained.
                        if (collectedThisStage.size >= remaining) {
                            break
                        }
                    }
                }
                for (item in collectedThisStage) {
                    // Backup-tier ads are marked through isNative, and every ad records the tier
                    // count and its tier index.
                    item.isNative = stage.disabled
                    item.sourceId = entrySnapshot.size
                    item.sspId = i
                }
                arrayResult.addAll(collectedThisStage)
                if (arrayResult.size >= maxCount) {
                    break
                }
            }
        } else if (ArmadaManager.debugLogging) {
            PolicyLogger.errorWithRecord(
                this.slotInfo,
                Strings.decode("") + this.sspLevel + Strings.decode("") + currentLevel + Strings.decode("")
            )
        }
        var tagResult: String? = null
        // When head bidding is on, every returned ad gets one tag describing every tier that has
        // requireReady set, with items sorted and joined by firstText and secondText, and tiers
        // joined by separator. When it is off, the tag set is null.
        if (this.fillRateEnabled) {
            val folds = ArrayList<String>()
            for (stage in entries) {
                if (!stage.requireReady) {
                    continue
                }
                val snapshot = ArrayList(stage.items)
                Collections.sort(snapshot)
                var inner: String? = ""
                for (si in 0 until snapshot.size) {
                    val item = snapshot.get(si)
                    inner = inner + (
                        item.getAdType()!!.getTypeName() + SequentialPreloader.firstText + item.getPlacementKey() + SequentialPreloader.firstText + item.getEcpm().toString()
                    )
                    if (si < snapshot.size - 1) {
                        inner = inner + SequentialPreloader.secondText
                    }
                }
                // Tiers with no items add nothing, so they leave no empty segment between
                // separators.
                if (!TextUtils.isEmpty(inner)) {
                    folds.add(inner!!)
                }
            }
            tagResult = ""
            for (fi in 0 until folds.size) {
                tagResult = tagResult + folds.get(fi)
                if (fi < folds.size - 1) {
                    tagResult = tagResult + SlotController.separator
                }
            }
        }
        for (item in arrayResult) {
            item.setTag(tagResult)
        }
        return arrayResult
    }

    /** 将配置中的元素名映射为对应的 UI 元素类型 */
    fun parseElement(target: String): MtrVElm? {
        // Exact, case-sensitive matches only, unlike the case-insensitive encodedLabel1 check in
        // parseConfig. Any unknown name gives null, and parseConfig then drops it.
        var result: MtrVElm? = null;
        when {
            target == AdConfig2.PlatformConfig.encodedLabel2 -> result = MtrVElm.CTA
            target == AdConfig2.PlatformConfig.encodedLabel3 -> result = MtrVElm.MV
            target == AdConfig2.PlatformConfig.encodedLabel4 -> result = MtrVElm.TT
            target == AdConfig2.PlatformConfig.encodedLabel5 -> result = MtrVElm.DCRT
            target == AdConfig2.PlatformConfig.encodedLabel6 -> result = MtrVElm.IC
        }
        return result
    }

    /** 汇报异常状态码 */
    fun reportError(errorCode: Int) {
        // On the handler, stores the given error code and fails the request, but only when a
        // policy is active and still waiting for a reload. In every case it clears loading so the
        // next scheduleLoad can start a report task.
        handler.post {
            if (ArmadaManager.debugLogging) {
                PolicyLogger.infoWithRecord(this.slotInfo, Strings.decode(""))
            }
            if (isPolicyActive(this)) {
                if (shouldReload(this)) {
                    ErrorCodeRegistry.putConfigState(this.slotInfo.id, errorCode)
                    this.policy?.complete()
                    val sess = AdSession.findSessionById(this.slotInfo.id)
                    if (sess != null) {
                        sess.closeTime = System.currentTimeMillis()
                        sess.setErrorMessage(Strings.decode(""))
                        if (ArmadaManager.settings?.isReportEnabled() == true) {
                            ArmadaManager.eventTracker?.logAdFailure(sess.adName, sess.toMap())
                        }
                    }
                }
            }
            this.loading = false
        }
    }

    /** 某一层加载结束后尝试启动下一层，无可启动的层时重新评估整体状态 */
    fun onStageFinished(stage: SequentialPreloader, result: Boolean) {
        // Ignores a stage that is no longer in entries, which happens after a config swap, and
        // ignores calls when no active policy or app context exists. Only the immediately
        // following tier can be started, and only if it is neither disabled nor already started.
        // Backup tiers therefore never start from here.
        Strings.decode("")
        val index = entries.indexOf(stage)
        val ctx = ArmadaManager.appContext
        val current = policy
        if (index >= 0 && current != null && current.active && ctx != null) {
            var startedNext = false
            if (index < entries.size - 1) {
                val next = entries[index + 1]
                if (!next.disabled && !next.started) {
                    if (ArmadaManager.debugLogging) {
                        PolicyLogger.infoWithRecord(slotInfo, Strings.decode(""))
                    }
                    next.start2(ctx, current.prefetch, current.requestType, current.params)
                    current.onRetry()
                    startedNext = true
                }
            }
            // When no next tier was started, the outcome is settled with this stage's result.
            if (!startedNext) {
                evaluate(result)
            }
        }
    }

    /** 汇报事件并上报埋点 */
    fun reportEvent(state: String) {
        // The slot's flag picks whether the state goes out as a normal ad event or through the
        // failure channel.
        val paramMap = hashMapOf<String?, Any?>(Strings.decode("") to state, Strings.decode("") to this.slotInfo.id)
        if (this.slotInfo.flag) {
            ArmadaManager.eventTracker?.logAdEvent(Strings.decode(""), paramMap)
        } else {
            ArmadaManager.eventTracker?.logAdFailure(Strings.decode(""), paramMap)
        }
    }

    /** 上报SSP状态信息 */
    fun sendSSP(numCount: Int) {
        // Reports a type 2 entry with the given count. It reuses the requestId from dispatchShow,
        // or creates and keeps a new one, and adds the response time only when dispatchShow
        // recorded a start time.
        val slotId = this.slotInfo.id
        val curRequestId = this.requestId ?: DeviceInfo.generateNonce(slotId).also { this.requestId = it }
        val info = SSPInfo(2, slotId, 0, curRequestId, Strings.decode(""), null, null)
        info.adn = numCount
        if (this.startTime > 0) info.responseTime = TimeProvider.now() - this.startTime
        info.sendSSP()
    }

    /** 统计总数量 */
    fun countTotal(): Int {
        // Sums getExtraLimit over the current loaders. With no loaders the result is 0.
        var cnt = 0
        for (r in loaders) {
            r.getExtraLimit()
            cnt = cnt + r.getExtraLimit()
        }
        return cnt
    }

    /** 供子类重写的配置加载完成回调 */
    open fun onConfigLoaded(a: AdConfig2) {}

    /** 评估当前请求状态，检测整层是否加载完毕或需要展示降级 */
    fun evaluate(z: Boolean) {
        // Cancels any pending timeoutTask, then settles the request from tier states. For slots
        // that take more than one ad, the totals decide the outcome. For a single ad, a ready
        // primary tier wins over a ready backup tier, and the request fails only when no tier is
        // still running. If tiers are still running with nothing ready, it returns without acting.
        handler.removeCallbacks(this.timeoutTask)
        if (this.slotInfo.count > 1) {
            var disabledTotal = 0
            var enabledTotal = 0
            var disabledRunning = false
            var enabledRunning = false
            for (entry in entries) {
                if (entry.disabled) {
                    disabledTotal = disabledTotal + entry.totalCount()
                    disabledRunning = disabledRunning || entry.running
                } else {
                    enabledTotal = enabledTotal + entry.totalCount()
                    enabledRunning = enabledRunning || entry.running
                }
            }
            val totalCount = disabledTotal + enabledTotal
            // Example: slot count 3 with totals of 2 and 2 gives 4, so the policy is cancelled and
            // 3 is reported. A positive total at or under the count is reported only once no tier
            // is running.
            if (totalCount > this.slotInfo.count) {
                this.policy?.cancel()
                this.sendSSP(this.slotInfo.count)
            } else if (totalCount > 0) {
                if (!disabledRunning && !enabledRunning) {
                    this.policy?.cancel()
                    this.sendSSP(totalCount)
                }
            } else if (!disabledRunning && !enabledRunning) {
                this.policy?.complete()
                val sess = AdSession.findSessionById(this.slotInfo.id)
                if (sess != null) {
                    sess.closeTime = System.currentTimeMillis()
                    sess.setErrorMessage(Strings.decode(""))
                    if (ArmadaManager.settings?.isReportEnabled() == true) {
                        ArmadaManager.eventTracker?.logAdFailure(sess.adName, sess.toMap())
                    }
                }
            }
            return
        }
        // Standard loading mode
        var hasPendingEnabled = false
        var pendingRef: SequentialPreloader? = null
        var hasRunningEnabled = false
        var hasPendingDisabled = false
        var pendingDisabledRef: SequentialPreloader? = null
        var hasRunningDisabled = false
        // Every tier's tryPickReady is called. When several tiers are ready, the reference kept is
        // the last one in list order.
        for (entry in entries) {
            if (entry.disabled) {
                if (entry.tryPickReady()) {
                    hasPendingDisabled = true
                    pendingDisabledRef = entry
                } else if (entry.running) {
                    hasRunningDisabled = true
                }
            } else {
                if (entry.tryPickReady()) {
                    hasPendingEnabled = true
                    pendingRef = entry
                } else if (entry.running) {
                    hasRunningEnabled = true
                }
            }
        }
        if (hasPendingEnabled) {
            if (ArmadaManager.debugLogging) {
                PolicyLogger.errorWithRecord(this.slotInfo, Strings.decode(""))
            }
            if (this.policy != null) {
                val pos = this.entries.indexOf(pendingRef)
                this.policy?.reportResult(z, false, pos, pendingRef?.size2() ?: 0, pendingRef?.lastPosition ?: -1, pendingRef?.lastKey ?: "")
            }
            this.sendSSP(1)
            return
        }
        // A ready backup tier is used only when no primary tier is still running, so a running
        // primary tier gets the chance to fill first.
        if (!hasRunningEnabled && hasPendingDisabled) {
            if (ArmadaManager.debugLogging) {
                PolicyLogger.errorWithRecord(this.slotInfo, Strings.decode(""))
            }
            if (this.policy != null) {
                val pos = this.entries.indexOf(pendingDisabledRef)
                this.policy?.reportResult(z, true, pos, pendingDisabledRef?.size2() ?: 0, pendingDisabledRef?.lastPosition ?: -1, pendingDisabledRef?.lastKey ?: "")
            }
            this.sendSSP(1)
            return
        }
        if (!hasRunningEnabled && !hasRunningDisabled) {
            if (ArmadaManager.debugLogging) {
                PolicyLogger.errorWithRecord(this.slotInfo, Strings.decode(""))
            }
            // NF is recorded if any loader has no request in progress, and FBD if all of them do.
            // With no loaders at all, allBlocked stays true and FBD is recorded.
            var allBlocked = true
            for (loader in this.loaders) {
                if (!loader.requestInProgress) {
                    allBlocked = false
                    break
                }
            }
            if (!allBlocked) {
                ErrorCodeRegistry.setErrorCode(this.slotInfo.id, MtrErCd.NF)
            } else {
                ErrorCodeRegistry.setErrorCode(this.slotInfo.id, MtrErCd.FBD)
            }
            this.policy?.complete()
            val sess = AdSession.findSessionById(this.slotInfo.id)
            if (sess != null) {
                sess.closeTime = System.currentTimeMillis()
                sess.setErrorMessage(Strings.decode(""))
                if (ArmadaManager.settings?.isReportEnabled() == true) {
                    ArmadaManager.eventTracker?.logAdFailure(sess.adName, sess.toMap())
                }
            }
            return
        }
    }
}
