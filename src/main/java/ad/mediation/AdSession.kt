/*
 * Wraps Google Mobile Ads loading behind the program's AbstractAd and EventCallback types.
 * NativeAdLoader builds an AdLoader for unified native ads, and RewardedAdLoader drives the shared
 * rewarded video instance; each calls ConsentManager.requestConsent with its placement before
 * loading. A loaded result reaches dispatchResult as a NativeAdHolder or a RewardedAdItem, while
 * failures go to callback.onStepProgress and the notify methods. NativeAdHolder binds the native
 * ad into a UnifiedNativeAdView around the caller's layout and later tears that view down.
 * ConsentManager keeps a singleton flag so only one consent lookup runs or completes, and the
 * outer AdSession listens for a broadcast that sets consentReceived.
 */
package ad.mediation

import app.di.Strings
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import app.util.text.StringUtils
import com.gardavio.android.armada.api.ChPlm
import com.gardavio.android.armada.impl.EbLDTP
import com.gardavio.android.armada.impl.IcLDTP
import com.gardavio.android.armada.impl.PLF
import com.google.ads.consent.ConsentInfoUpdateListener
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener
import java.lang.ref.WeakReference
import java.util.HashMap

/**
 * Registers its broadcast receiver while it is being constructed. consentReceived can only turn
 * true, because no code in this class sets it back to false.
 */
class AdSession(
    val appContext: Context,
    val format: Int,
    val adUnit: String
) {

    var lastAttemptTime: Long = 0
    var lastSuccessTime: Long = 0
    var consentReceived: Boolean = false
    var enabled = false
    var rawConfig: String? = null
    val consentReceiver: BroadcastReceiver

    init {
        consentReceiver = object : BroadcastReceiver() {

            override fun onReceive(context: Context?, intent: Intent) {
                // Both the action and the extra are checked, and a null context is ignored. Any
                // other action or extra value leaves consentReceived unchanged.
                if (Strings.decode("") == intent.action && context != null) {
                    val state = intent.getStringExtra(extraKey)
                    if (extraValue == state) {
                        consentReceived = true
                    }
                }
            }

        }
        // The filter carries the same decoded action that onReceive compares against.
        appContext.registerReceiver(consentReceiver, IntentFilter().apply {
            addAction(Strings.decode(""))
        })
    }

    object ConsentManager {

        /**
         * Set only after a publisher id has been extracted and the lookup started. ConsentListener
         * clears it on failure, so a failed lookup lets a later requestConsent call retry, while a
         * successful one makes every further call return at once.
         */
        var consentRequested = false

        fun requestConsent(adUnitId: String) {
            if (consentRequested) {
                return
            }
            if (TextUtils.isEmpty(adUnitId)) {
                return
            }

            // The publisher id is sliced out of the ad unit id between two decoded markers. The
            // slice starts at the first match of the first marker, with the marker included, and
            // stops just before the first match of the second.
            val startIndex = adUnitId.indexOf(Strings.decode(""))
            val endIndex = adUnitId.indexOf(Strings.decode(""))

            // If either marker is missing, or they are out of order or at the same index, the id
            // is reported through reportResult. consentRequested stays false in that case, so the
            // next load tries again.
            if (startIndex < 0 || endIndex < 0) {
                reportResult(adUnitId)
                return
            }
            if (startIndex >= endIndex) {
                reportResult(adUnitId)
                return
            }
            val idSubStr = adUnitId.substring(startIndex, endIndex)
            if (TextUtils.isEmpty(idSubStr)) {
                reportResult(adUnitId)
                return
            }
            // Set before the task starts, so a second load that arrives while the lookup is
            // pending returns at the first check.
            consentRequested = true
            val publisherIds = arrayOf(idSubStr)
            val consentInformation = ConsentInformation.getInstance(AdState.context)
            val consentInfoUpdateListener = ConsentListener()
            if (consentInformation.isTestDevice()) {
                Log.i("ConsentInformation", "This request is sent from a test device.")
            } else {
                Log.i(
                    "ConsentInformation",
                    "Use ConsentInformation.getInstance(context).addTestDevice(\"${consentInformation.getHashedDeviceId()}\") to get test ads on this device."
                )
            }
            // The lookup uses the publisher-vendor config endpoint and a one-element publisher
            // list. Its outcome arrives on ConsentListener.
            ConsentInformation.ConsentInfoUpdateTask(
                "https://adservice.google.com/getconfig/pubvendors",
                consentInformation,
                listOf(*publisherIds),
                consentInfoUpdateListener
            ).execute()
        }

        /**
         * Logs one event on AdState.bannerAd, with the ad unit id and a fixed decoded value stored
         * under two decoded keys. When bannerAd is null, nothing is logged.
         */
        fun reportResult(adUnitId: String) {
            val paramMap = HashMap<String, String>().run {
                this[Strings.decode("")] = adUnitId
                this[Strings.decode("")] = Strings.decode("")
                this
            }
            AdState.bannerAd?.logAdEvent(
                Strings.decode(""),
                paramMap
            )
        }

        class ConsentListener : ConsentInfoUpdateListener {
            /**
             * The received status itself is not used. Only whether the request location is in the
             * EEA or unknown is passed to PlatformStateTracker, and consentRequested stays true.
             */
            override fun onConsentInfoUpdated(consentStatus: ConsentStatus) {
                // User's consent status successfully updated.
                PlatformStateTracker.reportValue(
                    PLF.am,
                    ConsentInformation.getInstance(AdState.context).isRequestLocationInEeaOrUnknown
                )
            }

            override fun onFailedToUpdateConsentInfo(errorDescription: String) {
                // User's consent status failed to update.
                consentRequested = false
            }
        }

    }

    /**
     * Native Ad
     */
    class NativeAdLoader(format: Int, adUnit: String) :
        AbstractAd(format, adUnit) {

        override fun getAdType() = EbLDTP.am
        override fun release() {
        }

        /**
         * Always reports false, because a loaded ad is handed on through dispatchResult instead of
         * being held here.
         */
        override fun isAvailable() = false

        /**
         * Consent is requested first, but the ad request does not wait for its result.
         */
        override fun load(context: Context, strategy: Int) {
            ConsentManager.requestConsent(placement2)
            val builder = AdLoaderBuilder(context)
            // loader is null when AdLoader.Builder threw. In that case a decoded warning is sent
            // instead of loading.
            val adLoader = builder.loader
            if (adLoader != null) {
                val adRequest = AdRequest.Builder().apply {
                    val hashedDeviceId: String? = null
                    if (!TextUtils.isEmpty(hashedDeviceId)) {
                        addTestDevice(hashedDeviceId)
                    }
                    val method = Strings.decode("")
                    val adListener = AdState.adListener
                    // The extras depend on AdState.adListener's ad type. Type 0 adds the decoded
                    // key with one decoded value and reports false for PLF.am, and type 1 adds
                    // another value and reports true. A null listener or any other type adds no
                    // bundle and reports nothing.
                    if (adListener != null && adListener.getAdType() == 0) {
                        addNetworkExtrasBundle(
                            AdMobAdapter::class.java, Bundle().apply {
                                putString(method, Strings.decode(""))
                            }
                        )
                        PlatformStateTracker.reportFlag(PLF.am, false)
                    } else if (adListener != null && adListener.getAdType() == 1) {
                        addNetworkExtrasBundle(
                            AdMobAdapter::class.java, Bundle().apply {
                                putString(
                                    method,
                                    Strings.decode("")
                                )
                            }
                        )
                        PlatformStateTracker.reportFlag(PLF.am, true)
                    }
                }.build()
                // An exception from loadAd becomes a warning carrying its message instead of
                // propagating.
                try {
                    adLoader.loadAd(adRequest)
                } catch (e: Exception) {
                    notifyWarning(e.message)
                }
            } else {
                notifyWarning(Strings.decode(""))
            }
        }

        override fun getTimeout() = 0L
        override fun getType() = 4

        /**
         * Inner, so its callbacks can reach the outer loader's placement2, adConfig, callback and
         * dispatchResult. The finished AdLoader is left in loader.
         */
        inner class AdLoaderBuilder(context: Context) {

            var loader: AdLoader? = null
            /**
             * Weak, so the listener does not keep a delivered holder alive. The AdListener
             * callbacks below do nothing once the holder is collected.
             */
            var nativeAdRef: WeakReference<NativeAdHolder>? = null

            init {
                // A Throwable from AdLoader.Builder is printed and yields null. The ?.run below is
                // then skipped, which leaves loader null.
                loader = try {
                    AdLoader.Builder(context, placement2)
                } catch (e: Throwable) {
                    e.printStackTrace()
                    null
                }?.run {
                    // Maps adConfig onto the SDK's AdChoices corner constants. TL gives 0 (top
                    // left), BR gives 2 (bottom right) and BL gives 3 (bottom left); null or any
                    // other value, including the default TR, gives 1 (top right). The same number
                    // is stored in each NativeAdHolder.
                    val layoutMode = when (adConfig ?: ChPlm.TR) {
                        ChPlm.TL -> 0
                        ChPlm.BL -> 3
                        ChPlm.BR -> 2
                        else -> 1
                    }
                    // Every loaded ad gets a fresh holder. nativeAdRef points at the latest one,
                    // so the later listener callbacks act on that holder only.
                    forUnifiedNativeAd(object : UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
                        override fun onUnifiedNativeAdLoaded(unifiedNativeAd: UnifiedNativeAd) {
                            val nativeAd = NativeAdHolder(unifiedNativeAd, layoutMode)
                            nativeAdRef = WeakReference(nativeAd)
                            dispatchResult(nativeAd)
                        }
                    }).withAdListener(object : AdListener() {

                        override fun onAdLoaded() {
                        }

                        override fun onAdFailedToLoad(i: Int) {
                            // Only the internal-error and invalid-request codes reach
                            // onInternalError on EbLDTP.am. Every code, a no-fill for example,
                            // still goes to callback and to notifyEvent unchanged.
                            if (i == AdRequest.ERROR_CODE_INTERNAL_ERROR || i == AdRequest.ERROR_CODE_INVALID_REQUEST) {
                                EbLDTP.am.onInternalError()
                            }
                            callback?.onStepProgress(i)
                            notifyEvent(Strings.decode(""), i)
                            super.onAdFailedToLoad(i)
                        }

                        override fun onAdOpened() {
                            super.onAdOpened()
                            nativeAdRef?.get()?.notifyClosed2()
                        }

                        override fun onAdImpression() {
                            nativeAdRef?.get()?.onReady()
                            super.onAdImpression()
                        }

                    }).withNativeAdOptions(
                        NativeAdOptions.Builder().apply {
                            // Asks for a single portrait image and for video that starts muted,
                            // with the AdChoices corner computed above.
                            setRequestMultipleImages(false)
                            setImageOrientation(NativeAdOptions.ORIENTATION_PORTRAIT)
                            setVideoOptions(
                                VideoOptions.Builder().setStartMuted(true).build()
                            )
                            setAdChoicesPlacement(layoutMode)
                        }.build()
                    ).build()
                }
            }

        }

    }

    /**
     * Holds a loaded UnifiedNativeAd and the AdChoices corner it was requested with. After
     * getLooper sets nativeAd to null, getCallToAction, getHeadline, getSocialContext and
     * getDescription return null.
     */
    class NativeAdHolder(
        var nativeAd: UnifiedNativeAd?,
        val adChoicesPosition: Int
    ) : EventCallback() {

        /**
         * Set by wrapAdView and read by getLooper's cleanup on the main thread. Weak, so a
         * detached view can be collected.
         */
        var mediaViewRef: WeakReference<MediaView>? = null

        override fun getType() = 4
        /**
         * Tears down in two stages. First the event is reported and the ad destroyed on the
         * calling thread; then a task posted to the main looper clears and destroys the media
         * view's web view, because views must be touched on the main thread.
         */
        override fun getLooper() {
            JsonEventReporter.reportEvent(this)
            // nativeAd is set to null after destroy, so a second call does not destroy it again.
            nativeAd?.let {
                nativeAd?.destroy()
                nativeAd = null
            }
            Handler(Looper.getMainLooper()).post(object : Runnable {
                override fun run() {
                    val mediaView = mediaViewRef?.get()
                    // If the view has been collected, or wrapAdView never ran, the posted task
                    // does nothing.
                    mediaView?.let { view ->
                        val webView = WebViewFinder.findWebView(view)
                        webView?.let {
                            val logToken = Strings.decode("")
                            it.removeAllViews()
                            // A NullPointerException from clearHistory is printed and ignored, so
                            // the web view is still given the decoded URL and destroyed.
                            try {
                                it.clearHistory()
                            } catch (e: NullPointerException) {
                                e.printStackTrace()
                            }
                            it.loadUrl(Strings.decode(""))
                            it.destroy()
                        }
                        mediaViewRef?.get()?.removeAllViews()
                        // Clearing the reference makes any later cleanup run skip the media view.
                        mediaViewRef = null
                    }
                }
            })
        }

        override fun release() {}

        override fun getCallToAction() = nativeAd?.body
        override fun getHeadline() = nativeAd?.callToAction
        override fun getDescription(): String? {
            val item = nativeAd?.images
            // Returns the first image's uri as text. It returns null when there is no ad or the
            // image list is empty.
            return if (item != null && item.size > 0) {
                item[0].uri.toString()
            } else null
        }

        override fun getIconUrl(): String? = nativeAd?.icon?.uri.toString()

        override fun canRender(context: Context, view: View): Boolean {
            return true
        }

        /**
         * Supplies the tagged MediaView that wrapAdView later finds by MEDIA_VIEW_TAG, so this
         * view must end up inside the rootView passed there.
         */
        override fun createRenderer(context: Context): AdContainer? {
            return MediaViewHolder(context)
        }

        override fun getSocialContext(): String? {
            return nativeAd?.headline
        }

        override fun wrapAdView(
            rootView: View,
            titleView: View?,
            iconView: View?,
            socialContextView: View?,
            mediaView: View?,
            callToActionView: View?
        ): View? {
            // Any exception while wrapping is printed and yields null. That includes the cast
            // failure when rootView holds no view tagged MEDIA_VIEW_TAG.
            try {
                val adView = UnifiedNativeAdView(
                    rootView.context
                ).also { nativeAdView ->
                    nativeAdView.addView(rootView)
                    val adMediaView = rootView.findViewWithTag<View>(MEDIA_VIEW_TAG) as MediaView
                    // The asset views are assigned before setNativeAd, so they are registered when
                    // the ad is bound. The mediaView argument is used as the body view.
                    nativeAdView.mediaView = adMediaView
                    mediaViewRef = WeakReference(adMediaView)
                    nativeAdView.headlineView = titleView
                    nativeAdView.iconView = iconView
                    nativeAdView.callToActionView = callToActionView
                    nativeAdView.bodyView = mediaView
                    nativeAd?.let {
                        nativeAdView.setNativeAd(it)
                    }
                    // If rootView has layout params, the ad view gets new params with the same
                    // width and height. If not, rootView gets MATCH_PARENT in both directions and
                    // the ad view gets no params here.
                    rootView.layoutParams?.let {
                        nativeAdView.layoutParams = ViewGroup.LayoutParams(it.width, it.height)
                    } ?: run {
                        rootView.layoutParams =
                            ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                            )
                    }
                    // The ad view follows rootView's size on every layout only for the bottom
                    // AdChoices corners, 2 and 3.
                    if (adChoicesPosition == 3 || adChoicesPosition == 2) {
                        // Keep the ad view sized like the root view
                        rootView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                            override fun onLayoutChange(
                                v: View?,
                                left: Int,
                                top: Int,
                                right: Int,
                                bottom: Int,
                                oldLeft: Int,
                                oldTop: Int,
                                oldRight: Int,
                                oldBottom: Int
                            ) {
                                // For example, left 0, right 720, top 100 and bottom 1380 give 720
                                // by 1280. If the ad view has no layout params yet, nothing
                                // changes.
                                val width = right - left
                                val height = bottom - top
                                nativeAdView.layoutParams?.apply {
                                    this.width = width
                                    this.height = height
                                    // Reassigning the params is what makes the view request a new
                                    // layout.
                                    nativeAdView.layoutParams = this
                                }
                            }
                        })
                    }
                }
                return adView
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }

        /**
         * isReady is always false, and show and recycle do nothing. The holder only carries the
         * tagged MediaView.
         */
        class MediaViewHolder(context: Context) : AdContainer {

            val mediaView: MediaView = MediaView(context).also {
                it.tag = MEDIA_VIEW_TAG
            }

            override fun recycle() {}
            override fun isReady(): Boolean = false
            override fun show() {}
            override fun getView(): View? {
                return mediaView
            }

        }

        companion object {
            /**
             * Decoded once, when the companion is first used. createRenderer tags with it and
             * wrapAdView searches by it, so changing it between those two calls makes the lookup
             * fail.
             */
            var MEDIA_VIEW_TAG = Strings.decode("")
        }

    }

    /**
     * Rewarded Ad
     */
    class RewardedAdLoader(format: Int, adUnit: String) :
        AbstractAd(format, adUnit) {

        override fun getAdType() = IcLDTP.adm
        override fun getLooper() = Looper.getMainLooper()
        override fun release() {
        }

        override fun isAvailable() = false

        /**
         * Unlike the native path, a disabled flag turns the load into a warning. Otherwise consent
         * is requested without waiting for it.
         */
        override fun load(context: Context, strategy: Int) {
            ConsentManager.requestConsent(placement2)

            if (isDisabled) {
                notifyWarning(Strings.decode(""))
            } else {
                val method = Strings.decode("")
                // The SDK returns a shared rewarded instance, so each load replaces its listener
                // with one bound to this loader.
                val rewardedAdInstance = MobileAds.getRewardedVideoAdInstance(context)
                rewardedAdInstance.setRewardedVideoAdListener(
                    RewardedAdListener(rewardedAdInstance)
                )
                val adRequestBuilder = AdRequest.Builder().apply {
                    val hashedDeviceId: String? = null
                    if (!TextUtils.isEmpty(hashedDeviceId)) {
                        addTestDevice(hashedDeviceId)
                    }
                    // Chooses the extras and the PLF.am report the same way as the native loader
                    // does.
                    val adListener = AdState.adListener
                    if (adListener != null && adListener.getAdType() == 0) {
                        addNetworkExtrasBundle(
                            AdMobAdapter::class.java, Bundle().apply {
                                putString(
                                    method,
                                    Strings.decode("")
                                )
                            }
                        )
                        PlatformStateTracker.reportFlag(PLF.am, false)
                    } else if (adListener != null && adListener.getAdType() == 1) {
                        addNetworkExtrasBundle(
                            AdMobAdapter::class.java, Bundle().apply {
                                putString(
                                    method,
                                    Strings.decode("")
                                )
                            }
                        )
                        PlatformStateTracker.reportFlag(PLF.am, true)
                    }
                }
                try {
                    // The placement is passed along with the request here, and an exception goes
                    // to notifyException instead of a warning.
                    rewardedAdInstance.loadAd(placement2, adRequestBuilder.build())
                } catch (e: Exception) {
                    notifyException(e)
                }
            }
        }

        override fun getTimeout(): Long = 0
        override fun getType() = 4

        inner class RewardedAdListener(private val rewardedAd: RewardedVideoAd) :
            RewardedVideoAdListener {

            override fun onRewardedVideoAdLeftApplication() {
            }

            override fun onRewardedVideoAdClosed() {
            }

            /**
             * Only the error code is forwarded. Unlike the native path, no notifyEvent is sent.
             */
            override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {
                callback?.onStepProgress(errorCode)
            }

            override fun onRewardedVideoAdLoaded() {
                // The dispatch is posted to the main looper, so dispatchResult runs there whatever
                // thread this callback arrives on.
                Handler(Looper.getMainLooper()).post(RewardedAdRunnable())
            }

            override fun onRewardedVideoAdOpened() {
            }

            override fun onRewardedVideoStarted() {
            }

            override fun onRewarded(rewardItem: RewardItem) {
            }

            override fun onRewardedVideoCompleted() {
            }

            inner class RewardedAdRunnable : Runnable {

                override fun run() {
                    // Wraps the same rewardedAd instance the listener was built with.
                    dispatchResult(RewardedAdItem(rewardedAd))
                }

            }

        }

        companion object {
            /**
             * Shared by every rewarded loader. While it is true, load only sends a warning.
             */
            var isDisabled = false
        }

    }

    companion object {

        val LOG_TAG = AdSession::class.java.simpleName
        /**
         * Every key is decoded once, when the companion is initialised, and is a var, so any code
         * may replace it. extraKey and extraValue are the values the consent receiver compares
         * against.
         */
        var prefixKey = Strings.decode("")
        var suffixKey = Strings.decode("")
        var vendorKey = Strings.decode("")
        var statusKey = Strings.decode("")
        var requestKey =
            Strings.decode("")
        var resultKey =
            Strings.decode("")
        var errorKey = Strings.decode("")
        var timeKey = Strings.decode("")
        var sourceKey =
            Strings.decode("")
        var extraKey =
            Strings.decode("")
        var extraValue =
            Strings.decode("")

    }

}
