/*
 * Routes ad requests for numbered placements to the ad manager held by SdkBootstrap, after
 * building the list of configured slots once at construction from the material section of
 * wwkk.wkbConfig. That config is read from an asset when it is absent. Each show or load method
 * first asks the manager for a cached ad and hands it straight to the caller. Otherwise it records
 * a LoadRequest in holders under the placement id and calls requestAd, whose LoadCallback later
 * looks the caller's listener up again by that id. finish clears the manager's list for an id and
 * unlinks every reference its LoadRequest holds, and getInstance hands out one shared object.
 */
package app.ads.reward

import android.util.Log
import ad.api.AdLoadListener
import ad.api.AdManager
import ad.api.AdShowListener
import ad.api.CloseableAd
import ad.api.LoadCallback
import ad.api.NativeAd2
import ad.api.NativeAdInfo
import ad.api.ProgressCallback
import app.activate.core.ActivateCallbacks
import app.analytics.session.AnalyticsTracker
import app.bootstrap.SdkBootstrap
import app.config.AppConfig
import app.core.isNetworkAvailable
import app.core.md5
import app.core.JsonUtils
import app.core.SettingStore
import app.data.AssetUtils
import app.privacy.PrivacyManager
import com.gardavio.android.armada.api.StrS
import com.dorvitec.business.wwkk
import com.dorvitec.business.InitCallback2
import com.dorvitec.business.wwkk.WKBaseInitStatus
import com.dorvitec.business.config.MaterialType
import com.dorvitec.business.config.SettingId
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import analytics.report.reportShown

/**
 * Unified ad-manager singleton delegating to [SdkBootstrap]-owned services.
 * Manages ad pre-loading, show routing and lifecycle based on [MaterialType]
 * configuration from [AppConfig.MaterialSlot].
 */
class ArmadaManager2 constructor() : Loader {

    /**
     * One LoadRequest per placement id. putHolder overwrites any earlier entry for the same id, so
     * a second request made before the first completes takes over its callback slot.
     * ConcurrentHashMap lets callers on different threads read and write entries without extra
     * locking.
     */
    val holders = ConcurrentHashMap<Int, LoadRequest>()
    /**
     * Deduplicated slots built in the constructor; init walks this list to register each slot with
     * the manager.
     */
    private var ads: ArrayList<AppConfig.MaterialSlot>
    /**
     * Slots keyed by davinciId; slots whose id is 0 never enter this map.
     */
    private var adsById: HashMap<Int, AppConfig.MaterialSlot>

    /**
     * Five near-identical blocks collect the slot groups in a fixed order: enterSkip, exit, enter,
     * resume, then others. Each has its own try, so a failure in one group does not stop the later
     * groups from being read.
     */
    init {
        val list = ArrayList<AppConfig.MaterialSlot>()
        try {
            // The config is re-read from the asset whenever it or its packageName is null. If
            // parsing fails, wkbConfig stays null, the `!!` below throws, and the outer catch
            // skips only this group.
            if (wwkk.wkbConfig == null || wwkk.wkbConfig!!.packageName == null) {
                val txt3 = AssetUtils.readAsset("wkbcj")
                try {
                    wwkk.wkbConfig = JsonUtils.fromJson(txt3, AppConfig::class.java)
                } catch (e2: Exception) {
                    e2.printStackTrace()
                }
            }
            val materialConfig = wwkk.wkbConfig!!.material
            if (materialConfig != null) {
                val m1 = materialConfig.enterSkip
                if (m1 != null) {
                    list.add(m1)
                }
            }
        } catch (e5: Exception) {
            e5.printStackTrace()
        }
        try {
            if (wwkk.wkbConfig == null || wwkk.wkbConfig!!.packageName == null) {
                val txt3 = AssetUtils.readAsset("wkbcj")
                try {
                    wwkk.wkbConfig = JsonUtils.fromJson(txt3, AppConfig::class.java)
                } catch (e2: Exception) {
                    e2.printStackTrace()
                }
            }
            val materialConfig = wwkk.wkbConfig!!.material
            if (materialConfig != null) {
                val m1 = materialConfig.exit
                if (m1 != null) {
                    list.add(m1)
                }
            }
        } catch (e5: Exception) {
            e5.printStackTrace()
        }
        try {
            if (wwkk.wkbConfig == null || wwkk.wkbConfig!!.packageName == null) {
                val txt3 = AssetUtils.readAsset("wkbcj")
                try {
                    wwkk.wkbConfig = JsonUtils.fromJson(txt3, AppConfig::class.java)
                } catch (e2: Exception) {
                    e2.printStackTrace()
                }
            }
            val materialConfig = wwkk.wkbConfig!!.material
            if (materialConfig != null) {
                val m1 = materialConfig.enter
                if (m1 != null) {
                    list.add(m1)
                }
            }
        } catch (e5: Exception) {
            e5.printStackTrace()
        }
        try {
            if (wwkk.wkbConfig == null || wwkk.wkbConfig!!.packageName == null) {
                val txt3 = AssetUtils.readAsset("wkbcj")
                try {
                    wwkk.wkbConfig = JsonUtils.fromJson(txt3, AppConfig::class.java)
                } catch (e2: Exception) {
                    e2.printStackTrace()
                }
            }
            val materialConfig = wwkk.wkbConfig!!.material
            if (materialConfig != null) {
                val m1 = materialConfig.resume
                if (m1 != null) {
                    list.add(m1)
                }
            }
        } catch (e5: Exception) {
            e5.printStackTrace()
        }
        try {
            if (wwkk.wkbConfig == null || wwkk.wkbConfig!!.packageName == null) {
                val txt3 = AssetUtils.readAsset("wkbcj")
                try {
                    wwkk.wkbConfig = JsonUtils.fromJson(txt3, AppConfig::class.java)
                } catch (e2: Exception) {
                    e2.printStackTrace()
                }
            }
            val materialConfig = wwkk.wkbConfig!!.material
            if (materialConfig != null) {
                val m1 = materialConfig.others
                if (m1 != null) {
                    // others holds several slots, so it is added whole, after the four single
                    // slots.
                    list.addAll(m1)
                }
            }
        } catch (e5: Exception) {
            e5.printStackTrace()
        }
        adsById = HashMap()
        ads = ArrayList()
        try {
            // Deduplicate slots by id; the last slot with a given id wins
            list.forEach {
                // An id of 0 counts as unset and the slot is dropped. Example: if exit and enter
                // both carry id 5, enter is added later in list order and is the one kept.
                if (it.davinciId != 0) {
                    adsById[it.davinciId] = it
                }
            }
            // Order in ads follows HashMap iteration, not the order of the config.
            ads.addAll(adsById.values)
        } catch (e6: Exception) {
            e6.printStackTrace()
        }
    }

    /** Returns the listener from holders map for [i], or null. */
    fun callbackOf(i: Int): Loader.Listener? {
        // Null when no request was recorded for i or finish has already removed it.
        val loadRequest = holders[i]
        return loadRequest?.callback
    }

    /** Returns the first listener of the [it] load request, or null. */
    fun getFirstListener(it: Int): ForwardingCallback? {
        return holders[it]?.owner
    }

    /** Returns the second listener of the [i] load request, or null. */
    fun getSecondListener(i: Int): ForwardingCloseCallback? {
        return holders[i]?.config
    }

    /** Records a new listener pair for [i] and returns the created [LoadRequest]. */
    fun putHolder(
        i: Int,
        a1: AdLoadListener?,
        b1: AdShowListener?,
        b2: Loader.Listener
    ): LoadRequest {
        // Both listeners may be null; the wrappers are still created so that finish can detach
        // them later.
        val r1 = ForwardingCallback(a1)
        val r2 = ForwardingCloseCallback(b1)
        val r3 = LoadRequest(i, r1, r2, b2)
        holders[i] = r3
        return r3
    }

    /** Returns the first ad item for [id], or null. */
    fun getFirstAd(id: Int): NativeAdInfo? {
        val list = SdkBootstrap.armadaManager.getAds(id)
        // A null or empty list both yield null.
        return if (list != null && list.size > 0) list[0] else null
    }

    /** Returns the [NativeAd2] view for [it], or null. */
    fun getView(it: Int): NativeAd2? {
        return SdkBootstrap.armadaManager.getMaterial(it)
    }

    /** Returns true when [id] is currently showing. */
    override fun isShowing(id: Int): Boolean {
        // Answers with the manager's isPause result for id.
        return SdkBootstrap.armadaManager.isPause(id)
    }

    /** Returns the [CloseableAd] for [id], or null. */
    override fun getAd(id: Int): CloseableAd? {
        return SdkBootstrap.armadaManager.getClosedAd(id)
    }

    /** Returns whether the armada manager has an ad for [id]. */
    override fun hasAd(id: Int): Boolean {
        return SdkBootstrap.armadaManager.isValid(id)
    }

    /** Returns the armada manager used for ad requests. */
    override fun getRequestInfo(): AdManager {
        return SdkBootstrap.armadaManager
    }

    /** Loads a reward ad for [i] and forwards the result to [it]. */
    override fun loadAd(i: Int, it: Loader.RewardCallback) {
        // A cached player is delivered synchronously, without touching holders.
        val result = SdkBootstrap.armadaManager.getVideoPlayer(i)
        if (result != null) {
            it.onRewarded(result)
        } else {
            // The callback is stored before the request so that the LoadCallback can find it
            // through callbackOf.
            putHolder(i, null, null, it)
            requestAd(i, object : LoadCallback {
                /** Notifies success and re-fetches the reward ad from cache. */
                override fun onSuccess() {
                    // The listener is looked up by id rather than captured. After finish(i)
                    // nothing is notified; after another putHolder(i) the newer caller is notified
                    // instead.
                    val loaderCallback = callbackOf(i) as Loader.RewardCallback?
                    val result = SdkBootstrap.armadaManager.getVideoPlayer(i)
                    loaderCallback?.run {
                        if (result != null) {
                            onRewarded(result)
                        } else {
                            onFailed()
                        }
                    }
                }

                /** Notifies failure to [it] for placement [i]. */
                override fun onFailed() {
                    val loaderCallback = callbackOf(i) as Loader.RewardCallback?
                    loaderCallback?.onFailed()
                }
            })
        }
    }

    /** Delivers an interstitial for [id] to [it], requesting it first if not cached. */
    override fun showInterstitial(id: Int, it: Loader.InterstitialCallback) {
        val result = getFirstAd(id)
        if (result != null) {
            it.onLoaded(result)
        } else {
            putHolder(id, null, null, it)
            // Same flow as loadAd, but the cache check uses the first item of the manager's ad
            // list for id.
            requestAd(id, object : LoadCallback {
                /** Notifies success and re-fetches the interstitial from cache. */
                override fun onSuccess() {
                    val loaderCallback = callbackOf(id) as Loader.InterstitialCallback?
                    val firstAd = getFirstAd(id)
                    loaderCallback?.run {
                        if (firstAd != null) {
                            onLoaded(firstAd)
                        } else {
                            onFailed()
                        }
                    }
                }

                /** Notifies failure to [it] for placement [id]. */
                override fun onFailed() {
                    val loaderCallback = callbackOf(id) as Loader.InterstitialCallback?
                    loaderCallback?.onFailed()
                }
            })
        }
    }

    /** Delivers a native ad for [id] to [it], requesting it first if not cached. */
    override fun showNative(id: Int, it: Loader.NativeCallback) {
        val result = getView(id)
        if (result != null) {
            it.onNativeLoaded(result)
        } else {
            putHolder(id, null, null, it)
            // Same flow as loadAd, using the native view returned by getView for the cache check
            // and for delivery.
            requestAd(id, object : LoadCallback {
                /** Notifies success and re-fetches the native view from cache. */
                override fun onSuccess() {
                    val loaderCallback = callbackOf(id) as Loader.NativeCallback?
                    val result = getView(id)
                    loaderCallback?.run {
                        if (result != null) {
                            onNativeLoaded(result)
                        } else {
                            onFailed()
                        }
                    }
                }

                /** Notifies failure to [it] for placement [id]. */
                override fun onFailed() {
                    val loaderCallback = callbackOf(id) as Loader.NativeCallback?
                    loaderCallback?.onFailed()
                }
            })
        }
    }

    /** Initiates ad loading for [i] and notifies [it] on success/failure. */
    override fun requestAd(i: Int, it: LoadCallback?) {
        try {
            val tag1 = ("requestMaterialBySourceName->" + i)
            if (wwkk.debugEnabled) println(tag1)
            // setListener ties the callback to placement i; a null callback is passed through
            // unchanged. Any exception is only printed, so in that case the callback is never
            // invoked.
            if (SdkBootstrap.armadaManager != null) {
                SdkBootstrap.armadaManager.setListener(i, it)
            } else if (wwkk.debugEnabled) {
                Log.e("WKBASE", "Fluyt.armadaManager is initializing!!!")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** Finishes and cleans up the session for [id], clearing all references. */
    override fun finish(id: Int) {
        val txt = "finish->" + id
        if (wwkk.debugEnabled) Log.w("WKBASE", txt)
        // The manager's list is cleared first, then the holder entry is removed, so callbackOf(id)
        // returns null for any callback still pending.
        SdkBootstrap.armadaManager.clearAdList(id)
        val loadRequest = holders[id]
        holders.remove(id)
        if (loadRequest != null) {
            // Each wrapper's delegate is nulled, so events that reach a wrapper after finish are
            // not forwarded to the caller's listeners.
            loadRequest.callback = null
            loadRequest.owner?.let {
                it.delegate = null
                loadRequest.owner = null
            }
            loadRequest.config?.let {
                it.delegate = null
                loadRequest.config = null
            }
            loadRequest.session?.let {
                it.delegate = null
                loadRequest.session = null
            }
            // Drops the weak context reference that showAd stored.
            loadRequest.contextRef?.clear()
            loadRequest.request?.let { loadRequest.request = null }
        }
    }

    /** Initializes the SDK and registers each configured ad slot by its type. */
    override fun init() {
        // SdkBootstrap is initialised before any slot is registered, and the privacy setting
        // isAdPersonalization is passed to applyDebugFlag.
        SdkBootstrap.init(wwkk.app(), SdkConfigProvider())
        val appContext = wwkk.app()
        val appConfig = PrivacyManager.getInstance(appContext)
        val value1 = appConfig.isAdPersonalization
        SdkBootstrap.applyDebugFlag(value1)
        val txt = "adPosition size :" + ads.size
        if (wwkk.debugEnabled) Log.e("WKBASE", txt)
        ads.forEach {
            // Stays false when the id is 0 or the check throws, and such slots are only logged.
            var i1 = false
            try {
                i1 = it.davinciId != 0
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (!i1) {
                if (wwkk.debugEnabled) {
                    Log.e("WKBASE", "Ad type is not allowed to be empty")
                }
            } else if (it.type == MaterialType.embedded.name) {
                val it1 = it.loadCount
                it1?.let {
                    try {
                        val int1 = it1.toInt()
                    } catch (numberFormatException: NumberFormatException) {
                        numberFormatException.printStackTrace()
                    }
                }
                val bannerSize = it.bannerSize
                if (bannerSize != null) {
                    // Only the exact string "320x50" selects StrS.Banner; any other size, for
                    // example "300x250", selects StrS.Rectangle. Either way one ad is preloaded.
                    val str1 =
                        if (bannerSize == "320x50") StrS.Banner else StrS.Rectangle
                    SdkBootstrap.armadaManager.preload(it.davinciId, 1, str1)
                } else {
                    // A slot without a bannerSize only gets a capacity of 1 and nothing is
                    // preloaded.
                    SdkBootstrap.armadaManager.setCapacity(it.davinciId, 1)
                }
            } else if (it.type == MaterialType.popup.name) {
                // Each of the other known types maps to one manager call: popup to pause, strip to
                // destroy, incentive to render.
                SdkBootstrap.armadaManager.pause(it.davinciId)
            } else if (it.type == MaterialType.strip.name) {
                SdkBootstrap.armadaManager.destroy(it.davinciId)
            } else if (it.type == MaterialType.incentive.name) {
                SdkBootstrap.armadaManager.render(it.davinciId)
            } else {
                // Types not in MaterialType are skipped; the log appears only in debug mode.
                val txt2 = ("Armada type " + it.type) + " is not allowed."
                if (wwkk.debugEnabled) Log.e("WKBASE", txt2)
            }
        }
    }

    /** Delivers a banner ad for [id] to [it], requesting it first if not cached. */
    override fun showBanner(id: Int, it: Loader.BannerCallback) {
        val result = getAd(id)
        if (result != null) {
            it.onLoaded(result)
        } else {
            putHolder(id, null, null, it)
            requestAd(id, object : LoadCallback {
                /** Notifies success and re-fetches the banner from cache. */
                override fun onSuccess() {
                    val loaderCallback = callbackOf(id) as Loader.BannerCallback?
                    val ad = getAd(id)
                    loaderCallback?.run {
                        if (ad != null) {
                            onLoaded(ad)
                        } else {
                            onFailed()
                        }
                    }
                }

                /** Notifies failure to [it] for placement [id]. */
                override fun onFailed() {
                    val loaderCallback = callbackOf(id) as Loader.BannerCallback?
                    loaderCallback?.onFailed()
                }
            })
        }
    }

    /** Tells [it] whether ads may be shown, based on network, init and activation state. */
    override fun setLifecycle(it: Loader.Lifecycle2) {
        // force holds network availability. If reading the context or checking the network throws,
        // the lifecycle is answered later through ErrorCallbackWrapper and the method returns.
        val force = try {
            val applicationContext = wwkk.app().applicationContext
            isNetworkAvailable(applicationContext)
        } catch (e: Exception) {
            wwkk.initNotifier.addCallback(ErrorCallbackWrapper(it))
            e.printStackTrace()
            return
        }
        val initStatus = wwkk.initStatus
        // While init has not finished, the answer is deferred until the init notifier reports
        // success or failure.
        if (initStatus == null || initStatus == WKBaseInitStatus.NONE) {
            wwkk.initNotifier.addCallback(InitWaitCallbackWrapper(it))
        } else if (!force || !ActivateCallbacks.isActivated(wwkk.app())) {
            it.onShow()
        } else {
            it.onHide()
        }
    }

    /** Returns the current status string based on network, init and activation. */
    override fun getPlacementId(): String {
        // Precedence runs from last check to first: "no_token" overrides everything, then
        // "wkbase_initializing", then the network result. Example: activated, status NONE and
        // offline gives "wkbase_initializing".
        val str1 = if (isNetworkAvailable(wwkk.app().applicationContext)) {
            "can_show"
        } else {
            "network_unavailable"
        }
        val initStatus = wwkk.initStatus
        val str2 = if (initStatus == null || initStatus == WKBaseInitStatus.NONE) {
            "wkbase_initializing"
        } else {
            str1
        }
        val str3 = if (ActivateCallbacks.isActivated(wwkk.app())) {
            str2
        } else {
            "no_token"
        }
        return str3
    }

    /** Shows an incentive material for [i]; loads on-the-fly if not cached. */
    override fun showAd(i: Int, it: ProgressCallback?, r: Loader.NativeCallback) {
        val c = wwkk.app().applicationContext
        val e = NoopCallback()
        val s2 = wwkk.app()
        // The hash includes the current time, so each call gets a fresh value. The same value
        // links the logCodeWithText entry, the shown report and the load callback for this
        // display.
        val h3 = md5(
            StringBuilder()
                .append(SettingStore.getInstance(s2).getStringById(SettingId.ACTIVATE_TOKEN))
                .append("showIncentive")
                .append(System.currentTimeMillis())
                .toString()
        )
        // EventReportCallback is wrapped as the load listener and the NoopCallback as the show
        // listener; r becomes the stored callback.
        val p2 = putHolder(
            i,
            EventReportCallback(i, h3),
            e,
            r
        )

        // A WeakReference keeps the holder from holding the context in memory.
        p2.contextRef = WeakReference(c)
        // The progress callback is wrapped so that finish can detach it through session.
        p2.session = ForwardingProgressListener(it)
        // The reporter is created lazily on first use and reused afterwards.
        if (wwkk.reporter == null) {
            wwkk.reporter = AnalyticsTracker.getInstance()
        }
        wwkk.reporter!!.logCodeWithText(i, h3)
        val c1 = getView(i)
        if (c1 != null) {
            // A cached view gets the show listener and canShow(c), is reported as shown, and is
            // handed to r synchronously.
            c1.addShowListener(e)
            c1.canShow(c)
            if (wwkk.reporter == null) {
                wwkk.reporter = AnalyticsTracker.getInstance()
            }
            wwkk.reporter!!.reportShown(i, h3)
            r.onNativeLoaded(c1)
        } else {
            // Without a cached view, the ShowIncentiveCallback receives this manager, the id, true
            // and the same hash.
            requestAd(i, ShowIncentiveCallback(this, i, true, h3))
        }
    }

    /** Requests material for [i] without a load callback. */
    override fun destroyAd(i: Int) {
        // Only calls requestAd for i with a null callback.
        requestAd(i, null)
    }

    /** Shows a material for [i]; loads on-the-fly if not cached. */
    override fun showMaterialByPopup(i: Int, a: AdLoadListener?, b: AdShowListener?, it: Loader.BannerCallback) {
        // Built the same way as in showAd but with the text "showMaterialByPopup", so hashes from
        // the two paths differ.
        val h3 = md5(
            StringBuilder()
                .append(SettingStore.getInstance(wwkk.app()).getStringById(SettingId.ACTIVATE_TOKEN))
                .append("showMaterialByPopup")
                .append(System.currentTimeMillis())
                .toString()
        )
        // LoadReportCallback becomes the load listener and b the show listener, each wrapped by
        // putHolder.
        putHolder(
            i,
            LoadReportCallback(i, h3),
            b,
            it
        )
        if (wwkk.reporter == null) {
            wwkk.reporter = AnalyticsTracker.getInstance()
        }
        wwkk.reporter!!.logCodeWithText(i, h3)

        val c1 = getAd(i)
        if (c1 != null) {
            // The wrapped listeners are read back from the holder just stored and attached before
            // display is called.
            val firstListener = getFirstListener(i)
            val secondListener = getSecondListener(i)
            if (firstListener != null) c1.addLoadListener(firstListener)
            if (secondListener != null) c1.addShowListener(secondListener)
            c1.display()
            if (wwkk.reporter == null) {
                wwkk.reporter = AnalyticsTracker.getInstance()
            }
            wwkk.reporter!!.reportShown(i, h3)
            it.onLoaded(c1)
        } else {
            val txt = "showMaterialByPopup [$i] is null"
            if (wwkk.debugEnabled) Log.i("WKBASE", txt)
            // Without a cached ad, the ShowCompletedCallback receives this manager, the id, true
            // and the same hash.
            requestAd(i, ShowCompletedCallback(this, i, true, h3))
        }
    }

    companion object {
        @Volatile
        @JvmField
        var instance: ArmadaManager2? = null

        /** Returns the singleton instance. */
        fun getInstance(): ArmadaManager2 {
            // Double-checked locking on the companion object. @Volatile makes a fully built
            // instance visible to other threads, and the second check inside synchronized stops
            // two threads from each creating one.
            return ArmadaManager2.instance ?: run {
                var s1 = ArmadaManager2.instance
                if (s1 == null) {
                    val a = ArmadaManager2
                    synchronized(a) {
                        s1 = ArmadaManager2.instance
                        if (s1 == null) {
                            s1 = ArmadaManager2()
                            ArmadaManager2.instance = s1
                        }
                    }
                }
                s1!!
            }
        }
    }

    /** Forwards init results to [lifecycle] after the network check failed. */
    class ErrorCallbackWrapper(private val lifecycle: Loader.Lifecycle2) : InitCallback2 {
        /**
         * Init success maps to onHide and init failure to onShow, the same mapping
         * InitWaitCallbackWrapper uses.
         */
        override fun onInitSuccess() {
            lifecycle.onHide()
        }

        override fun onInitFailed() {
            lifecycle.onShow()
        }
    }

    /** Wraps [InitCallback2] for waiting until initialization completes. */
    class InitWaitCallbackWrapper(private val lifecycle: Loader.Lifecycle2) : InitCallback2 {
        /**
         * Used when setLifecycle is called before init has finished; success maps to onHide and
         * failure to onShow.
         */
        override fun onInitSuccess() {
            lifecycle.onHide()
        }

        override fun onInitFailed() {
            lifecycle.onShow()
        }
    }
}
