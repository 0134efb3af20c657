/*
 * Runs a web game in a WebView and places ads around it. The game URL and its settings come from
 * the intent's data URI and its query parameters. onCreate sets up the WebView and the JS bridge
 * and loads the page. After one second it tries to show a banner. The page asks for interstitial
 * and rewarded ads through the JsBridge.AdListener2 overrides, and it gets answers through tasks
 * posted on the bridge's main handler. MAX callbacks from the exit interstitial and from the
 * rewarded ad are told apart by ad unit id. Failed loads are retried with a growing delay until
 * the rewarded slot falls back to a native tu material. Music volume is muted on pause and
 * restored from currentVolume.
 */
package com.lanrero.easyfun.view.game

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import androidx.lifecycle.lifecycleScope
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.ads.MaxRewardedAd
import ads.material.SplashSkipController
import app.ads.reward.ArmadaManager2
import app.tracer.AppTracerImpl
import app.analytics.session.AnalyticsTracker
import analytics.report.reportClick
import analytics.report.reportShown
import com.lanrero.easyfun.R
import app.ads.IncentiveMaterialCallback
import com.lanrero.easyfun.bridge.InterstitialLoadTask
import com.lanrero.easyfun.bridge.InterstitialShowTask
import app.bridge.JsBridge
import com.lanrero.easyfun.bridge.RewardCompleteTask
import com.lanrero.easyfun.bridge.RewardLoadTask
import com.lanrero.easyfun.bridge.RewardStartedTask
import com.lanrero.easyfun.data.remote.dto.Game
import com.lanrero.easyfun.databinding.ActivityGameWebviewBinding
import com.lanrero.easyfun.dialog.AddShortCutConfirmDialog
import com.lanrero.easyfun.flow.RemoteWorkflow
import app.data2.BlockedGames
import com.lanrero.easyfun.tu.TuManager
import app.game.webview.BaseGameWebViewActivity
import app.game.webview.GameWebViewClient
import app.game.webview.IncentiveCallback
import app.glide.loadImage
import app.glide.toGone
import app.glide.toVisible
import com.lanrero.easyfun.workflow.WorkFlowManager
import ad.api.VideoAd
import com.dorvitec.business.func.apptracer.PageType
import com.dorvitec.business.wwkk
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.math.min
import kotlin.math.pow

/**
 * Acts as the bridge's ad listener and also as the MAX listener for both the exit interstitial and
 * the rewarded ad. Every MAX callback therefore checks which ad's unit id it received.
 */
class GameWebViewActivity : BaseGameWebViewActivity<ActivityGameWebviewBinding>(), JsBridge.AdListener2, MaxAdListener, MaxRewardedAdListener {
    override val layoutId: Int = R.layout.activity_game_webview

    /**
     * Is empty when the URI has no gameName parameter. updateBanner and fetchAndShowTuBanner look
     * up the tu by this value.
     */
    internal val gameName: String by lazy { intent.data?.getQueryParameter("gameName") ?: "" }
    private var currentVolume = 0
    private var exitInterstitialAd: MaxInterstitialAd? = null
    private var rewardedAd: MaxRewardedAd? = null
    private val gameId by lazy { intent.data?.getQueryParameter("gameId") ?: "" }
    /**
     * Is true only for orientation 3, which is also the value used when the parameter is missing.
     * It is copied into the Game built for a shortcut.
     */
    private val canOrientation by lazy { orientationValue == 3 }
    /**
     * A missing orientation parameter gives 3, which onCreate maps to sensor-driven rotation.
     */
    private val orientationValue by lazy { intent.data?.getQueryParameter("orientation")?.toInt() ?: 3 }
    /**
     * Is set in onCreate and then replaced by the saved value in onRestoreInstanceState. As a
     * result, the play time measured in onDestroy spans activity recreation.
     */
    private var startTime2 = 0L

    private val from by lazy { intent.data?.getQueryParameter("from") ?: "" }

    internal var bannerView: VideoAd? = null
    /**
     * Holds the listener this activity last added to a registry banner view, so it can be removed
     * again.
     */
    private var bannerTuListener: MaxAdViewAdListener? = null

    /**
     * Removes the listener from both banner units, because the unit it was added to was picked at
     * random. Does nothing when no listener is held.
     */
    private fun detachBannerListener() {
        val listener = bannerTuListener ?: return
        arrayListOf("YOUR_BANNER_AD_UNIT_ID_1", "YOUR_BANNER_AD_UNIT_ID_2").forEach { TuManager.registry?.findAdView(it)?.listeners?.remove(listener) }
        bannerTuListener = null
    }

    @Inject lateinit var jsHandler: JsBridge
    private var adUnitId = ""


    /**
     * updateBanner only does its work while this is at most 3.
     */
    internal var elapsedSeconds = 0
    /**
     * Counts consecutive exit-interstitial load failures. It is a Double so it can feed pow
     * directly, and it resets to 0 on a successful load.
     */
    private var interstitialFailCount = 0.0
    /**
     * Counts consecutive rewarded load failures. It resets on load and on an explicit reload from
     * the page.
     */
    internal var rewardFailCount = 0.0
    /**
     * Is set true when the rewarded ad loads and false when it falls back to native material.
     * onShowRewardVideo needs it to be true as well as isReady.
     */
    internal var rewardReady: Boolean = false
    /**
     * Records a show request that came before the ad was ready. onAdLoaded then shows the ad and
     * clears this flag.
     */
    internal var waitingForRewardAd = false

    /**
     * Makes sure the shortcut play event is logged at most once, including across recreation
     * through the saved state.
     */
    private var alreadySendUsage = false

    /**
     * Attaches a registry banner view to materialView when tu is enabled and a tu exists for this
     * game under "Woblox". If the chosen view is neither auto-refreshing nor loaded, it falls back
     * to fetchAndShowTuBanner.
     */
    internal fun updateBanner() {
        if (WorkFlowManager.currentWorkflow.isTuEnabled() && elapsedSeconds <= 3) {
            val flowMessage = "WorkFlowManager.currentFlow()= ${WorkFlowManager.currentWorkflow}, enableTu=${WorkFlowManager.currentWorkflow.isTuEnabled()}"
            if (wwkk.debugEnabled) Log.i("WKBASE", flowMessage)
            if (TuManager.hasTu(gameName, "Woblox")) {
                val tu = TuManager.findTuId(gameName, "Woblox")
                binding.materialView.removeAllViews()
                binding.materialView.setPadding(0, 0, 0, 0)
                // The current time modulo 2 is 0 or 1, so the parity picks the unit. For example,
                // a time ending in 1001 selects the second entry.
                val adViewUnit = arrayListOf("YOUR_BANNER_AD_UNIT_ID_1", "YOUR_BANNER_AD_UNIT_ID_2")[(System.currentTimeMillis() % 2).toInt()]
                val tuAdView = TuManager.registry?.findAdView(adViewUnit)
                // Because && binds tighter than ||, this reads (non-null and autoRefresh) or
                // (non-null and loaded). Either way tuAdView is non-null inside the branch.
                if (tuAdView != null && tuAdView.autoRefresh || tuAdView != null && tuAdView.loaded) {
                    val tuListener = object : MaxAdViewAdListener {
                        override fun onAdExpanded(ad: MaxAd?) {

                        }

                        override fun onAdCollapsed(ad: MaxAd?) {

                        }

                        // materialView was hidden before the view was added, and it becomes
                        // visible only when the banner reports a loaded ad.
                        override fun onAdLoaded(ad: MaxAd?) {
                            if (wwkk.debugEnabled) Log.i("WKBASE", "max banner onAdLoaded")
                            binding.materialView.toVisible()
                        }

                        override fun onAdDisplayed(ad: MaxAd?) {
                            tu?.let {
                                // The reporter is created lazily on first use. The same pattern
                                // guards every reporter, adLoader, appTracer and materialProvider
                                // access in this class.
                                if (wwkk.reporter == null) {
                                    wwkk.reporter = AnalyticsTracker.instance
                                }
                                val reporter = wwkk.reporter!!
                                reporter.reportShown(it, null)
                            }

                        }

                        override fun onAdHidden(ad: MaxAd?) {
                        }

                        override fun onAdClicked(ad: MaxAd?) {
                            tu?.let {
                                if (wwkk.reporter == null) {
                                    wwkk.reporter = AnalyticsTracker.instance
                                }
                                val reporter = wwkk.reporter!!
                                reporter.reportClick(it, null)
                            }
                        }

                        // On failure it stops auto-refresh, clears the container and switches to
                        // the tu banner path. The failure is reported against the tu id first.
                        override fun onAdLoadFailed(adUnitId: String?, error: Int) {
                            tu?.let {
                                if (wwkk.reporter == null) {
                                    wwkk.reporter = AnalyticsTracker.instance
                                }
                                val reporter = wwkk.reporter!!
                                reporter.logCodeEvent(it, null)
                            }
                            val failMessage = "max banner load failed $adUnitId, error:$error"
                            if (wwkk.debugEnabled) Log.i("WKBASE", failMessage)
                            tuAdView.maxAdViews.stopAutoRefresh()
                            binding.materialView.removeAllViews()
                            fetchAndShowTuBanner()
                        }

                        override fun onAdDisplayFailed(ad: MaxAd?, error: Int) {
                            val failMessage = "max banner onAdDisplayFailed error:$error"
                            if (wwkk.debugEnabled) Log.i("WKBASE", failMessage)
                        }

                    }
                    // Drops the previous listener before storing the new one. This keeps a single
                    // listener from this activity on the views when updateBanner runs again after
                    // a rotation.
                    detachBannerListener()
                    bannerTuListener = tuListener
                    if (!tuAdView.listeners.contains(tuListener)) {
                        tuAdView.listeners.add(tuListener)
                    }
                    val maxAdView = tuAdView.maxAdViews
                    (maxAdView.parent as? ViewGroup)?.removeView(maxAdView)
                    // The banner fills the width, and its height comes from the banner_height
                    // dimension.
                    val heightPx = resources.getDimensionPixelSize(R.dimen.banner_height)
                    maxAdView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx)
                    maxAdView.setBackgroundColor(Color.WHITE)
                    binding.materialView.toGone()
                    binding.materialView.addView(maxAdView)
                    maxAdView.toVisible()
                    // Auto-refresh is started again here because the load-failure path stops it.
                    maxAdView.startAutoRefresh()
                } else {
                    fetchAndShowTuBanner()
                }

            }
        }
    }

    /**
     * Sets up the WebView and the JS bridge, loads the game URL, logs a shortcut launch once, and
     * schedules the banner and exit-ad setup.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Picks a unit the same random way as updateBanner, but independently of it. It is used
        // only in onDestroy to load that registry view again.
        adUnitId = arrayListOf("YOUR_BANNER_AD_UNIT_ID_1", "YOUR_BANNER_AD_UNIT_ID_2")[(System.currentTimeMillis() % 2).toInt()]
        val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        // Stores the starting music volume that applyMaxVolume restores on resume and on destroy.
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        binding.ivLoading.loadImage(R.drawable.loading)
        alreadySendUsage = savedInstanceState?.getBoolean("alreadySendUsage", false) ?: false
        run {
            val webChromeClient = WebChromeClient()
            val webViewClient = GameWebViewClient(this)
            // The cache is cleared only under RemoteWorkflow, so cached game files are not used in
            // that flow.
            if (WorkFlowManager.currentWorkflow is RemoteWorkflow) {
                binding.webView.clearCache(true)
            }
            binding.webView.webViewClient = webViewClient
            binding.webView.webChromeClient = webChromeClient
            // The bridge gets its listener and web view, and the interface is added, before any
            // loadUrl. WebView exposes JavaScript interfaces only to pages loaded after they are
            // registered.
            jsHandler.listener = this
            jsHandler.webView = binding.webView
            binding.webView.addJavascriptInterface(jsHandler, jsHandler.interfaceName)
            binding.webView.settings.javaScriptEnabled = true
            // Cached resources are used even if they have expired, and the network is used only
            // when they are absent.
            binding.webView.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
            binding.webView.settings.allowFileAccessFromFileURLs = true
            binding.webView.settings.allowUniversalAccessFromFileURLs = true
            binding.webView.settings.domStorageEnabled = true
            binding.webView.settings.allowFileAccess = true
            binding.webView.settings.setAppCacheEnabled(true)

            if (intent.data != null) {
                val data = intent.data
                // Only https data URIs load a page. Any other scheme, or no data at all, leaves
                // the WebView empty while the banner setup still runs.
                if (data != null && "https".equals(data.scheme, ignoreCase = true)) {

                    // 1 selects landscape, 2 portrait and 3 sensor. Any other value keeps the
                    // activity's default orientation.
                    if (orientationValue == 1)
                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    else if (orientationValue == 2)
                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    else if (orientationValue == 3)
                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
                    val loadingMessage = "loading url: $data"
                    if (wwkk.debugEnabled) Log.i("GameTest", loadingMessage)
                    val asset = data.toString()
                    if (BlockedGames.isBlockedGame(asset)) {
                        // Bundled games are served from the app assets instead of the CDN.
                        val replacePath = if (asset.startsWith("https://cdn.games.example/game_list_show/"))
                            asset.replace("https://cdn.games.example/game_list_show/", "file:///android_asset/games/")
                        else asset

                        if (replacePath != null) {
                            binding.webView.loadUrl(replacePath)
                        } else {
                            binding.webView.loadUrl(asset)
                        }
                    } else {
                        binding.webView.loadUrl(asset)
                    }
                    // A launch whose "from" contains "shortcut" logs /GAME/PLAY. A non-numeric
                    // gameId is sent as -1.
                    if (from.contains("shortcut") && !alreadySendUsage) {
                        // The flag is set before the init check. An event skipped because init is
                        // not complete is therefore not tried again in this activity.
                        alreadySendUsage = true
                        val map = mutableMapOf<String, Any>(
                            "gameId" to (gameId.toIntOrNull() ?: -1),
                            "gameName" to gameName,
                            "from" to from
                        )

                        if (wwkk.initStatus == wwkk.WKBaseInitStatus.COMPLETE) {
                            if (wwkk.reporter == null) {
                                wwkk.reporter = AnalyticsTracker.instance
                            }
                            val reporter = wwkk.reporter!!
                            reporter.logNamedParams("/GAME/PLAY", map)
                        }
                    }

                }
            }
            // The start time is taken after the page load has begun. On recreation,
            // onRestoreInstanceState later overwrites it with the saved value.
            startTime2 = System.currentTimeMillis()
            val flowMessage = "WorkFlowManager.currentFlow()= ${WorkFlowManager.currentWorkflow}, enableTu=${WorkFlowManager.currentWorkflow.isTuEnabled()}"
            if (wwkk.debugEnabled) Log.i("WKBASE", flowMessage)
            if (WorkFlowManager.currentWorkflow.isTuEnabled()) {
                // Runs on Main. The exit interstitial is created only when the "EnterGame" tu is
                // showable. After that, the banner is attached one second later.
                lifecycleScope.launch(Dispatchers.Main) {
                    TuManager.findTuId("EnterGame", "")?.let { tu ->
                        if (wwkk.adLoader == null) {
                            wwkk.adLoader = ArmadaManager2.instance
                        }
                        val adLoader = wwkk.adLoader!!
                        if (adLoader.isShowing(tu)) {
                            createExitInterstitial()
                        }
                    }
                    // Waits off the main thread, then resumes on Main so updateBanner can touch
                    // views.
                    withContext(Dispatchers.Default) {
                        delay(1000L)
                    }
                    updateBanner()
                }
            }
        }
        // In landscape the game runs full screen. onConfigurationChanged keeps this flag in step
        // with later rotations.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
        }
    }

    /**
     * Loads a tu banner for this game only when the tu is showable and the screen is portrait.
     * Otherwise it hides the container in portrait and leaves it as it is in landscape.
     */
    private fun fetchAndShowTuBanner() {
        TuManager.findTuId(gameName, "Woblox")?.apply {
            if (wwkk.adLoader == null) {
                wwkk.adLoader = ArmadaManager2.instance
            }
            val adLoader = wwkk.adLoader!!
            if (adLoader.isShowing(this) &&
                resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {

                val loadMessage = "load tu: $this, gameName: $gameName, hasCache: ${adLoader.hasAd(this)}"
                if (wwkk.debugEnabled) Log.i("TU", loadMessage)

                // A banner loaded earlier is rendered again instead of loading a new one.
                bannerView?.let {
                    it.renderIn(binding.materialView)
                    // The return leaves fetchAndShowTuBanner itself, because apply and let are
                    // inline. A held bannerView therefore prevents a new load.
                    return
                }

                // The load result goes to TuBannerCallback, which is given the tu id and this
                // activity.
                adLoader.loadAd(this, TuBannerCallback(this, this@GameWebViewActivity))

            } else {
                val unshowableMessage = "unshowable $gameName ,${adLoader.isShowing(this)}, prot=${resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT}"
                if (wwkk.debugEnabled) Log.i("TU", unshowableMessage)
                if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // Hiding runs in a lifecycleScope coroutine, so it does not happen after the
                    // activity is destroyed.
                    lifecycleScope.launch {
                        binding.materialView.toGone()
                    }
                }
            }
        }
    }

    /**
     * Removes the banner listener before teardown so registry callbacks no longer reach this
     * activity's views. Then it reports play time and releases the WebView.
     */
    override fun onDestroy() {
        detachBannerListener()
        TuManager.registry?.findAdView(adUnitId)?.loadAd(true)
        bannerView?.destroy()
        val durationMessage = "Total game duration : ${System.currentTimeMillis() - startTime2}ms"
        if (wwkk.debugEnabled) Log.i("Game", durationMessage)

        val gameId = intent.data?.getQueryParameter("gameId") ?: ""
        val gameName = intent.data?.getQueryParameter("gameName") ?: ""
        val gameUrl = intent.data?.toString() ?: ""
        // Play time is in whole seconds. For example, 125400 ms of play gives 125.
        val playTime = (System.currentTimeMillis() - startTime2) / 1000
        val traceMessage = "TraceEnd:$gameName"
        if (wwkk.debugEnabled) Log.i("WKBASE", traceMessage)

        if (wwkk.appTracer == null) {
            wwkk.appTracer = AppTracerImpl.instance
        }
        val appTracer = wwkk.appTracer!!
        // Tracking runs before super.onDestroy, while the intent and binding are still available.
        appTracer.trackPage("PLAY_GAME", false, PageType.others, mutableMapOf("time" to System.currentTimeMillis() - startTime2, "gameId" to gameId, "gameName" to gameName, "url" to gameUrl, "playTime" to playTime))
        super.onDestroy()

        // The bridge listener and interface are cleared before the WebView is destroyed, so later
        // bridge calls cannot reach this activity.
        jsHandler.listener = null
        binding.webView.removeJavascriptInterface(jsHandler.interfaceName)
        binding.webView.destroy()
        // Restores the music volume muted in onPause.
        applyMaxVolume(this)
    }

    /**
     * Re-runs updateBanner after a rotation, which moves the banner view back into materialView.
     * This stays subject to the elapsedSeconds check.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val heightMessage = "onConfigurationChanged, viewHeight: ${binding.materialView.height}"
        if (wwkk.debugEnabled) Log.i("Game", heightMessage)
        if (WorkFlowManager.currentWorkflow.isTuEnabled()) {
            updateBanner()
        }
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
        } else {
            // Assigning a new flag value replaces the whole visibility mask, so portrait also
            // clears the fullscreen flag.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("alreadySendUsage", alreadySendUsage)
        // rewardReady is stored under the key "useMaxReward". onRestoreInstanceState reads the
        // same keys back.
        outState.putBoolean("useMaxReward", rewardReady)
        outState.putBoolean("waitingForRewardAd", waitingForRewardAd)
        outState.putLong("startTime", startTime2)
        outState.putInt("currentVolume", currentVolume)
    }


    /**
     * Restores the flags, start time and volume after onCreate has run, so these values win over
     * the ones onCreate set.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        alreadySendUsage = savedInstanceState.getBoolean("alreadySendUsage", false)
        rewardReady = savedInstanceState.getBoolean("useMaxReward", false)
        waitingForRewardAd = savedInstanceState.getBoolean("waitingForRewardAd", false)
        startTime2 = savedInstanceState.getLong("startTime", 0L)
        currentVolume = savedInstanceState.getInt("currentVolume", 0)
    }


    /**
     * Records the current music volume, then mutes the stream. Flags of 0 show no volume UI.
     */
    override fun onPause() {
        super.onPause()
        val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0)
    }

    override fun onResume() {
        super.onResume()
        applyMaxVolume(this)
    }

    /**
     * Sets the music stream to currentVolume clamped to the stream maximum. For example, a saved
     * 20 on a stream with maximum 15 gives 15.
     */
    fun applyMaxVolume(context: Context) {
        val audioManager = context.getSystemService(AUDIO_SERVICE) as AudioManager
        val max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, min(currentVolume, max), 0)
    }

    /**
     * When tracking is on, back shows the exit interstitial if it is ready, and onAdHidden
     * finishes the activity after it closes. Without a ready ad it finishes straight away.
     */
    override fun onBackPressed() {
        if (isTrackingEnabled()) {
            if (exitInterstitialAd?.isReady == true) {
                exitInterstitialAd?.showAd()
            } else {
                if (wwkk.materialProvider == null) {
                    wwkk.materialProvider = SplashSkipController.instance
                }
                val materialProvider = wwkk.materialProvider!!
                // The exit material is only logged. Both outcomes finish the activity, with the
                // slot case posting finish through a coroutine.
                materialProvider.getExitMaterial().getMaterialConfig()?.let { slot ->
                    val tu = slot.davinciId
                    val exitMessage = "show Exit $tu"
                    if (wwkk.debugEnabled) Log.i("WKBASE", exitMessage)
                    lifecycleScope.launch(Dispatchers.Main) {
                        finish()
                    }
                } ?: finish()
            }
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Opens the shortcut confirm dialog with a Game built from the page's values, the current time
     * for both timestamps, and "shortcut_webview" as its source.
     */
    override fun onAddShortcut(
        id: Int,
        gameName: String,
        gameUrl: String,
        imageUrl: String
    ) {
        val dialog = AddShortCutConfirmDialog()
        val bundle = Bundle()
        val game = Game(null, null, 0, null, id, gameName, gameName, null, gameUrl, imageUrl, null, canOrientation, null, 0, null, 0L, System.currentTimeMillis(), System.currentTimeMillis())
        bundle.putParcelable("game", game)
        bundle.putString("from", "shortcut_webview")
        val shortcutMessage = "onAddShortcutEvent callback Game$game"
        if (wwkk.debugEnabled) Log.i("WKBASE", shortcutMessage)
        dialog.arguments = bundle
        dialog.show(supportFragmentManager, "add")
    }

    /**
     * Collects the popup flow for the tu. Each true emission posts InterstitialShowTask, and each
     * false tells the page the display failed with code 1.
     */
    override fun onShowInterstitial(tuId: String) {
        val showMessage = "onShowInterstitialCalled tu:$tuId"
        if (wwkk.debugEnabled) Log.i("FromJS", showMessage)
        try {
            lifecycleScope.launch(Dispatchers.Main) {
                TuManager.startPopupTu(tuId.toInt()).collect {
                    if (it) {
                        jsHandler.mainHandler.post(InterstitialShowTask(jsHandler))
                    } else {
                        jsHandler.notifyAdDisplayFailed(1)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The load result reaches the page in two ways: as the return value and through a posted
     * InterstitialLoadTask.
     */
    override fun onLoadInterstitial(tuId: String): Boolean {
        val canLoad = TuManager.loadTuById(tuId, null)
        jsHandler.mainHandler.post(InterstitialLoadTask(jsHandler, tuId, canLoad))
        val loadMessage = "onLoadInterstitialCalled tu:$tuId, canLoad: $canLoad"
        if (wwkk.debugEnabled) Log.i("FromJS", loadMessage)
        return canLoad
    }

    /**
     * Finds the ad unit mapped to the tu. If the current rewarded ad already uses that unit, it
     * resets the fail count and reloads the ad. Otherwise it creates a new one. An unknown tu does
     * nothing.
     */
    override fun onLoadRewardVideo(tuId: String) {
        val loadMessage = "onLoadRewardCalled reload tu:$tuId"
        if (wwkk.debugEnabled) Log.i("FromJS", loadMessage)
        try {
            TuManager.registry?.tokensByTuId?.get(tuId.toInt())?.let { adUnitId ->
                if (rewardedAd != null && TuManager.registry?.tokensByTuId?.get(tuId.toInt()) == rewardedAd?.adUnitId) {
                    val reloadMessage = "reload max tu:$tuId, adUnit:$adUnitId"
                    if (wwkk.debugEnabled) Log.i("FromJS", reloadMessage)
                    rewardFailCount = 0.0
                    rewardedAd?.loadAd()
                } else {
                    val createMessage = "call createAndLoadRewardAd tu:$tuId, adUnit:$adUnitId"
                    if (wwkk.debugEnabled) Log.i("FromJS", createMessage)
                    createRewardAd(tuId.toInt())
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows the ad only if it is ready and has loaded since the last fallback. Otherwise the
     * request is parked until onAdLoaded.
     */
    override fun onShowRewardVideo() {
        if (wwkk.debugEnabled) Log.i("FromJS", "onShowRewardCalled")
        if (rewardedAd?.isReady == true && rewardReady == true) {
            rewardedAd?.showAd()
        } else {
            waitingForRewardAd = true
        }
    }

    override fun isTrackingEnabled(): Boolean {
        return WorkFlowManager.currentWorkflow.isTuEnabled()
    }


    /**
     * The reward is only logged here. The page learns of completion through
     * onRewardedVideoCompleted.
     */
    override fun onUserRewarded(ad: MaxAd?, reward: MaxReward?) {
        val rewardMessage = "onUserRewarded, reward:$reward"
        if (wwkk.debugEnabled) Log.i("WKBASE", rewardMessage)
    }

    override fun onRewardedVideoStarted(ad: MaxAd?) {
        if (wwkk.debugEnabled) Log.i("WKBASE", "onRewardedVideoStarted")
        jsHandler.mainHandler.post(RewardStartedTask(jsHandler))
    }

    override fun onRewardedVideoCompleted(ad: MaxAd?) {
        if (wwkk.debugEnabled) Log.i("WKBASE", "onRewardedVideoCompleted")
        jsHandler.mainHandler.post(RewardCompleteTask(jsHandler))
    }

    /**
     * Every click reaching this listener is reported against the exit material's davinciId,
     * whichever ad was clicked.
     */
    override fun onAdClicked(ad: MaxAd?) {
        val clickMessage = "onAdClicked $ad"
        if (wwkk.debugEnabled) Log.i("WKBASE", clickMessage)
        if (wwkk.materialProvider == null) {
            wwkk.materialProvider = SplashSkipController.instance
        }
        val materialProvider = wwkk.materialProvider!!
        materialProvider.getExitMaterial().getMaterialConfig()?.let { slot ->
            val tu = slot.davinciId
            if (wwkk.reporter == null) {
                wwkk.reporter = AnalyticsTracker.instance
            }
            val reporter = wwkk.reporter!!
            reporter.reportClick(tu, null)
        }
    }

    /**
     * The exit interstitial is reloaded without telling the page. A rewarded failure reloads the
     * ad and tells the page with code 2.
     */
    override fun onAdDisplayFailed(ad: MaxAd?, errorCode: Int) {
        val failMessage = "onAdDisplayFailed errorCode:$errorCode, $ad"
        if (wwkk.debugEnabled) Log.i("WKBASE", failMessage)
        if (exitInterstitialAd != null && ad?.adUnitId == exitInterstitialAd!!.adUnitId) {
            exitInterstitialAd!!.loadAd()
        } else if (rewardedAd != null && ad?.adUnitId == rewardedAd?.adUnitId) {
            rewardedAd?.loadAd()
            jsHandler.notifyAdDisplayFailed(2)
        }
    }

    override fun onAdDisplayed(ad: MaxAd?) {
        val displayMessage = "onAdDisplayed $ad"
        if (wwkk.debugEnabled) Log.i("WKBASE", displayMessage)
    }

    /**
     * Closing the exit interstitial completes the exit begun in onBackPressed. Closing the
     * rewarded ad starts loading the next one.
     */
    override fun onAdHidden(ad: MaxAd?) {
        val hiddenMessage = "onAdHidden $ad"
        if (wwkk.debugEnabled) Log.i("WKBASE", hiddenMessage)
        if (exitInterstitialAd != null && ad?.adUnitId == exitInterstitialAd!!.adUnitId) {
            finish()
        } else if (rewardedAd != null && ad?.adUnitId == rewardedAd?.adUnitId) {
            rewardedAd?.loadAd()
        }
    }

    // Exponential backoff: 2^failCount seconds, with the exponent capped at 6.
    private fun backoffMillis(failCount: Double): Long {
        // For example, 1 failure gives 2000 ms, 2 failures give 4000 ms, and 6 or more give 64000
        // ms.
        return TimeUnit.SECONDS.toMillis(2.0.pow(6.0.coerceAtMost(failCount)).toLong())
    }


    /**
     * A rewarded load marks the ad ready and plays it at once if the page already asked for it.
     */
    override fun onAdLoaded(ad: MaxAd?) {
        if (exitInterstitialAd != null && ad?.adUnitId == exitInterstitialAd!!.adUnitId) {
            interstitialFailCount = 0.0
        } else if (rewardedAd != null && ad?.adUnitId == rewardedAd?.adUnitId) {
            rewardReady = true
            rewardFailCount = 0.0
            if (waitingForRewardAd) {
                waitingForRewardAd = false
                rewardedAd?.showAd()
            }
        }
        val loadedMessage = "onAdLoaded $ad"
        if (wwkk.debugEnabled) Log.i("WKBASE", loadedMessage)
    }

    override fun onAdLoadFailed(adUnitId: String?, errorCode: Int) {
        val failMessage = "onAdLoadFailed adUnitId:$adUnitId, errorCode:$errorCode"
        if (wwkk.debugEnabled) Log.i("WKBASE", failMessage)
        lifecycleScope.launch(Dispatchers.Main) {
            // The count read here is the value before this failure is added. A unit belonging to
            // neither ad gives 0.0 and then matches neither retry branch.
            val failCount = if (exitInterstitialAd != null && adUnitId == exitInterstitialAd?.adUnitId) {
                interstitialFailCount
            } else if (rewardedAd != null && adUnitId == rewardedAd?.adUnitId) {
                rewardFailCount
            } else {
                0.0
            }

            // After repeated failures the rewarded slot falls back to the tu material.
            if (failCount > 1) {
                if (rewardedAd != null && adUnitId == rewardedAd?.adUnitId) {
                    // Reverse lookup of the tu whose token equals the failing unit. If several tus
                    // share the unit, the first key wins.
                    val tuId = TuManager.registry?.let { registry ->
                        adUnitId?.let { unit ->
                            registry.tokensByTuId.keys.firstOrNull { registry.tokensByTuId[it] == unit }
                        }
                    }
                    // With rewardReady false, later show requests wait until a MAX load succeeds
                    // again.
                    rewardReady = false
                    if (tuId != null && TuManager.isTuLoaded(tuId)) {
                        val callback = IncentiveCallback(this@GameWebViewActivity, tuId)
                        if (TuManager.isTuLoaded(tuId)) {
                            if (wwkk.adLoader == null) {
                                wwkk.adLoader = ArmadaManager2.instance
                            }
                            val adLoader = wwkk.adLoader!!
                            adLoader.showNative(tuId, IncentiveMaterialCallback(tuId, callback))
                        }
                    } else {
                        // With no loaded tu to fall back on, the page is told the rewarded display
                        // failed.
                        jsHandler.notifyAdDisplayFailed(2)
                    }
                }
                // No reload follows. Tracing: the first failure (count 0) retries after 2 s, the
                // second (count 1) after 4 s, and the third (count 2) stops retries for either ad.
                return@launch
            }

            if (exitInterstitialAd != null && adUnitId == exitInterstitialAd?.adUnitId) {
                interstitialFailCount += 1.0
                var retryDelay = backoffMillis(interstitialFailCount)
                // The wait runs on Default and the reload resumes on Main. lifecycleScope cancels
                // a pending retry when the activity is destroyed.
                withContext(Dispatchers.Default) {
                    delay(retryDelay)
                }
                exitInterstitialAd!!.loadAd()
            } else if (rewardedAd != null && adUnitId == rewardedAd?.adUnitId) {
                rewardFailCount += 1.0
                var retryDelay = backoffMillis(rewardFailCount)
                withContext(Dispatchers.Default) {
                    delay(retryDelay)
                }
                rewardedAd?.loadAd()
            }
        }
    }


    @Suppress("MagicNumber")
    private fun createExitInterstitial() {
        if (wwkk.debugEnabled) Log.i("WKBASE", "createInterstitialAd")
        exitInterstitialAd = MaxInterstitialAd("YOUR_EXIT_INTERSTITIAL_AD_UNIT_ID", this)
        exitInterstitialAd!!.setListener(this)
        exitInterstitialAd!!.loadAd()

    }

    /**
     * Replaces the rewarded ad with one for the tu's mapped unit when tu is enabled and the tu is
     * loaded. The page is told true or false through RewardLoadTask either way.
     */
    fun createRewardAd(tu: Int) {
        val setup = TuManager
        if (WorkFlowManager.currentWorkflow.isTuEnabled() && setup.isTuLoaded(tu)) {
            val createMessage = "createRewardAd tu:$tu"
            if (wwkk.debugEnabled) Log.i("WKBASE", createMessage)
            // The old ad's listener is removed before it is destroyed, so its callbacks cannot
            // match the unit-id checks meant for the new ad.
            rewardedAd?.setListener(null)
            rewardedAd?.destroy()
            interstitialFailCount = 0.0
            rewardedAd = TuManager.registry
                ?.let { it1 -> MaxRewardedAd.getInstance(it1.tokensByTuId[tu] ?: "YOUR_REWARDED_AD_UNIT_ID", this) }
            rewardedAd?.setListener(this)
            rewardedAd?.loadAd()
            jsHandler.mainHandler.post(RewardLoadTask(jsHandler, "$tu", true))
        } else {
            val blockedMessage = "createRewardAd load blocked tu:$tu"
            if (wwkk.debugEnabled) Log.i("WKBASE", blockedMessage)
            jsHandler.mainHandler.post(RewardLoadTask(jsHandler, "$tu", false))
        }
    }

    companion object {
        /**
         * Builds the launch intent whose data URI carries the game settings that onCreate reads
         * back.
         */
        fun buildIntent(context: Context, game: Game, from: String): Intent {
            val intent = Intent(context, GameWebViewActivity::class.java)
            val params = "?gameId=${game.gameId}&gameName=${game.gameTitle}&from=$from&canOrientation=${game.canOrientation}"
            // Turning http: into https: lets the URL pass the https check in onCreate.
            val url = game.gameUrl?.replace("http:", "https:")
            // The orientation parameter is added only when the game has one. Without it, onCreate
            // falls back to 3.
            val buildUrl = if (url == null) null else if (game.orientation != null) url + params + "&orientation=${game.orientation}" else url + params
            // NEW_TASK allows starting the activity from a non-activity context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.data = Uri.parse(buildUrl)
            return intent
        }
    }

}
