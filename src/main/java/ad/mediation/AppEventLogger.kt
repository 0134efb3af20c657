/*
 * Wraps IronSource demand-only rewarded and interstitial ads, and IronSource banners, as mediation
 * ad loaders, and forwards event names to a Facebook AppEventsLogger. Each loader initializes
 * IronSource once for its ad unit, using an activity taken from AdState. It then either dispatches
 * a presenter right away when the placement is already ready, or records itself in a shared
 * listener object's map keyed by placement and starts a load. Presenters check readiness again
 * before showing. Banner callbacks are posted to the main looper before they reach the base-class
 * notify methods.
 */
package ad.mediation

import ad.api.AdLoadStrategy
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import app.di.Strings
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.gardavio.android.armada.api.StrS
import com.gardavio.android.armada.impl.IcLDTP
import com.gardavio.android.armada.impl.PpLDTP
import com.gardavio.android.armada.impl.StrLDTP
import com.gardavio.android.armada.impl.StripMaterialImpl
import com.gardavio.android.armada.impl.ironsource.DemandOnlyInterstitialListener
import com.gardavio.android.armada.impl.ironsource.DemandOnlyRewardedVideoListener
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.IronSourceBannerLayout
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.BannerListener

/**
 * Receives event names through onResult and logs each one, with no parameters, to a Facebook
 * logger that is created lazily and shared through the companion.
 */
class AppEventLogger : StringResultListener {
    override fun onResult(eventName: String) {
        Strings.a("")
        val ctx = AdState.context
        // The logger is built only when AdState has a context and the Facebook SDK reports itself
        // initialized; until both hold, events are dropped and creation is tried again on the next
        // event.
        if (logger == null) {
            if (ctx != null && FacebookSdk.isInitialized()) {
                // The application context is used so the shared logger does not keep an activity
                // alive.
                logger =
                    AppEventsLogger.newLogger(ctx.applicationContext)
            }
        }
        logger?.let { it.logEvent(eventName, null) }
    }

    companion object {
        /**
         * Shared by every instance and null until creation in onResult first succeeds.
         */
        var logger: AppEventsLogger? = null
    }

    /**
     * Loads an IronSource demand-only rewarded video for placement2 and hands back a
     * RewardedVideoPresenter once a video is available for that placement.
     */
    class RewardedVideoAd2(type: Int, placementId: String) : AbstractAd(type, placementId) {
        /**
         * Set by release and cleared at the start of each load.
         */
        var dismissed = false
        override fun getAdType(): AdLoadStrategy {
            return IcLDTP.irs
        }

        override fun getTimeout(): Long {
            return 60000
        }

        override fun release() {
            dismissed = true
        }

        override fun isAvailable(): Boolean {
            return true
        }

        override fun load(context: Context, requestId: Int) {
            Strings.a("")
            dismissed = false
            // Demand-only init for the rewarded unit runs behind the companion flag and needs an
            // activity, so a resumed activity is preferred and a created one is the fallback.
            if (!initialized) {
                val act = AdState.resumedActivity?.get() ?: AdState.createdActivity?.get()
                // With no activity the load ends with a warning and initialized stays false, so
                // the next load tries init again.
                if (act == null) {
                    notifyWarning(Strings.a(""))
                    return
                }

                IronSource.initISDemandOnly(
                    act,
                    ActivityLifecycleTracker.lastActivityName,
                    IronSource.AD_UNIT.REWARDED_VIDEO
                )
                // The listener is a single shared object, so all rewarded placements go through it
                // and are told apart by placement id in its maps.
                IronSource.setISDemandOnlyRewardedVideoListener(DemandOnlyRewardedVideoListener)
                initialized = true
            }
            // A video already cached for this placement is dispatched without a new load;
            // otherwise this loader is stored under placement2 before the load request is issued.
            if (IronSource.isISDemandOnlyRewardedVideoAvailable(placement2)) {
                showAd()
            } else {
                DemandOnlyRewardedVideoListener.rewardedAds[placement2] = this
                IronSource.loadISDemandOnlyRewardedVideo(placement2)
            }
        }

        /**
         * Creates a new presenter, stores it under placement2 in the listener's presenter map
         * (replacing any earlier one for that placement) and passes it to dispatchResult.
         */
        fun showAd() {
            val presenter = RewardedVideoPresenter()
            DemandOnlyRewardedVideoListener.rewardedPresenters[placement2] = presenter
            this.dispatchResult(presenter)
        }

        override fun getType(): Int {
            return 120
        }

        companion object {

            /**
             * Shared by all RewardedVideoAd2 instances, so once it is set no later load repeats
             * the init, whatever its placement.
             */
            var initialized: Boolean = false
        }
    }

    /**
     * Shows the demand-only rewarded video for placement and returns true; it returns false and
     * shows nothing when IronSource reports no video available.
     */
    class RewardedVideoPresenter : DialogAd() {
        var shown = false
        override fun getLooper() {}

        override fun show(context: Context): Boolean {
            Strings.a("")
            if (IronSource.isISDemandOnlyRewardedVideoAvailable(placement)) {
                IronSource.showISDemandOnlyRewardedVideo(placement)
                return true
            }

            return false
        }

        override fun getType(): Int {
            return 47
        }
    }

    /**
     * Passes activity resume and pause on to IronSource; the other callbacks only call Strings.a.
     */
    object ActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {
        /**
         * Passed as the second argument, the app key, to each IronSource init call in this file.
         */
        var lastActivityName: String? = null
        override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
            Strings.a("")
        }

        override fun onActivityStarted(activity: Activity) {
            Strings.a("")
        }

        /**
         * Activities whose class name contains the text from Strings.a are kept from IronSource;
         * the same filter is applied on pause so resume and pause calls stay paired.
         */
        override fun onActivityResumed(activity: Activity) {
            Strings.a("")
            val name = activity.javaClass.name
            if (!name.contains(Strings.a(""))) {
                IronSource.onResume(activity)
            }
        }

        override fun onActivityPaused(activity: Activity) {
            Strings.a("")
            val name = activity.javaClass.name
            if (!name.contains(Strings.a(""))) {
                IronSource.onPause(activity)
            }
        }

        override fun onActivityStopped(activity: Activity) {
            Strings.a("")
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            Strings.a("")
        }

        override fun onActivityDestroyed(activity: Activity) {
            Strings.a("")
        }
    }

    /**
     * Interstitial counterpart of RewardedVideoAd2, with its own init flag and listener maps; here
     * the load request is issued before this loader is stored in the listener's map.
     */
    class InterstitialAd2(type: Int, placementId: String) : AbstractAd(type, placementId) {
        var dismissed = false
        override fun getAdType(): AdLoadStrategy {
            return PpLDTP.irs
        }

        override fun getTimeout(): Long {
            return 60000
        }

        override fun release() {
            dismissed = true
        }

        override fun isAvailable(): Boolean {
            return true
        }

        override fun load(context: Context, requestId: Int) {
            Strings.a("")
            dismissed = false
            // The flag is separate from the rewarded one, so each unit is initialized on its own
            // first load.
            if (!initialized) {
                val act = AdState.resumedActivity?.get() ?: AdState.createdActivity?.get()

                if (act == null) {
                    notifyWarning(Strings.a(""))
                    return
                }
                IronSource.initISDemandOnly(
                    act,
                    ActivityLifecycleTracker.lastActivityName,
                    IronSource.AD_UNIT.INTERSTITIAL
                )
                IronSource.setISDemandOnlyInterstitialListener(DemandOnlyInterstitialListener)
                initialized = true
            }
            // A ready interstitial skips loading and goes straight to a presenter.
            if (IronSource.isISDemandOnlyInterstitialReady(placement2)) {
                showAd()
            } else {
                IronSource.loadISDemandOnlyInterstitial(placement2)
                DemandOnlyInterstitialListener.interstitialAds[placement2] = this
            }
        }

        fun showAd() {
            val presenter = InterstitialPresenter()
            DemandOnlyInterstitialListener.interstitialPresenters[placement2] = presenter
            this.dispatchResult(presenter)
        }

        override fun getType(): Int {
            return 120
        }

        companion object {

            var initialized: Boolean = false
        }
    }

    /**
     * isValid both checks readiness and shows the interstitial, so a true result means the ad has
     * already been asked to display; it returns false without showing when the placement is not
     * ready.
     */
    class InterstitialPresenter : ValidatableAd() {
        override fun getLooper() {}

        override fun isValid(): Boolean {
            if (IronSource.isISDemandOnlyInterstitialReady(placement)) {
                IronSource.showISDemandOnlyInterstitial(placement)
                return true
            }

            return false
        }

        override fun getType(): Int {
            return 46
        }
    }

    /**
     * Wraps a loaded IronSourceBannerLayout so it can be put into a host view group; init makes
     * this object the layout's banner listener in place of the BannerAd that loaded it.
     */
    internal class BannerView(bannerLayout: IronSourceBannerLayout, placementId: String) : StripMaterialImpl(), BannerListener {
        val layout: IronSourceBannerLayout
        val placementId: String
        override fun getType(): Int {
            return 45
        }

        override fun onStripShow() {}
        override fun onStripHide() {}
        /**
         * This hook tears the banner down by destroying its layout through IronSource.
         */
        override fun getLooper() {
            IronSource.destroyBanner(layout)
        }

        /**
         * Returns false without touching any views when the placement is capped. Otherwise the
         * layout is removed from its current parent, because a view can have only one parent and
         * addView would throw, and is then added at match-parent width and wrap-content height.
         */
        override fun attachTo(group: ViewGroup): Boolean {
            Strings.a("")
            return if (IronSource.isBannerPlacementCapped(placementId)) {
                false
            } else {
                val parent = layout.parent
                if (parent is ViewGroup) {
                    parent.removeView(layout)
                }
                layout.layoutParams = ViewGroup.LayoutParams(-1, -2)
                group.addView(layout)
                true
            }
        }

        /**
         * Returns the layout view itself; nothing is freed here.
         */
        override fun release(): View {
            return layout
        }

        /**
         * Posted to the main looper so notifyClosed2 runs on the main thread, whatever thread
         * IronSource calls back on.
         */
        override fun onBannerAdClicked() {
            Handler(Looper.getMainLooper()).post { notifyClosed2() }
        }

        override fun onBannerAdScreenPresented() {};
        override fun onBannerAdScreenDismissed() {};
        override fun onBannerAdLeftApplication() {};
        override fun onBannerAdLoadFailed(error: IronSourceError?) {};
        override fun onBannerAdLoaded() {};

        init {
            Strings.a("")
            Strings.a("")
            layout = bannerLayout
            this.placementId = placementId
            bannerLayout.setBannerListener(this)
        }
    }

    /**
     * Loads an IronSource banner for placement2, sized from strings. On success it dispatches the
     * layout wrapped in a BannerView; on failure it reports through notifyError or the callback.
     */
    internal class BannerAd(type: Int, placementId: String, strings: StrS?) : StrAdBase(
        type, placementId, strings
    ),  BannerListener {
        /**
         * Holds the layout from the latest load; each load replaces it, and onBannerAdLoaded wraps
         * whatever is stored when its posted task runs.
         */
        var banner: IronSourceBannerLayout? = null
        override fun getAdType(): AdLoadStrategy {
            return StrLDTP.irs
        }

        override fun getType(): Int {
            return 120
        }

        override fun getTimeout(): Long {
            return 15000
        }

        override fun isAvailable(): Boolean {
            return true
        }

        override fun release() {}
        override fun load(context: Context, requestId: Int) {
            Strings.a("")
            // The activity is looked up on every load, not only before init, because createBanner
            // needs one each time.
            val act = AdState.resumedActivity?.get() ?: AdState.createdActivity?.get()
            if (act == null) {
                notifyWarning(Strings.a(""))
                return
            }

            // Full IronSource init, not the demand-only one, for the banner unit; it runs once,
            // behind the companion flag.
            if (!initialized) {
                IronSource.init(
                    act,
                    ActivityLifecycleTracker.lastActivityName,
                    IronSource.AD_UNIT.BANNER
                )
                initialized = true
            }
            // A capped placement ends the load with a warning before any banner is created.
            if (IronSource.isBannerPlacementCapped(placement2)) {
                notifyWarning(Strings.a(""))
                return
            }

            // Only StrS.Rectangle, compared by identity, selects RECTANGLE; StrS.Banner, null or
            // any other value leaves the default BANNER.
            var size = ISBannerSize.BANNER
            if (strings != null) {
                if (strings === StrS.Rectangle) {
                    size = ISBannerSize.RECTANGLE
                } else if (strings === StrS.Banner) {
                    size = ISBannerSize.BANNER
                }
            }
            val bannerView = IronSource.createBanner(act, size)

            // The listener is attached before loadBanner is called, so load results come back to
            // this object.
            bannerView.setBannerListener(this)
            IronSource.loadBanner(bannerView, placement2)
            banner = bannerView
        }

        override fun onBannerAdClicked() {}
        override fun onBannerAdScreenPresented() {}
        override fun onBannerAdScreenDismissed() {}
        override fun onBannerAdLeftApplication() {}
        /**
         * Handled on the main thread: an IronSource error goes to notifyError with its code and
         * message, while a null error goes to the callback with a message from Strings.a.
         */
        override fun onBannerAdLoadFailed(error: IronSourceError?) {
            Handler(Looper.getMainLooper()).post {
                if (error != null) {
                    notifyError(error.errorCode, error.errorMessage)
                } else {
                    val message = Strings.a("")
                    callback?.onAdError(message)
                }
            }

        }

        /**
         * If banner is null when the task runs, nothing is dispatched; otherwise a BannerView is
         * made from that layout and placement2.
         */
        override fun onBannerAdLoaded() {
            Handler(Looper.getMainLooper()).post { banner?.apply { dispatchResult(BannerView(this, placement2))  } }
        }

        companion object {

            /**
             * Shared by all BannerAd instances and kept separate from the two demand-only flags.
             */
            var initialized: Boolean = false
        }
    }
}
