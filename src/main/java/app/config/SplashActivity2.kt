/*
 * Runs a splash screen that waits on an ad request, a minimum display time, an optional timeout
 * and an optional countdown skip page, then reports the outcome through overridable hooks. In
 * onCreate, SplashStep runnables are posted on the shared handler. The ad request starts at once
 * if its slot is preloaded; otherwise it starts when activation succeeds, through adListener.
 * Request callbacks set adStatus, the AD_READY step sets adReady, and every path ends in
 * tryFinish. That method reads the shared flags to pick onAdLoaded, onNoAd, onCanSkip or
 * onCountdownDone. onPause and onResume suspend the steps and post them again, and onDestroy
 * detaches the listeners.
 */
package app.config

import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import app.R
import app.util2.AppUtils
import app.core.JsonUtils
import app.core.SettingStore
import app.data.AssetUtils
import app.ads.reward.ArmadaManager2
import ads.material.AdMaterialController
import ads.material.SplashSkipController
import app.splash.skip.material.MaterialConfig
import app.splash.skip.view.CountdownCallback
import app.splash.skip.view.FinishCallback
import app.splash.skip.view.SkipClickListener
import app.activate.core.ActivateCallbacks
import app.analytics.session.AnalyticsTracker
import app.analytics.session.EventKeys
import com.dorvitec.business.config.SettingId
import com.dorvitec.business.func.fluyt.WKBaseMaterialViewCompat
import com.dorvitec.business.func.material.enterskip.SplashCounterMaterial
import com.dorvitec.business.wwkk
import java.util.Locale
import app.bootstrap.SdkBootstrap
import analytics.report.recordShouldShow
import analytics.report.recordRequest

/**
 * 启动页基类
 * 广告请求/倒计时/时序控制
 */
abstract class SplashActivity2 : AppState() {

    /**
     * Set only by the AD_READY step once the minimum display time has passed, and cleared again on
     * resume; until it is true, request results are recorded but never finish the screen.
     */
    var adReady = false
    /**
     * Set by the TIMEOUT step; once true, request callbacks neither report nor finish, and
     * onResume no longer posts the timeout again.
     */
    var timedOut = false
    /**
     * True between onPause and onResume; while set, tryFinish, TICK, TIMEOUT and the countdown
     * finish listener do nothing.
     */
    var paused = false
    /**
     * Set by the countdown finish listener; after that, every tryFinish call invokes
     * onCountdownDone again.
     */
    var countdownDone = false
    /**
     * Set only by the LOAD step, which is posted only when no ad is shown.
     */
    var minTimeElapsed = false

    /**
     * The no-argument Handler uses the constructing thread's looper; all four step runnables are
     * posted and cancelled through it.
     */
    val handler = Handler()
    /**
     * -1 means no result yet, 0 is AD_LOADED and 1 is AD_FAILED; the AD_READY step finishes only
     * on 0 or 1, so at -1 it leaves finishing to the request callback.
     */
    var adStatus = -1

    /** 子类：判断是否展示广告 */
    abstract fun shouldShowAd(): Boolean

    /** 子类：是否展示倒计时跳过页 */
    abstract fun isAutoSkip(): Boolean

    /** 子类：是否启用启动页素材 */
    open fun isLoadEnabled(): Boolean = true

    /** 子类：获取广告位配置 */
    open fun getAdConfig(): AppConfig.MaterialSlot? {
        // Loads the config from the bundled asset when none is held or it lacks a packageName; a
        // parse failure is only printed, and the previous value stays.
        if (wwkk.wkbConfig == null || wwkk.wkbConfig?.packageName == null) {
            val cj = AssetUtils.readAsset("wkbcj")
            try {
                wwkk.wkbConfig = JsonUtils.fromJson(cj, AppConfig::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Returns null when the config has no material section.
        return wwkk.wkbConfig!!.material?.enterSkip
    }

    /** 子类：超时时间，-1=不超时 */
    open fun getTimeoutMillis(): Long = 5000L

    /** 子类：最短展示时间 */
    open fun getMinDisplayMillis(): Long = 2000L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 记录进入启动页时间
        MaterialConfig.INSTANCE.extras["splash_time"] = System.currentTimeMillis()
        // With the defaults, AD_READY fires at 2000 ms and the timeout at 5000 ms. A result at
        // 1000 ms therefore finishes at 2000 ms, a result at 3000 ms finishes on arrival, and no
        // result finishes by timeout at 5000 ms.
        if (shouldShowAd()) {
            if (getTimeoutMillis() != -1L) {
                // The tick time is recorded in the shared extras only when a timeout is enabled.
                MaterialConfig.INSTANCE.extras["tick_time"] = System.currentTimeMillis()
                handler.postDelayed(timeoutTask, getTimeoutMillis())
            }
            handler.postDelayed(adReadyTask, getMinDisplayMillis())
            // SDK 就绪则直接请求广告，否则等待回调
            val armadaManager = SdkBootstrap.armadaManager
            if (wwkk.materialProvider == null) wwkk.materialProvider = SplashSkipController.instance
            val slot = wwkk.materialProvider!!.interstitialMaterial.getMaterialConfig()!!
            // A preloaded slot is requested now; otherwise adListener waits for activation
            // success, which calls startAd through onAdSuccessCallback.
            if (armadaManager.isPreloaded(slot.davinciId)) {
                startAd()
            } else {
                ActivateCallbacks.register(adListener)
            }
        } else {
            // Without ads, only the LOAD step runs, and it leads to onCanSkip unless isAdReady is
            // true.
            handler.postDelayed(loadTask, getMinDisplayMillis())
        }
        // materialProvider is filled lazily with SplashSkipController.instance before each use.
        if (wwkk.materialProvider == null) wwkk.materialProvider = SplashSkipController.instance
        // These two switches drive isAdReady and decide whether the countdown page below is built.
        wwkk.materialProvider!!.enterSkipMaterial.enabled = isAutoSkip()
        if (wwkk.materialProvider == null) wwkk.materialProvider = SplashSkipController.instance
        wwkk.materialProvider!!.setSplashEnabled(isLoadEnabled())
        // 初始化倒计时跳过页
        if (wwkk.materialProvider == null) wwkk.materialProvider = SplashSkipController.instance
        if (wwkk.materialProvider!!.enterSkipMaterial.enabled) {
            val material = SplashCounterMaterial.readyInstance
            // A countdown that finishes while paused is ignored, so countdownDone stays false
            // until a later finish.
            val listener = object : FinishCallback {
                override fun onFinish() {
                    if (!paused) {
                        countdownDone = true
                        tryFinish(this@SplashActivity2)
                    }
                }
            }
            SplashCounterMaterial.instance!!.finishListener = listener
            val activityLifecycle: Lifecycle = lifecycle
            material.lifecycle = activityLifecycle
            // Registering the material as an observer ties its countdown to this activity's
            // lifecycle.
            activityLifecycle.addObserver(SplashCounterMaterial.instance!!)
            getAdConfig()?.let { SplashCounterMaterial.readyInstance.adPosition = it.davinciId }
            material.countdownSeconds = 3
            material.timerTask = material.CountdownTask()
            material.hasResumed = false
            material.skipped = false
            material.countdownSeconds = 3
            val view = LayoutInflater.from(wwkk.app()).inflate(R.layout.item_enterskip, null)
            material.materialContainer = view
            val timerView = view!!.findViewById<View>(R.id.tv_launch_timer) as TextView
            material.countdownText = timerView
            // The "%2d" format pads to two characters, so 3 shows as " 3".
            timerView.text = String.format(Locale.getDefault(), "%2d", material.countdownSeconds)
            material.countdownText!!.visibility = View.VISIBLE
            material.materialView =
                material.materialContainer!!.findViewById<View>(R.id.av_launch_ad_container) as WKBaseMaterialViewCompat
            material.overlayView = material.materialContainer!!.findViewById(R.id.tv_aut_vanish_container)
            val adContainer = material.materialContainer!!.findViewById<View>(R.id.rl_ad_container)
            val widthPixels = wwkk.app().resources.displayMetrics.widthPixels
            // 广告区域按 360:480 比例设置最小高度
            adContainer!!.minimumHeight = widthPixels * 480 / 360
            material.materialContainer!!.findViewById<View>(R.id.btn_launch_skip)!!.setOnClickListener(SkipClickListener(material))
            wwkk.app()
            // The current time is mixed into the hash so each page setup gets its own token, which
            // is shared by recordRequest and CountdownCallback.
            val token = AppUtils.md5(
                SettingStore.getInstance(wwkk.app()).getStringById(SettingId.ACTIVATE_TOKEN)
                        + "EnterSkipMaterial_initView" + System.currentTimeMillis()
            )
            val position = material.adPosition
            if (wwkk.reporter == null) wwkk.reporter = AnalyticsTracker.instance
            // "Should show" is always recorded, but the request is made only when init status is
            // past NONE and the network is available.
            wwkk.reporter!!.recordShouldShow(position)
            val appContext = wwkk.app().applicationContext
            val networkAvailable = app.core.isNetworkAvailable(appContext)
            val initStatus = wwkk.initStatus
            if (initStatus != null && initStatus != wwkk.WKBaseInitStatus.NONE && networkAvailable) {
                if (wwkk.reporter == null) wwkk.reporter = AnalyticsTracker.instance
                wwkk.reporter!!.recordRequest(position, token)
                if (wwkk.adManager == null) wwkk.adManager = ArmadaManager2.instance
                wwkk.adManager!!.showInterstitial(position, CountdownCallback(material, position, token))
            }
            // When the countdown page is disabled, this class sets no content view.
            setContentView(material.materialContainer)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (shouldShowAd()) {
            if (wwkk.materialProvider == null) wwkk.materialProvider = SplashSkipController.instance
            // Clearing the listener stops a late request result from reaching this activity's
            // callbacks.
            wwkk.materialProvider!!.interstitialMaterial.requestListener = null
        }
        if (wwkk.materialProvider == null) wwkk.materialProvider = SplashSkipController.instance
        // adListener is removed only when no interstitial material is cached; locking on
        // ActivateCallbacks guards its listener list.
        if (!wwkk.materialProvider!!.interstitialMaterial.hasCachedMaterial()) {
            synchronized(ActivateCallbacks) {
                if (ActivateCallbacks.listeners != null) {
                    ActivateCallbacks.listeners!!.remove(adListener)
                }
            }
        }
        if (wwkk.materialProvider == null) wwkk.materialProvider = SplashSkipController.instance
        if (wwkk.materialProvider!!.enterSkipMaterial.enabled) {
            if (wwkk.materialProvider == null) wwkk.materialProvider = SplashSkipController.instance
            wwkk.materialProvider!!.enterSkipMaterial.finishListener = null
            if (wwkk.materialProvider == null) wwkk.materialProvider = SplashSkipController.instance
            val material = wwkk.materialProvider!!.enterSkipMaterial
            if (wwkk.adManager == null) wwkk.adManager = ArmadaManager2.instance
            // The ad at the countdown position is destroyed only when the ad manager reports none
            // there.
            if (!wwkk.adManager!!.hasAd(material.adPosition)) {
                if (wwkk.adManager == null) wwkk.adManager = ArmadaManager2.instance
                wwkk.adManager!!.destroyAd(material.adPosition)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    override fun onResume() {
        super.onResume()
        // Steps are posted again with a fixed one-second delay, not their original delays.
        if (paused) {
            paused = false
            // With auto-skip and a ready material, only the tick is posted again, and the ad and
            // load steps are skipped by returning.
            if (isAutoSkip() && isAdReady()) {
                handler.removeCallbacks(captionTickTask)
                handler.postDelayed(captionTickTask, 1000L)
                return
            } else if (isAutoSkip() && !isAdReady()) {
                handler.removeCallbacks(captionTickTask)
                handler.postDelayed(captionTickTask, 1000L)
            }
            if (!shouldShowAd()) {
                // Clearing minTimeElapsed makes onCanSkip wait for the LOAD step posted again
                // here.
                minTimeElapsed = false
                handler.removeCallbacks(loadTask)
                handler.postDelayed(loadTask, 1000L)
            } else {
                // adReady is reset so that the re-posted adReadyTask decides the outcome again.
                // timeoutTask is re-posted only when enabled and not yet fired.
                adReady = false
                handler.removeCallbacks(adReadyTask)
                handler.postDelayed(adReadyTask, 1000L)
                if (!timedOut && getTimeoutMillis() != -1L) {
                    handler.removeCallbacks(timeoutTask)
                    handler.postDelayed(timeoutTask, 1000L)
                }
            }
        }
    }

    // ==================== 广告请求 ====================

    fun isAdReady(): Boolean {
        // True only when the countdown material is enabled and the provider reports its material
        // enabled. When true, tryFinish suppresses onAdLoaded, onNoAd and onCanSkip.
        if (wwkk.materialProvider == null) wwkk.materialProvider = SplashSkipController.instance
        if (wwkk.materialProvider!!.enterSkipMaterial.enabled) {
            if (wwkk.materialProvider == null) wwkk.materialProvider = SplashSkipController.instance
            if (wwkk.materialProvider!!.isMaterialEnabled) {
                return true
            }
        }
        return false
    }

    /**
     * The runnables are held as fields so removeCallbacks can cancel the exact instances that were
     * posted.
     */
    val captionTickTask: Runnable = SplashStep(SplashStep.TICK, this)
    val loadTask: Runnable = SplashStep(SplashStep.LOAD, this)
    val timeoutTask: Runnable = SplashStep(SplashStep.TIMEOUT, this)
    val adReadyTask: Runnable = SplashStep(SplashStep.AD_READY, this)

    /**
     * Activation success starts the ad request for a slot that was not preloaded.
     */
    internal val adListener: ActivateCallbacks.Callback2 = object : ActivateCallbacks.Callback2 {
        override fun onSuccess() {
            onAdSuccessCallback(this@SplashActivity2)
        }
    }

    fun startAd() {
        // The start time is the baseline for the request_time that reportRequest sends.
        startTime = SystemClock.elapsedRealtime()
        if (wwkk.materialProvider == null) wwkk.materialProvider = SplashSkipController.instance
        wwkk.materialProvider!!.interstitialMaterial.config = splashConfig
        if (wwkk.materialProvider == null) wwkk.materialProvider = SplashSkipController.instance
        // Both callbacks record the status first. If adReady is still false, the later AD_READY
        // step sees that status and finishes.
        wwkk.materialProvider!!.interstitialMaterial.requestListener = object : AdMaterialController.MaterialListener {
            override fun onFailed() {
                adStatus = failedStatus()
                if (!timedOut) reportRequest(this@SplashActivity2, "failed")
                if (adReady && !timedOut) {
                    handler.removeCallbacks(timeoutTask)
                    tryFinish(this@SplashActivity2)
                }
            }
            override fun onSuccess() {
                adStatus = successStatus()
                if (!timedOut) reportRequest(this@SplashActivity2, "success")
                if (adReady && !timedOut) {
                    handler.removeCallbacks(timeoutTask)
                    tryFinish(this@SplashActivity2)
                }
            }
        }
        if (wwkk.materialProvider == null) wwkk.materialProvider = SplashSkipController.instance
        // Issues the request with the listener and config set above.
        wwkk.materialProvider!!.interstitialMaterial.checkAndRequest()
    }

    /**
     * Null by default, and it is assigned as the interstitial config in startAd.
     */
    open val splashConfig: AppConfig.MaterialSlot? @Deprecated("")
    get() = null

    // ==================== 回调方法 ====================

    open fun onCountdownDone() {}

    /**
     * Called from tryFinish after a failed request or a timeout.
     */
    open fun onNoAd() {}

    /**
     * Called from tryFinish when the request succeeded after the minimum display time.
     */
    open fun onAdLoaded() {}

    /**
     * Reached only on the no-ad path, because minTimeElapsed is set only by the LOAD step.
     */
    open fun onCanSkip() {}

    // ==================== 状态机 ====================

    private class SplashStep(private val step: Int, private val target: Any) : Runnable {

        override fun run() {
            when (step) {
                TICK -> {
                    val activity = target as SplashActivity2
                    // A tick calls the hook once and does not post itself again.
                    if (!activity.paused) activity.onCountdownDone()
                }
                LOAD -> {
                    val activity = target as SplashActivity2
                    activity.minTimeElapsed = true
                    tryFinish(activity)
                }
                AD_READY -> {
                    val activity = target as SplashActivity2
                    activity.adReady = true
                    when (activity.adStatus) {
                        // Both known results cancel the pending timeout before finishing; at -1
                        // the timeout stays armed.
                        0 -> { activity.handler.removeCallbacks(activity.timeoutTask); tryFinish(activity) }
                        1 -> { activity.handler.removeCallbacks(activity.timeoutTask); tryFinish(activity) }
                    }
                }
                TIMEOUT -> {
                    val activity = target as SplashActivity2
                    // A timeout while paused is left to onResume, which posts it again.
                    if (activity.paused) return
                    // After this flag is set, the cleared listener drops any later result, and
                    // ended is marked on the shared config after finishing.
                    activity.timedOut = true
                    reportRequest(activity, "timeout")
                    if (wwkk.materialProvider == null) wwkk.materialProvider = SplashSkipController.instance
                    wwkk.materialProvider!!.interstitialMaterial.requestListener = null
                    tryFinish(activity)
                    MaterialConfig.INSTANCE.ended = true
                }
            }
        }

        companion object {
            const val TICK = 1
            const val LOAD = 0
            const val TIMEOUT = 3
            const val AD_READY = 2
        }
    }

    companion object {

        /**
         * These values match adStatus 0 and 1, as checked in the AD_READY step.
         */
        private const val AD_LOADED = 0
        private const val AD_FAILED = 1

        fun reportRequest(activity: SplashActivity2, status: String) {
            val params: MutableMap<String, Any> = HashMap()
            // For example, a request started at 10000 ms and reported at 15000 ms logs 5000.
            params["request_time"] = SystemClock.elapsedRealtime() - activity.startTime
            params["request_status"] = status
            if (wwkk.reporter == null) wwkk.reporter = AnalyticsTracker.instance
            wwkk.reporter!!.logNamedParams(EventKeys.materialRequestTime, params.toMutableMap())
        }

        fun successStatus(): Int = AD_LOADED

        fun failedStatus(): Int = AD_FAILED

        /**
         * The first matching case wins: loaded, then failed, then timed out, then minimum time
         * elapsed. A paused activity returns before any hook runs.
         */
        fun tryFinish(activity: SplashActivity2) {
            if (activity.paused) return
            if (activity.countdownDone) activity.onCountdownDone()
            if (activity.adReady && activity.adStatus == AD_LOADED) {
                if (!activity.isAdReady()) activity.onAdLoaded()
            } else if (activity.adReady && activity.adStatus == AD_FAILED) {
                if (!activity.isAdReady()) activity.onNoAd()
            } else if (activity.timedOut) {
                if (!activity.isAdReady()) activity.onNoAd()
            } else if (activity.minTimeElapsed && !activity.isAdReady()) {
                activity.onCanSkip()
            }
        }

        /** 激活回调中转 */
        fun onAdSuccessCallback(activity: SplashActivity2) {
            // The ad request starts only once activation has succeeded.
            activity.startAd()
        }
    }
}
