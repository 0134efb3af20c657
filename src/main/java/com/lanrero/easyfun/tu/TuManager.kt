/*
 * Maps game and screen names to integer TU ids and drives the shared ad loader for them. Name
 * lookups go through tuIdsByGame with a fallback name. The show methods lazily put the
 * ArmadaManager2 singleton into wwkk.adLoader and show a banner only when isShowing reports true.
 * startPopupTu and startIncentive turn the loader's lifecycle callbacks into cold callbackFlows of
 * Boolean results. AdViewRegistry sets up the AppLovin SDK and tracks MaxAdView holders, and
 * createAdView works only after registry has been assigned.
 */
package com.lanrero.easyfun.tu

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.ViewGroup
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.lanrero.easyfun.workflow.WorkFlowManager
import com.dorvitec.business.wwkk
import app.ads.AdViewListenerForwarder
import app.ads.PopupMaterialCallback
import app.ads.reward.ArmadaManager2
import app.ads.reward.Loader
import app.ads.report.isChannelOpen
import analytics.report.reportShown
import app.analytics.session.AnalyticsTracker
import ad.api.AdShowListener
import ad.api.CloseableAd
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Holds TU id constants and launches TU flow.
 */
object TuManager {
    /**
     * Stays null until a caller assigns it, and createAdView returns null while it is null, so an
     * AdViewRegistry has to be built and stored first.
     */
    var registry: AdViewRegistry? = null
    /**
     * Keys are exact, case-sensitive names, so any other spelling misses. The map is read-only and
     * every id in it is distinct.
     */
    val tuIdsByGame = mapOf(
        "Woblox" to 1000930,
        "Stick Samurai" to 1000929,
        "hangman" to 1000928,
        "Plane Wars" to 1000927,
        "Sudoku" to 1000926,
        "Emoji Crash" to 1000925,
        "2048" to 1000924,
        "Fruit Break" to 1000923,

        "Enter" to 1001101,
        "Exit" to 1001099,
        "EnterGame" to 1001100,
        "ExitGame" to 1001098,

        "greedyrabbit_F" to 1001299,
        "bluestory_F" to 1001300,
        "hangman_hint_R" to 1001298,

        "fruitbreak_F" to 1001320,
        "minerblock_F" to 1001321,
        "fruitmdeftbjellybcolors_F" to 1001322,
        "emojicrash_F" to 1001323,
        "planewars_F" to 1001324,
        "sudoku_R" to 1001325,


    )


    /**
     * Tries gameName first, then default. For example, findTuId("Sudoku", "Exit") gives 1000926
     * and findTuId("Chess", "Exit") gives 1001099. Null comes back only when neither key exists.
     */
    fun findTuId(gameName: String, default: String): Int? =
        tuIdsByGame[gameName]
            ?: tuIdsByGame[default]



    /**
     * Since no value in the map is null, this is true exactly when findTuId with the same
     * arguments returns non-null.
     */
    fun hasTu(gameName: String, default: String): Boolean =
        tuIdsByGame.containsKey(gameName) || tuIdsByGame.containsKey(default)

    /**
     * Returns the loader's isShowing(tuId) answer, first creating and storing the shared loader if
     * none exists yet.
     */
    fun isTuLoaded(tuId: Int): Boolean {
        // Create the shared loader on first use.
        if (wwkk.adLoader == null) {
            var instance = ArmadaManager2.instance
            if (instance == null) {
                synchronized(ArmadaManager2) {
                    instance = ArmadaManager2.instance
                    if (instance == null) {
                        instance = ArmadaManager2()
                        ArmadaManager2.instance = instance
                    }
                }
            }
            wwkk.adLoader = instance
        }
        // Non-null here because the block above assigns adLoader whenever it was null.
        return wwkk.adLoader!!.isShowing(tuId)
    }

    /**
     * Builds a MaxAdView for adUnitId with auto-refresh stopped, starts one load without reset,
     * and adds the holder to registry.adViews. When registry is unset, nothing is created and the
     * result is null. Each call adds a new holder, even for an adUnitId already in the list.
     */
    fun createAdView(activity: Activity, adUnitId: String): AdViewRegistry.AdViewHolder? = registry?.let { registry ->
        MaxAdView(adUnitId, activity).let { adView ->
            adView.stopAutoRefresh()
            AdViewRegistry.AdViewHolder(adUnitId, adView).also {
                it.loadAd(false)
                registry.adViews.add(it)
            }
        }

    }

    /**
     * tuId is parsed with toInt three times, and a non-numeric string throws NumberFormatException
     * before anything is shown. The result is false when isShowing is false. True only reports
     * that showBanner was called, with a PopupMaterialCallback built from the same id and obj.
     */
    fun loadTuById(tuId: String, obj: Loader.BannerCallback?): Boolean {
        if (isTuLoaded(tuId.toInt())) {
            // Create the shared loader on first use.
            if (wwkk.adLoader == null) {
                var instance = ArmadaManager2.instance
                if (instance == null) {
                    synchronized(ArmadaManager2) {
                        instance = ArmadaManager2.instance
                        if (instance == null) {
                            instance = ArmadaManager2()
                            ArmadaManager2.instance = instance
                        }
                    }
                }
                wwkk.adLoader = instance
            }
            // isTuLoaded has just stored the loader, so this block finds it already set.
            wwkk.adLoader!!.showBanner(
                tuId.toInt(),
                PopupMaterialCallback(tuId.toInt(), obj)
            )
            return true
        } else {
            return false
        }

    }

    /**
     * Resolves the name with an empty fallback, then shows a banner only when isShowing is true.
     * For example, "2048" resolves to 1000924 and returns true if the loader reports that id
     * showable. An unknown name, or a known one that is not showable, returns false.
     */
    fun loadTuByName(tuName: String): Boolean {
        // Names missing from tuIdsByGame return false without touching adLoader.
        findTuId(tuName, "")?.let { tuId ->
            // Create the shared loader on first use.
            if (wwkk.adLoader == null) {
                var instance = ArmadaManager2.instance
                if (instance == null) {
                    synchronized(ArmadaManager2) {
                        instance = ArmadaManager2.instance
                        if (instance == null) {
                            instance = ArmadaManager2()
                            ArmadaManager2.instance = instance
                        }
                    }
                }
                wwkk.adLoader = instance
            }
            // Only a true isShowing result reaches showBanner and the true return. Otherwise
            // control falls through to false.
            if (wwkk.adLoader!!.isShowing(tuId)) {
                // Create the shared loader on first use.
                if (wwkk.adLoader == null) {
                    var instance = ArmadaManager2.instance
                    if (instance == null) {
                        synchronized(ArmadaManager2) {
                            instance = ArmadaManager2.instance
                            if (instance == null) {
                                instance = ArmadaManager2()
                                ArmadaManager2.instance = instance
                            }
                        }
                    }
                    wwkk.adLoader = instance
                }
                wwkk.adLoader!!.showBanner(
                    tuId,
                    PopupMaterialCallback(tuId)
                )
                return true
            }
        }
        return false
    }

    /**
     * Cold flow whose body runs once per collector. It follows the same route as startIncentive
     * but shows through showMaterialByPopup. It is the only place that can send true, from onShown
     * after the show is reported. Nothing here closes the channel, so the collector keeps
     * receiving until it cancels.
     */
    fun startPopupTu(tuId: Int?): Flow<Boolean> = callbackFlow {
        if (WorkFlowManager.currentWorkflow.isTuEnabled()) {
            // A disabled workflow or a null tuId sends false straight away without touching the
            // loader.
            if (tuId != null) {
                // Create the shared loader on first use.
                if (wwkk.adLoader == null) {
                    var instance = ArmadaManager2.instance
                    if (instance == null) {
                        synchronized(ArmadaManager2) {
                            instance = ArmadaManager2.instance
                            if (instance == null) {
                                instance = ArmadaManager2()
                                ArmadaManager2.instance = instance
                            }
                        }
                    }
                    wwkk.adLoader = instance
                }
                val message = "load full screen popup: $tuId, showable: ${wwkk.adLoader!!.isShowing(tuId)}"
                if (wwkk.debugEnabled) {
                    Log.i("WKBASE", message)
                }
                // Create the shared loader on first use.
                if (wwkk.adLoader == null) {
                    var instance = ArmadaManager2.instance
                    if (instance == null) {
                        synchronized(ArmadaManager2) {
                            instance = ArmadaManager2.instance
                            if (instance == null) {
                                instance = ArmadaManager2()
                                ArmadaManager2.instance = instance
                            }
                        }
                    }
                    wwkk.adLoader = instance
                }
                // onShow always emits false. onHide checks isShowing(tuId) again and only then
                // calls showMaterialByPopup; otherwise it emits false.
                wwkk.adLoader!!.setLifecycle(object : Loader.Lifecycle2 {
                    override fun onHide() {
                        // Create the shared loader on first use.
                        if (wwkk.adLoader == null) {
                            var instance = ArmadaManager2.instance
                            if (instance == null) {
                                synchronized(ArmadaManager2) {
                                    instance = ArmadaManager2.instance
                                    if (instance == null) {
                                        instance = ArmadaManager2()
                                        ArmadaManager2.instance = instance
                                    }
                                }
                            }
                            wwkk.adLoader = instance
                        }
                        if (wwkk.adLoader!!.isShowing(tuId)) {
                            // Create the shared loader on first use.
                            if (wwkk.adLoader == null) {
                                var instance = ArmadaManager2.instance
                                if (instance == null) {
                                    synchronized(ArmadaManager2) {
                                        instance = ArmadaManager2.instance
                                        if (instance == null) {
                                            instance = ArmadaManager2()
                                            ArmadaManager2.instance = instance
                                        }
                                    }
                                }
                                wwkk.adLoader = instance
                            }
                            // Two callbacks go in. AdShowListener.onShown reports the show and
                            // sends true. BannerCallback.onLoaded only logs, and onFailed sends
                            // false, so a load that succeeds but is never shown sends nothing.
                            wwkk.adLoader!!.showMaterialByPopup(
                                tuId,
                                null,
                                (object : AdShowListener {
                                    override fun onShown() {
                                        // Create the shared reporter on first use.
                                        if (wwkk.reporter == null) {
                                            // Same double-checked creation as the loader, locking
                                            // on AnalyticsTracker, so wwkk.reporter is set before
                                            // reportShown uses it.
                                            var instance = AnalyticsTracker.instance
                                            if (instance == null) {
                                                synchronized(AnalyticsTracker) {
                                                    instance = AnalyticsTracker.instance
                                                    if (instance == null) {
                                                        instance = AnalyticsTracker()
                                                        AnalyticsTracker.instance = instance
                                                    }
                                                }
                                            }
                                            wwkk.reporter = instance
                                        }
                                        // The report comes before the send, so the show is
                                        // recorded even when isChannelOpen is false and nothing is
                                        // sent.
                                        wwkk.reporter!!.reportShown(tuId, null)
                                        try {
                                            if (isChannelOpen) offer(true)
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }
                                }),
                                (object : Loader.BannerCallback {
                                    override fun onLoaded(material: CloseableAd) {
                                        val message = "full screen tu onSuccess id=$tuId"
                                        if (wwkk.debugEnabled) {
                                            Log.i("WKBASE", message)
                                        }
                                    }

                                    override fun onFailed() {
                                        val message = "full screen tu load failed id=$tuId"
                                        if (wwkk.debugEnabled) {
                                            Log.i("WKBASE", message)
                                        }
                                        try {
                                            if (isChannelOpen) offer(false)
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }

                                })
                            )

                        } else {
                            try {
                                if (isChannelOpen) offer(false)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }

                    // As in the incentive path, onShow only logs and sends false.
                    override fun onShow() {
                        if (wwkk.debugEnabled) {
                            Log.i("WKBASE", "OnCheckCanLoadCallBack OnTokenFail")
                        }
                        try {
                            if (isChannelOpen) offer(false)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                })
            } else {
                try {
                    if (isChannelOpen) {
                        offer(false)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            try {
                if (isChannelOpen) offer(false)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Keeps the producer suspended until the collector cancels. The empty block leaves the
        // lifecycle registered above in place.
        awaitClose { }

    }

    /**
     * The incentive counterpart of startPopupTu: runs startIncentive(tuId) in a new producer, so
     * the collector gets its false results and it stays open until the collector cancels it.
     */
    fun startIncentive(tuId: Int?): Flow<Boolean> = callbackFlow {
        // Here this is the callbackFlow's ProducerScope, so the call resolves to the top-level
        // extension rather than recursing into this member.
        this.startIncentive(tuId)
    }

    /**
     * Building one configures the AppLovin SDK for context: optional verbose logging, the max
     * mediation provider, and initializeSdk with a completion callback that does nothing, so
     * nothing here waits for initialization to finish. It also holds the holder list that
     * createAdView fills.
     */
    class AdViewRegistry(context: Context, pVerboseLogging: Boolean) {
        var tokensByTuId: Map<Int, String> = mapOf(
            1001298 to "YOUR_MAX_AD_UNIT_ID"
        )
        var adViews: MutableList<AdViewHolder> = mutableListOf()

        init
        {
            // Verbose logging is only ever switched on here. Passing false leaves the SDK's
            // current setting alone.
            if (pVerboseLogging)
            {
                AppLovinSdk.getInstance(context).settings.setVerboseLogging(pVerboseLogging)
            }

            // The mediation provider is set before initializeSdk, so it is already in place when
            // initialization starts.
            AppLovinSdk.getInstance(context).mediationProvider = "max"
            AppLovinSdk.getInstance(context).initializeSdk(object : AppLovinSdk.SdkInitializationListener {
                override fun onSdkInitialized(configuration: AppLovinSdkConfiguration)
                {
                }
            })
        }

        /**
         * Finds a registered ad view by its ad unit ID.
         */
        fun findAdView(adUnitId: String): AdViewHolder?
        {
            // Linear scan that returns the first match. If createAdView added several holders with
            // the same adUnitId, only the earliest is ever found.
            return adViews.firstOrNull { it.adUnitId == adUnitId }
        }

        /**
         * Pairs a MaxAdView with its ad unit id. autoRefresh defaults to false and is not
         * consulted by loadAd.
         */
        class AdViewHolder(val adUnitId: String, val maxAdViews: MaxAdView, var autoRefresh: Boolean = false)
        {
            var listeners: ArrayList<MaxAdViewAdListener> = ArrayList()
            /**
             * Created once per holder and set as the view's listener on every load, so repeated
             * loads reuse the same forwarder.
             */
            val adListener = AdViewListenerForwarder(this)
            /**
             * Set to true right after loadAd() is called and never reset in this class. It records
             * that a load was requested, not that an ad arrived.
             */
            var loaded = false

            /**
             * Loads the ad into this ad view.
             *
             * Auto-refresh of the ad view is always stopped before loading.
             *
             * Pass `pReset` as `true` to first remove all current [listeners]
             * and detach the ad view from its parent.
             */
            fun loadAd(pReset: Boolean)
            {
                // With pReset false, as createAdView passes, the current listeners are kept and
                // the view stays where it is in the layout.
                if (pReset)
                {
                    // Remove current listeners.
                    listeners.clear()

                    // Remove from parent ViewGroup.
                    val parent = maxAdViews.parent as ViewGroup?
                    parent?.removeView(maxAdViews)
                }

                // Stop auto-refresh.
                maxAdViews.stopAutoRefresh()

                // Set listener and load the ad.
                maxAdViews.setListener(adListener)
                maxAdViews.loadAd()
                loaded = true
            }
        }

    }
}
