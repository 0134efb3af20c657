/*
 * Loads Facebook Audience Network native ads for the mediation layer, picking either a single
 * NativeAd or a NativeAdsManager batch by the requested count. load installs one inner loader in
 * adLoader. Each loader registers an SDK listener whose success path calls its onAdLoaded2 and
 * whose failure path calls the shared onAdError2. createNativeAdWrapper wraps loaded ads and moves
 * their SDK listener to FacebookNativeListener. Single ads then go to dispatchResult and batches
 * to callback.onAdsLoaded, and release destroys through the loader held in adLoader.
 */
package ads.facebook

import android.content.Context
import android.content.Intent
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AudienceNetworkActivity
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdListener
import com.facebook.ads.NativeAdsManager
import com.gardavio.android.armada.impl.EbLDTP
import ad.api.AdLoadStrategy
import ad.mediation.AbstractAd
import ad.mediation.AdBase
import app.di.Strings

class FacebookAdAdapter(type: Int, placement: String) : AbstractAd(type, placement) {

    /**
     * Holds the loader from the most recent load so that release can reach it. It is null until
     * load runs.
     */
    private var adLoader: AdLoader2? = null

    override fun getAdType(): AdLoadStrategy {
        return EbLDTP.fb
    }

    override fun isAvailable(): Boolean
        = true

    override fun load(context: Context, count: Int) {
        val facebookLoader: AdLoader2
        // A count of 2 or more uses the batch manager with that count. A count of 1, 0 or a
        // negative number falls back to a single NativeAd.
        if (count > 1) {
            facebookLoader = NativeAdsManagerLoader()
        } else {
            facebookLoader = NativeAdLoader()
        }
        adLoader = facebookLoader
        facebookLoader.loadAd(context, count)
    }

    override fun getTimeout(): Long {
        return 10000
    }

    override fun getType(): Int {
        return 2
    }

    override fun release() {
        val loader = adLoader
        if (loader != null) {
            loader.destroyAd()
        }
    }

    override fun launchIntent(context: Context, intent: Intent) {
        // The Audience Network activity is started in its own task
        val component = intent.component
        // The match is by exact class name, so only intents that explicitly target
        // AudienceNetworkActivity get the flags. Intents without a component pass through
        // unchanged.
        if (component != null && component.className == AudienceNetworkActivity::class.java.name) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
        }
        super.launchIntent(context, intent)
    }

    /**
     * Shared shape of the two loading strategies: loadAd starts the request, onAdLoaded2 turns
     * success into results, and destroyAd frees the SDK objects.
     */
    private abstract inner class AdLoader2 {
        abstract fun onAdLoaded2()
        abstract fun loadAd(context: Context, adCount: Int)
        abstract fun destroyAd()

        /**
         * A non-null SDK error goes through notifyError with its code and message. A null error is
         * reported through the callback with an empty message.
         */
        fun onAdError2(error: AdError?) {
            if (error != null) {
                notifyError(error.errorCode, error.errorMessage)
            } else {
                reportError(this@FacebookAdAdapter, "")
            }
        }
    }

    private inner class NativeAdLoader : AdLoader2() {

        /**
         * Set by loadAd and cleared once onAdLoaded2 has handled the result, so a later destroyAd
         * does not touch an ad that has been handed on.
         */
        private var nativeAd: NativeAd? = null

        override fun loadAd(context: Context, adCount: Int) {
            val nativeAd = NativeAd(context, placement2)
            this.nativeAd = nativeAd
            nativeAd.setAdListener(object : NativeAdListener {
                override fun onError(ad: Ad?, error: AdError?) {
                    onAdError2(error)
                }

                override fun onAdLoaded(ad: Ad?) {
                    onAdLoaded2()
                }

                override fun onAdClicked(ad: Ad?) {

                }

                override fun onLoggingImpression(ad: Ad?) {

                }

                override fun onMediaDownloaded(ad: Ad?) {

                }
            })

            // An exception thrown synchronously by loadAd becomes an error made of the exception's
            // simple class name and its message, for example "IllegalStateException boom".
            try {
                nativeAd.loadAd()
            } catch (e: Exception) {
                reportError(this@FacebookAdAdapter, e.javaClass.simpleName + " " + e.message)
            }

        }

        override fun onAdLoaded2() {
            val loadedAd: NativeAdWrapper?
            val nativeAd = nativeAd
            if (nativeAd != null) {
                // createNativeAdWrapper returns null when the SDK says the ad is not loaded. In
                // that case the error is reported and the NativeAd is destroyed, because no
                // wrapper will own it.
                loadedAd = createNativeAdWrapper(this@FacebookAdAdapter, nativeAd)
                if (loadedAd != null) {
                    dispatchResult(loadedAd)
                } else {
                    reportError(this@FacebookAdAdapter, Strings.decode(""))
                }
                if (loadedAd == null) try {
                    // A NullPointerException from destroy is caught and printed, so a cleanup
                    // failure does not abort the load callback.
                    nativeAd.destroy()
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                }

                this.nativeAd = null
            } else {
                // Reached when the field is already null, for example after destroyAd cleared it
                // before the SDK callback fired.
                reportError(this@FacebookAdAdapter, Strings.decode(""))
            }
            this.nativeAd = null
        }


        override fun destroyAd() {
            try {
                nativeAd?.destroy()
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }

            nativeAd = null
        }
    }

    private inner class NativeAdsManagerLoader : AdLoader2() {
        private var adsManager: NativeAdsManager? = null

        override fun loadAd(context: Context, adCount: Int) {
            // adCount tells the manager how many ads to request.
            adsManager = NativeAdsManager(context, placement2, adCount)
            adsManager?.setListener(object : NativeAdsManager.Listener {
                override fun onAdError(error: AdError?) {
                    onAdError2(error)
                }

                override fun onAdsLoaded() {
                    onAdLoaded2()
                }
            })

            try {
                adsManager?.loadAds()
            } catch (e: Exception) {
                reportError(this@FacebookAdAdapter, e.javaClass.simpleName + " " + e.message)
            }

        }

        override fun onAdLoaded2() {
            val manager = adsManager
            if (manager == null) {
                reportError(this@FacebookAdAdapter, Strings.decode(""))
                return
            }

            // Takes up to uniqueNativeAdCount ads. If the manager runs out early, the caught
            // ArrayIndexOutOfBoundsException ends the loop with the ads collected so far. For
            // example, a count of 3 with only 2 handed out yields those 2.
            var count = manager.uniqueNativeAdCount
            val ads = mutableListOf<AdBase>()
            while (count-- > 0) {
                val facebookNativeAD: NativeAd
                try {
                    facebookNativeAD = manager.nextNativeAd()
                } catch (e: ArrayIndexOutOfBoundsException) {
                    e.printStackTrace()
                    break
                }
                // Ads the SDK reports as not loaded are skipped instead of failing the whole
                // batch.
                val ad = createNativeAdWrapper(this@FacebookAdAdapter, facebookNativeAD)
                if (ad != null) {
                    ads.add(ad)
                }

            }

            if (ads.isNotEmpty()) {
                // With no callback the collected ads are neither tagged nor delivered, and no
                // error is reported.
                if (callback != null) {
                    // Tag each loaded ad with this adapter's type, slot and placement
                    for (base in ads) {
                        base.typeCode = getType()
                        base.kind = type
                        base.placement = placement2
                    }
                    callback?.onAdsLoaded(ads)
                }
            } else {
                // An empty result is reported as a single error, whether it comes from zero unique
                // ads or from all of them being skipped.
                reportError(this@FacebookAdAdapter, Strings.decode(""))
            }

        }

        override fun destroyAd() {
            // Only detaches the listener so that late SDK events no longer reach this loader. The
            // manager itself is kept.
            adsManager?.setListener(null)
        }
    }

    companion object {

        /**
         * Returns null for a null or not yet loaded ad. For a loaded ad it re-registers the SDK
         * listener as a FacebookNativeListener around the wrapper, replacing the loader's listener
         * so later ad events go to the wrapper.
         */
        private fun createNativeAdWrapper(adapter: FacebookAdAdapter, ad: NativeAd?): NativeAdWrapper? {
            var nativeAdWrapper: NativeAdWrapper? = null
            if (ad != null && ad.isAdLoaded) {
                nativeAdWrapper = NativeAdWrapper(ad)
                ad.setAdListener(FacebookNativeListener(nativeAdWrapper))
            }
            return nativeAdWrapper
        }

        /**
         * With no callback the message is dropped.
         */
        private fun reportError(adapter: FacebookAdAdapter, error: String) {
            adapter.callback?.onAdError(error)
        }

    }
}
