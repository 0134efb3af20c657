/*
 * Records how long an ad activity stays open and reports that session when the activity is
 * destroyed, and hosts loaders and materials for native, notification, interstitial, banner and
 * video ads. Each loader first brings the shared AdState.enabled flag in line with
 * ActivityHolder.adListener.adType and pushes any change to AdsManager and PlatformStateTracker.
 * It then builds a platform ad object with a slot id and Base64 JSON extras, attaches a listener
 * and calls requestAd. The listener turns load results into revenue, error and dispatchResult
 * calls. Each material built from a loaded ad replaces that ad object's listener with its own, and
 * most materials post cleanup to the main thread when torn down.
 */
package ad.mediation

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.ViewGroup
import ads.core.AdsManager
import app.ads.listener.AdLoadListener
import app.ads.listener.BannerListeners
import app.ads.listener.InterstitialListeners
import app.ads.listener.Material
import app.ads.listener.NativeListeners
import app.ads.listener.VideoListeners
import app.ads.nativead.NativeAd2
import app.di.Strings
import app.util.text.StringUtils
import com.android.cms.ads.activity.LandscapeInterstitialActivity
import com.android.cms.ads.activity.PortraitInterstitialActivity
import com.android.cms.ads.exception.AdError
import com.android.cms.ads.model.AdFormat
import com.android.cms.ads.view.ad.AdView
import com.belvivia.ads.format.AdProperty
import com.gardavio.android.armada.impl.EbLDTP
import com.gardavio.android.armada.impl.NotificationMaterialLoaderType
import com.gardavio.android.armada.impl.PLF
import com.gardavio.android.armada.impl.PpLDTP
import com.gardavio.android.armada.impl.StripMaterialImpl
import com.gardavio.android.armada.impl.StrLDTP
import ad.api.AdLoadStrategy
import ad.mediation.AdState as ActivityHolder
import ads.vast.AdErrorReporter
import ads.vast.BannerAdController
import ads.vast.HighestBidLoader
import ads.vast.InterstitialAd2
import ads.vast.NativeAdRegistry
import ads.vast.Base64Util as SourceEncoder
import ads.vast.ViewAd
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Base activity that records an ad session while it is open and reports it when destroyed.
 * Also hosts the CMS ad loaders and the materials they produce.
 */
abstract class BaseAdActivity : Activity() {
    companion object {
        @JvmField
        var adIdExtraKey: String = Strings.decode("")
    }

    /**
     * Holds the consent value that the loaders last pushed to AdsManager.setGdprConsent; it is
     * shared by every loader instance in the process and is a different object from the imported
     * ActivityHolder alias.
     */
    object AdState {
        @JvmField
        var enabled = false
    }

    /**
     * Non-null only after onCreate passes all of its checks and until onDestroy runs; onDestroy
     * sends a report only when this is set.
     */
    @JvmField
    var session: AdSession? = null

    /**
     * A session is created only when the intent carries a positive ad id,
     * ActivityHolder.adListener exists and its adController reports the id as available; on any
     * early return the session stays null, so nothing is reported later.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // getIntExtra falls back to 0 when the extra is missing, so a missing id is caught by the
        // adId <= 0 check below.
        val adId = intent.getIntExtra(adIdExtraKey, 0)
        val app = ActivityHolder.adListener

        if (adId <= 0 || app == null) {
            return
        }

        if (!app.adController.isAvailable(adId, true)) {
            return
        }

        // lastAttemptTime is stamped immediately after construction, so the measured span starts
        // at creation of the activity, not at any later ad event.
        session = AdSession(this, adId, Strings.decode(""))
        session!!.lastAttemptTime = System.currentTimeMillis()
    }

    /**
     * Stamps the end time, detaches the session's consent receiver, builds a parameter map from
     * the session fields and sends it through ActivityHolder.bannerAd and the log; it then drops
     * the session and runs the framework teardown.
     */
    override fun onDestroy() {
        session?.let { session ->
            session.lastSuccessTime = System.currentTimeMillis()
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; catching it lets the report below still be built and sent.
            try {
                session.appContext.unregisterReceiver(session.consentReceiver)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            val params: MutableMap<String, Any?> = HashMap()
            // Example: lastAttemptTime 1000 and lastSuccessTime 3500 give a responseTime of 2500
            // ms, which is stored as a Long under statusKey.
            val responseTime = session.lastSuccessTime - session.lastAttemptTime
            params[AdSession.suffixKey] = session.format
            params[AdSession.vendorKey] = session.adUnit ?: ""
            params[AdSession.statusKey] = responseTime
            params[AdSession.requestKey] = session.consentReceived.toString()
            params[AdSession.resultKey] = false.toString()
            params[AdSession.errorKey] = session.enabled.toString()
            params[AdSession.timeKey] = Strings.decode("")
            // Null adUnit and rawConfig are stored as empty strings, so the map never holds null
            // for these keys.
            params[AdSession.sourceKey] = session.rawConfig ?: ""

            // The event is sent only when ActivityHolder.bannerAd is non-null; the Log.i line
            // below still runs either way.
            ActivityHolder.bannerAd?.logAdEvent(AdSession.prefixKey, params)
            Log.i(AdSession.LOG_TAG, Strings.decode("") + params)
        }

        // Clearing the field drops the reference to the session before the framework teardown.
        session = null
        super.onDestroy()
    }

    /**
     * Native ad loader.
     */
    class NativeAdLoader(
            typeCode: Int,
            placement: String?
    ) : AbstractAd(typeCode, placement) {

        /**
         * Forwards an error message to the loader callback; when no callback is set the error is
         * dropped silently.
         */
        private fun reportError(error: String?) {
            val callback = this.callback ?: return
            callback.onAdError(error)
            return
        }

        /**
         * Plain loads go through trackImpression with loadOnly false and an empty extras map, so
         * the request flow lives only in trackImpression.
         */
        override fun load(context: Context, timeout: Int) {
            this.trackImpression(context, timeout, false, HashMap())
            return
        }

        override fun trackImpression(context: Context, timeout: Int, loadOnly: Boolean, extras: Map<String, String>?) {
            val app = ActivityHolder.adListener
            // Consent sync: adType 0 switches the flag off and adType 1 switches it on, and
            // AdsManager and PlatformStateTracker are called only when the flag actually changes.
            // Example: with enabled false and adType 1, both are called with true; a second load
            // with adType 1 does nothing. Any other adType, or a null adListener, leaves
            // everything unchanged.
            if (app != null && app.adType == 0 && AdState.enabled) {
                AdState.enabled = false
                AdsManager.setGdprConsent(false)
                PlatformStateTracker.reportFlag(PLF.cms, false)
            } else if (app != null && app.adType == 1 && !AdState.enabled) {
                AdState.enabled = true
                AdsManager.setGdprConsent(true)
                PlatformStateTracker.reportFlag(PLF.cms, true)
            }

            val ad = HighestBidLoader()
            // The request is made against placement2 as the slot id.
            ad.slotId = this.placement2

            val builder = ExtrasBuilder()
            builder.flag = loadOnly
            builder.withExtras(extras)

            // encodeExtras returns null only on JSONException; the extra field is left unset in
            // that case and also when the string is empty.
            val extrasString = builder.encodeExtras()
            if (!TextUtils.isEmpty(extrasString)) {
                ad.extra = extrasString
            }

            // The listener is attached before requestAd so that the load result has a receiver
            // when it arrives.
            ad.listener = object : AdLoadListener {
                override fun onAdFailed(error: AdError?) {
                    // On failure notifyClosed2 runs first, then the message goes to the callback;
                    // a null error is reported as an empty string.
                    notifyClosed2()
                    if (error != null) {
                        reportError(error.errorMessage)
                        return
                    }
                    reportError("")
                }

                override fun onNativeLoaded(adView: NativeAd2, metadata: Map<String, String>) {
                    // Revenue is read from the metadata under a decoded key. A missing value stays
                    // 0.0, and a value that does not parse, such as "abc", is logged and also left
                    // at 0.0.
                    val revenueString = metadata[Strings.decode("")]

                    var revenue = 0.0

                    if (revenueString != null) {
                        try {
                            revenue = revenueString.toDouble()
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                        }
                    }

                    // Exactly one of onRevenue and notifyClosed2 runs. Example: "0.35" reports
                    // 0.35, while "0" or a missing value calls notifyClosed2. The material is
                    // dispatched in both cases.
                    if (revenue > 0) {
                        this@NativeAdLoader.callback?.onRevenue(revenue)
                    } else {
                        notifyClosed2()
                    }

                    dispatchResult(NativeAdItem(adView))
                }
            }
            ad.requestAd(AdFormat.FORMATTER_NATIVE)
            return
        }

        override fun getTimeout(): Long {
            return 0
        }

        override fun release() {
        }

        override fun getAdType(): AdLoadStrategy {
            return EbLDTP.cms
        }

        override fun getType(): Int {
            return 66
        }

        override fun isExpired(): Boolean {
            return true
        }

        override fun isAvailable(): Boolean {
            return false
        }
    }

    /**
     * Native ad material.
     */
    class NativeAdItem(val ad: NativeAd2) : EventCallback() {

        /**
         * Makes the whole supplied view clickable: a click opens the deep link of the media view
         * when there is one, then calls notifyClosed2. The method returns true whether or not a
         * media view exists.
         */
        override fun canRender(context: Context, view: View): Boolean {
            view.setOnClickListener {
                ad.mediaView?.openDeepLink()
                notifyClosed2()
            }

            return true
        }

        /**
         * Teardown for this material only hands itself to JsonEventReporter; nothing is cancelled
         * or destroyed here.
         */
        override fun getLooper() {
            JsonEventReporter.reportEvent(this)
        }

        /**
         * The material stays usable for 15 minutes, which is 900000 ms.
         */
        override fun getTimeout(): Long {
            return TimeUnit.MINUTES.toMillis(15)
        }

        /**
         * Fires completion trackers on the media view; when the ad has no media view, nothing
         * happens.
         */
        override fun onResume() {
            val video = this.ad.mediaView ?: return
            video.fireCompletionTrackers()
            return
        }

        override fun release() {
        }

        override fun getHeadline(): String? {
                return this.ad.iconUrl
            }
        override fun getDescription(): String? {
                val image = this.ad.mainImage ?: return null
                return image.url
            }
        override fun getCallToAction(): String? {
                return this.ad.description
            }
        /**
         * Ratio is height divided by width, for example a 500x250 image gives 0.5. The fixed
         * fallback is used when there is no main image or its width is 0, which also avoids
         * division by zero.
         */
        override fun getAspectRatio(): Float {
                val image = this.ad.mainImage
                if (image != null && image.width > 0) {
                    return image.height.toFloat() / image.width
                }
                return 0.5233333f
            }
        override fun getIconUrl(): String? {
                val iconUrl = this.ad.icon ?: return null
                return iconUrl.url
            }
        override fun getSocialContext(): String? {
                return this.ad.title
            }

        override fun getType(): Int {
            return 34
        }
    }

    /**
     * Builds the ad extras as Base64-encoded JSON.
     */
    class ExtrasBuilder() {
        /**
         * Written into the JSON under its own decoded key; the loaders set it from their loadOnly
         * argument.
         */
        @JvmField
        var flag = false

        /**
         * Accumulates caller extras; a later entry with the same key replaces an earlier one.
         */
        @JvmField
        val extras: HashMap<String, String> = HashMap()

        /**
         * Fluent: add an extras map
         * @param extras
         */
        fun withExtras(extras: Map<String, String>?): ExtrasBuilder {
            // Null or empty maps are ignored. The builder itself is returned so calls can be
            // chained.
            if (extras != null && !extras.isEmpty()) {
                this.extras.putAll(extras)
            }
            return this
        }

        /**
         * encode the flag and the extras to a base64 string
         * @return the trimmed string, or null if the JSON cannot be built
         */
        fun encodeExtras(): String? {
            // Produces a JSON object holding the flag plus every extras entry, then encodes its
            // UTF-8 bytes as Base64.
            try {
                val jsonObject = JSONObject()
                // The flag is put first, so an extras entry that uses the same key overwrites it,
                // because JSONObject.put replaces existing keys.
                jsonObject.put(Strings.decode(""), this.flag)
                if (!extras.isEmpty()) {
                    for (entry in extras.entries) {
                        jsonObject.put(entry.key, entry.value)
                    }
                }
                // NO_WRAP emits the Base64 text without line breaks; the trim then strips any
                // leading or trailing characters at or below a space.
                val base64Data = Base64.encodeToString(jsonObject.toString().toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
                return base64Data.trim { it <= ' ' }
            } catch (e: JSONException) {
                // A null result tells the loaders to leave the ad object's extra field unset.
                return null
            }
        }
    }

    /**
     * Notification ad loader.
     */
    class NotificationAdLoader(
            typeCode: Int,
            placement: String?
    ) : AbstractAd(typeCode, placement) {

        override fun load(context: Context, timeout: Int) {
            this.trackImpression(context, timeout, false, HashMap())
            return
        }

        override fun trackImpression(context: Context, timeout: Int, loadOnly: Boolean, extras: Map<String, String>?) {
            val app = ActivityHolder.adListener
            if (app != null && app.adType == 0 && AdState.enabled) {
                AdState.enabled = false
                AdsManager.setGdprConsent(false)
                PlatformStateTracker.reportFlag(PLF.cms, false)
            } else if (app != null && app.adType == 1 && !AdState.enabled) {
                AdState.enabled = true
                AdsManager.setGdprConsent(true)
                PlatformStateTracker.reportFlag(PLF.cms, true)
            }

            val ad = NativeAdRegistry()
            // The slot id is built by StringUtils.concatPair from the "notification_" prefix and
            // placement2, so notification requests use a different slot id from the other loaders.
            ad.slotId = StringUtils.concatPair("notification_", this.placement2)

            val builder = ExtrasBuilder()
            builder.flag = loadOnly
            builder.withExtras(extras)

            val extrasString = builder.encodeExtras()
            if (!TextUtils.isEmpty(extrasString)) {
                ad.extra = extrasString
            }
            // Notification results come through the video listener rather than a separate load
            // callback, and this path makes no revenue calls.
            ad.videoListener = object : VideoListeners.Listener {

                override fun onVideoStarted() {
                    // The material is dispatched when the video starts. Constructing
                    // NotificationAdItem replaces this listener, so later start events no longer
                    // dispatch new items.
                    dispatchResult(NotificationAdItem(ad))
                }

                // With an error object, the code and message go through notifyError; without one,
                // an empty message goes to the callback if it exists. Unlike the other loaders,
                // this path does not call notifyClosed2.
                override fun onVideoFailed(error: AdError?) {
                    if (error != null) {
                        notifyError(error.errorCode, error.errorMessage)
                        return
                    }
                    val callback = this@NotificationAdLoader.callback ?: return
                    callback.onAdError("")
                }

                override fun onVideoEnded() {
                }
            }
            ad.requestAd(AdFormat.FORMATTER_NATIVE)

        }


        override fun release() {
        }

        override fun getTimeout(): Long {
            return 0
        }

        override fun getAdType(): AdLoadStrategy {
            return NotificationMaterialLoaderType.cms_notification
        }

        override fun getType(): Int {
            return 66
        }

        override fun isAvailable(): Boolean {
            return false
        }

    }

    /**
     * Notification ad material.
     */
    class NotificationAdItem(val ad: VideoListeners) : BasicAd() {

        /**
         * Teardown does nothing for notification materials; the ad object is neither cancelled nor
         * released here.
         */
        override fun getLooper() {
            return
        }

        override fun getType(): Int {
            return 38
        }

        /**
         * The cast requires the ad to be a NativeAdRegistry; NotificationAdLoader always passes
         * one, and any other VideoListeners would throw ClassCastException here. Only the end of
         * the video is acted on, through notifyClosed2.
         */
        init {
            (ad as NativeAdRegistry).videoListener = object : VideoListeners.Listener {
                override fun onVideoStarted() {
                }

                override fun onVideoFailed(error: AdError?) {
                }

                override fun onVideoEnded() {
                    notifyClosed2()
                }

            }
        }
    }

    /**
     * Interstitial ad loader.
     */
    class InterstitialAdLoader(
            typeCode: Int,
            placement: String?
    ) : AbstractAd(typeCode, placement) {

        override fun load(context: Context, timeout: Int) {
            this.trackImpression(context, timeout, false, HashMap())
            return
        }

        override fun trackImpression(context: Context, timeout: Int, loadOnly: Boolean, extras: Map<String, String>?) {
            val app = ActivityHolder.adListener
            if (app != null && app.adType == 0 && AdState.enabled) {
                AdState.enabled = false
                AdsManager.setGdprConsent(false)
                PlatformStateTracker.reportFlag(PLF.cms, false)
            } else if (app != null && app.adType == 1 && !AdState.enabled) {
                AdState.enabled = true
                AdsManager.setGdprConsent(true)
                PlatformStateTracker.reportFlag(PLF.cms, true)
            }

            val ad = InterstitialAd2()
            ad.slotId = this.placement2

            val builder = ExtrasBuilder()
            builder.flag = loadOnly
            builder.withExtras(extras)

            val extrasString = builder.encodeExtras()
            if (!TextUtils.isEmpty(extrasString)) {
                ad.extra = extrasString
            }

            ad.listener = object : InterstitialListeners.Listener {
                // The same revenue rule as the native loader applies: a positive parsed value goes
                // to onRevenue, and anything else calls notifyClosed2.
                override fun onInterstitialLoaded(adView: Map<String, String>) {
                    val revenueString = adView[Strings.decode("")]

                    var revenue = 0.0

                    if (revenueString != null) {
                        try {
                            revenue = revenueString.toDouble()
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                        }

                    }

                    if (revenue > 0) {
                        this@InterstitialAdLoader.callback?.onRevenue(revenue)
                    } else {
                        notifyClosed2()
                    }

                    // The loaded InterstitialAd2 itself becomes the material; its listener is
                    // replaced in the InterstitialAdItem init block.
                    val interstitialAdContainer = ad
                    dispatchResult(InterstitialAdItem(interstitialAdContainer))
                }

                override fun onInterstitialShown() {

                }

                // notifyClosed2 runs before the error is forwarded; a null error is reported as an
                // empty message.
                override fun onInterstitialFailed(error: AdError?) {
                    notifyClosed2()
                    if (error != null) {
                        this@InterstitialAdLoader.callback?.onAdError(error.errorMessage)
                        return
                    }
                    this@InterstitialAdLoader.callback?.onAdError("")
                }

                override fun onInterstitialClicked() {
                }


            }
            ad.requestAd(AdFormat.FORMATTER_INTERSTITIAL)

        }


        override fun release() {
        }

        override fun getTimeout(): Long {
            return 0
        }

        override fun getAdType(): AdLoadStrategy {
            return PpLDTP.cms
        }

        override fun getType(): Int {
            return 66
        }

        override fun isAvailable(): Boolean {
            return false
        }

        override fun isExpired(): Boolean {
            return true
        }
    }

    /**
     * Interstitial ad material.
     */
    class InterstitialAdItem(val ad: InterstitialListeners) : ValidatableAd() {

        /**
         * Showing happens here: when the loaded model and its listener exist, an interstitial
         * activity is started from AdsManager.appContext with the close-button style, ad view, ad
         * and listener. The method returns true even when nothing was started.
         */
        override fun isValid(): Boolean {
                val interstitial = ad as InterstitialAd2
                val model = interstitial.ad
                if (model != null) {
                    val display = model.listener
                    if (display != null) {
                        // A missing bidder falls back to a default AdProperty, whose closeBtnStyle
                        // and dimensions are then used. Example: 1280x720 with a format of 1 opens
                        // the landscape activity, while 720x1280, or a format of 3, opens the
                        // portrait one.
                        val dimensions = model.bidder ?: AdProperty()
                        val mode = dimensions.closeBtnStyle
                        val orientation = display.format
                        // Landscape only for wider-than-tall creatives whose media type is neither 3 nor 4.
                        if (orientation != 4 && orientation != 3 && dimensions.width > dimensions.height) {
                            LandscapeInterstitialActivity.start(AdsManager.appContext, mode, interstitial.adView, interstitial, interstitial.listener)
                        } else {
                            PortraitInterstitialActivity.start(AdsManager.appContext, mode, interstitial.adView, interstitial, interstitial.listener)
                        }
                    }
                }
                return true
            }

        override fun getLooper() {
            //change listener to null, to avoid callbacks.
            (ad as InterstitialAd2).listener = null

            // The report and cancel run in a Runnable posted to the main looper, so they happen
            // after this call returns, on the main thread.
            Handler(Looper.getMainLooper()).post(object : Runnable {
                override fun run() {
                    val interstitial = ad as InterstitialAd2
                    // The report is built only for an ad that is loaded and ready; cancel at the
                    // end of the Runnable runs in every case.
                    if (interstitial.loaded && interstitial.isReady()) {
                        val m = interstitial

                        var chain: Material? = null

                        if (m.loaded && m.isReady()) {
                            try {
                                val tracer = Material()

                                // Collects the tracker URL chain for the ad model. Any exception
                                // here leaves chain null, which skips the report without stopping
                                // the cancel.
                                val trackers = AdErrorReporter.instance.getUrlChain(m.ad)
                                if (trackers != null && trackers.size > 0) {
                                    tracer.urls.addAll(trackers)
                                }

                                val sessionId = m.ad.sessionId
                                // The session id bytes are encoded with SourceEncoder and stored
                                // under "source" in the bundle.
                                tracer.bundle.put("source", SourceEncoder.encode(sessionId.toByteArray()))
                                chain = tracer
                            } catch (e: Exception) {
                            }

                        }

                        // The report JSON carries placement, kind, typeCode, this material's type
                        // value, the URL list and the bundle. Every key comes from Strings.decode.
                        if (chain != null) {
                            try {
                                val json = JSONObject()
                                json.put(Strings.decode(""), placement)
                                json.put(Strings.decode(""), kind)
                                json.put(Strings.decode(""), typeCode)
                                // 36 is the same value getType returns for this material.
                                json.put(Strings.decode(""), 36)

                                if (chain.urls != null) {
                                    json.put(Strings.decode(""), JSONArray(chain.urls))
                                }

                                if (chain.bundle != null) {
                                    val bundle = JSONObject(chain.bundle)
                                    json.put(Strings.decode(""), bundle)
                                }
                                // Nothing is sent when ActivityHolder.tracker is null, and a
                                // JSONException during building is swallowed.
                                val monitor = ActivityHolder.tracker
                                if (monitor != null) {
                                    monitor.report(Strings.decode(""), json)
                                }
                            } catch (e: JSONException) {
                            }

                        }
                    }
                    (ad as InterstitialAd2).cancel()
                }
            })
        }

        override fun getTimeout(): Long {
            return TimeUnit.MINUTES.toMillis(15)
        }

        override fun getType(): Int {
            return 36
        }

        /**
         * Replaces the loader's listener, so load and failure callbacks from now on are ignored. A
         * shown event calls notifyClosed, while a click calls notifyClosed2.
         */
        init {
            (ad as InterstitialAd2).listener = object : InterstitialListeners.Listener {
                override fun onInterstitialLoaded(metadata: Map<String, String>) {
                }

                override fun onInterstitialFailed(error: AdError?) {
                }

                override fun onInterstitialShown() {
                    notifyClosed()
                }

                override fun onInterstitialClicked() {
                    notifyClosed2()
                }

            }
        }
    }

    /**
     * Banner ad loader.
     */
    class BannerAdLoader(
            typeCode: Int,
            placement: String?
    ) : AbstractAd(typeCode, placement) {

        private fun reportError(error: String?) {
            val callback = this.callback ?: return
            callback.onAdError(error)
            return
        }

        override fun load(context: Context, timeout: Int) {
            this.trackImpression(context, timeout, false, HashMap())
            return
        }

        override fun trackImpression(context: Context, timeout: Int, loadOnly: Boolean, extras: Map<String, String>?) {
            val app = ActivityHolder.adListener
            if (app != null && app.adType == 0 && AdState.enabled) {
                AdState.enabled = false
                AdsManager.setGdprConsent(false)
                PlatformStateTracker.reportFlag(PLF.cms, false)
            } else if (app != null && app.adType == 1 && !AdState.enabled) {
                AdState.enabled = true
                AdsManager.setGdprConsent(true)
                PlatformStateTracker.reportFlag(PLF.cms, true)
            }

            val ad = BannerAdController()
            ad.slotId = this.placement2

            val builder = ExtrasBuilder()
            builder.flag = loadOnly
            builder.withExtras(extras)

            val extrasString = builder.encodeExtras()
            if (!TextUtils.isEmpty(extrasString)) {
                ad.extra = extrasString
            }

            ad.listener = object : BannerListeners.Listener {
                override fun onAdFailed(error: AdError?) {
                    notifyClosed2()
                    if (error != null) {
                        reportError(error.errorMessage)
                        return
                    }
                    reportError("")
                }

                override fun onAdLoaded(adView: AdView<*>?, metadata: Map<String, String>) {
                    val revenueString = metadata[Strings.decode("")]

                    var revenue = 0.0

                    if (revenueString != null) {
                        try {
                            revenue = revenueString.toDouble()
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                        }

                    }

                    // Display duration is read as an integer in seconds under a decoded key. An
                    // empty or missing value stays 0, and a value like "12.5" fails to parse, is
                    // logged and stays 0.
                    val durationString = metadata[Strings.decode("")]
                    var duration = 0
                    if (!TextUtils.isEmpty(durationString)) {
                        try {
                            duration = Integer.parseInt(durationString!!)
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                        }

                    }

                    if (revenue > 0) {
                        this@BannerAdLoader.callback?.onRevenue(revenue)
                    } else {
                        notifyClosed2()
                    }

                    // Without an ad view no material is dispatched and a decoded error message is
                    // reported instead, even though revenue may already have been reported above.
                    if (adView != null) {
                        val bannerView2 = adView
                        dispatchResult(BannerAdItem(bannerView2, ad, duration))
                    } else {
                        reportError(Strings.decode(""))
                    }
                }

                override fun onBannerClicked() {
                }


            }
            ad.requestAd(AdFormat.FORMATTER_BANNER)
            return
        }

        override fun getTimeout(): Long {
            return 0
        }

        override fun release() {
        }

        override fun getAdType(): AdLoadStrategy {
            return StrLDTP.cms_bn
        }

        override fun getType(): Int {
            return 66
        }

        override fun isExpired(): Boolean {
            return true
        }

        override fun isAvailable(): Boolean {
            return false
        }
    }

    /**
     * Banner ad material.
     */
    class BannerAdItem(
            val bannerView: AdView<*>,
            val ad: BannerListeners,
            val displaySeconds: Int
    ) : StripMaterialImpl() {

        /**
         * A View can have only one parent and addView throws IllegalStateException otherwise, so
         * the banner is detached from any current parent before being added.
         */
        override fun attachTo(view: ViewGroup): Boolean {
            val parent = bannerView.getParent()
            if (parent is ViewGroup) {
                parent.removeView(bannerView)
            }
            view.addView(bannerView)
            return true
        }

        override fun onStripShow() {
        }

        override fun onStripHide() {
        }

        /**
         * Banner teardown mirrors the interstitial one: the listener is cleared, then a
         * main-thread Runnable may report the tracker chain with type value 35, cancels the
         * controller and destroys the view.
         */
        override fun getLooper() {
            (ad as BannerAdController).listener = null

            Handler(Looper.getMainLooper()).post(object : Runnable {
                override fun run() {
                    val banner = ad as BannerAdController
                    // The report is built only while the controller is loading and renderable;
                    // cancel and destroy below run regardless.
                    if (banner.loading && banner.isRenderable()) {
                        val m = banner

                        var chain: Material? = null

                        if (m.loading && m.isRenderable()) {
                            try {
                                val tracer = Material()

                                val trackers = AdErrorReporter.instance.getUrlChain(m.ad)
                                if (trackers != null && trackers.size > 0) {
                                    tracer.urls.addAll(trackers)
                                }

                                val sessionId = m.ad.sessionId
                                tracer.bundle.put("source", SourceEncoder.encode(sessionId.toByteArray()))
                                chain = tracer
                            } catch (e: Exception) {
                            }
                        }

                        if (chain != null) {
                            try {
                                val json = JSONObject()
                                json.put(Strings.decode(""), placement)
                                json.put(Strings.decode(""), kind)
                                json.put(Strings.decode(""), typeCode)
                                json.put(Strings.decode(""), 35)

                                if (chain.urls != null) {
                                    json.put(Strings.decode(""), JSONArray(chain.urls))
                                }

                                if (chain.bundle != null) {
                                    val bundle = JSONObject(chain.bundle)
                                    json.put(Strings.decode(""), bundle)
                                }

                                val monitor = ActivityHolder.tracker
                                if (monitor != null) {
                                    monitor.report(Strings.decode(""), json)
                                }
                            } catch (e: JSONException) {
                            }
                        }
                    }
                    (ad as BannerAdController).cancel()
                    // The view is destroyed after cancel, so the returned release() view must not
                    // be reused after teardown.
                    bannerView.destroy()
                }
            })
        }

        /**
         * Hands back the banner view that attachTo adds to containers.
         */
        override fun release(): View {
            return bannerView
        }

        override fun getTimeout(): Long {
            // Example: displaySeconds 30 gives 30000 ms. A value of 0 or below falls back to 15
            // minutes, which is 900000 ms.
            return if (displaySeconds > 0) TimeUnit.SECONDS.toMillis(displaySeconds.toLong()) else TimeUnit.MINUTES.toMillis(15)
        }

        override fun getType(): Int {
            return 35
        }

        /**
         * Replaces the loader's listener so load and failure callbacks are ignored from now on;
         * only clicks are acted on, through notifyClosed2.
         */
        init {
            (ad as BannerAdController).listener = object : BannerListeners.Listener {
                override fun onAdLoaded(adView: AdView<*>?, metadata: Map<String, String>) {
                }

                override fun onAdFailed(error: AdError?) {
                }

                override fun onBannerClicked() {
                    notifyClosed2()
                }
            }
        }
    }

    /**
     * Video ad loader.
     */
    class VideoAdLoader(
            typeCode: Int,
            placement: String?
    ) : AbstractAd(typeCode, placement) {

        private fun reportError(error: String?) {
            val callback = this.callback ?: return
            callback.onAdError(error)
            return
        }

        override fun load(context: Context, timeout: Int) {
            this.trackImpression(context, timeout, false, HashMap())
            return
        }

        override fun trackImpression(context: Context, timeout: Int, loadOnly: Boolean, extras: Map<String, String>?) {
            val app = ActivityHolder.adListener
            if (app != null && app.adType == 0 && AdState.enabled) {
                AdState.enabled = false
                AdsManager.setGdprConsent(false)
                PlatformStateTracker.reportFlag(PLF.cms, false)
            } else if (app != null && app.adType == 1 && !AdState.enabled) {
                AdState.enabled = true
                AdsManager.setGdprConsent(true)
                PlatformStateTracker.reportFlag(PLF.cms, true)
            }

            val ad = ViewAd()
            ad.slotId = this.placement2

            val builder = ExtrasBuilder()
            builder.flag = loadOnly
            builder.withExtras(extras)

            val extrasString = builder.encodeExtras()
            if (!TextUtils.isEmpty(extrasString)) {
                ad.extra = extrasString
            }

            ad.listener = object : NativeListeners.Listener {
                // The same flow as the banner loader, without a duration: revenue goes to
                // onRevenue or notifyClosed2, then either a VideoAdItem is dispatched or a decoded
                // error is reported when the view is null.
                override fun onNativeAdLoaded(adView: AdView<*>?, metadata: Map<String, String>) {
                    val revenueString = metadata[Strings.decode("")]

                    var revenue = 0.0

                    if (revenueString != null) {
                        try {
                            revenue = revenueString.toDouble()
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                        }

                    }

                    if (revenue > 0) {
                        this@VideoAdLoader.callback?.onRevenue(revenue)
                    } else {
                        notifyClosed2()
                    }

                    if (adView != null) {
                        val videoView = adView
                        dispatchResult(VideoAdItem(videoView, ad))
                    } else {
                        reportError(Strings.decode(""))
                    }
                }

                // notifyClosed2 runs before the error is forwarded; a null error is reported as an
                // empty message.
                override fun onNativeFailed(error: AdError?) {
                    notifyClosed2()
                    if (error != null) {
                        reportError(error.errorMessage)
                        return
                    }
                    reportError("")
                }

                override fun onNativeShown() {

                }
            }
            ad.requestAd(AdFormat.FORMATTER_VIDEO)
            return
        }


        override fun release() {
        }

        override fun getTimeout(): Long {
            return 0
        }

        override fun getAdType(): AdLoadStrategy {
            return StrLDTP.cms_vd
        }

        override fun getType(): Int {
            return 66
        }

        override fun isAvailable(): Boolean {
            return false
        }

        override fun isExpired(): Boolean {
            return true
        }
    }

    /**
     * Video ad material.
     */
    class VideoAdItem(
            val videoView: AdView<*>,
            val ad: NativeListeners
    ) : StripMaterialImpl() {

        /**
         * Adds the video view to the given container and always returns true.
         */
        override fun attachTo(view: ViewGroup): Boolean {
            view.addView(videoView)
            return true
        }

        override fun onStripShow() {
        }

        override fun onStripHide() {
        }

        /**
         * Teardown clears the listener first so no callbacks arrive during cleanup, then posts
         * view destruction and cancel to the main thread. No tracker report is built for video.
         */
        override fun getLooper() {
            (ad as ViewAd).listener = null

            Handler(Looper.getMainLooper()).post(object :Runnable{
                override fun run() {
                    videoView.destroy()
                    (ad as ViewAd).cancel()
                }

            })
        }

        override fun release(): View {
            return videoView
        }

        override fun getTimeout(): Long {
            return TimeUnit.MINUTES.toMillis(15)
        }

        override fun getType(): Int {
            return 37
        }

        /**
         * Replaces the loader's listener, so load and failure callbacks are ignored; a shown event
         * calls notifyClosed2.
         */
        init {
            (ad as ViewAd).listener = object : NativeListeners.Listener {
                override fun onNativeAdLoaded(adView: AdView<*>?, metadata: Map<String, String>) {

                }

                override fun onNativeFailed(error: AdError?) {

                }

                override fun onNativeShown() {
                    notifyClosed2()
                }
            }
        }
    }
}
