/*
 * Loads a Facebook Audience Network interstitial for the mediation layer. load stores a new
 * InterstitialAd in the interstitialAd field, attaches a listener for the load outcome and starts
 * the request. On success the loaded ad is wrapped in FacebookInterstitialAd and its listener is
 * swapped to FacebookInterstitialListener before dispatchResult. On error the stored ad is
 * destroyed and the code is reported both as an error and as an event. release detaches and
 * destroys whatever ad the field holds.
 */
package ads.facebook

import android.content.Context
import android.content.Intent
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AudienceNetworkActivity
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.gardavio.android.armada.impl.PpLDTP
import ad.api.AdLoadStrategy
import ad.mediation.AbstractAd
import app.di.Strings

internal class FacebookInterstitialAdapter(type: Int, placement: String) : AbstractAd(type, placement) {

    private var interstitialAd: InterstitialAd? = null

    override fun getAdType(): AdLoadStrategy {
        return PpLDTP.fb
    }

    override fun isAvailable(): Boolean
        = true

    override fun load(context: Context, count: Int) {
        val interstitialAd = InterstitialAd(context, placement2)
        this.interstitialAd = interstitialAd

        interstitialAd.setAdListener(object : InterstitialAdListener {
            override fun onError(ad: Ad, error: AdError) {
                val interstitial = this@FacebookInterstitialAdapter.interstitialAd
                // The identity check keeps an error from a different ad from destroying the one
                // currently stored in the field.
                if (ad === interstitial && interstitial != null) {
                    interstitial.destroy()
                    this@FacebookInterstitialAdapter.interstitialAd = null
                }

                // The code is sent twice: once with its message through notifyError, and once as
                // an event through notifyEvent.
                notifyError(error.errorCode, error.errorMessage)
                notifyEvent(Strings.decode(""), error.errorCode)
            }


            override fun onAdLoaded(ad: Ad?) {
                var storyAd: FacebookInterstitialAd? = null
                // Reads the field instead of the callback's ad, so nothing is dispatched if the
                // field was cleared or the SDK reports the ad as not loaded.
                this@FacebookInterstitialAdapter.interstitialAd?.let {
                    if (it.isAdLoaded) {
                        storyAd = FacebookInterstitialAd(it)
                        // Swapping listeners hands later display and click events to the wrapper,
                        // and this load listener stops receiving them.
                        it.setAdListener(FacebookInterstitialListener(storyAd!!))
                    }
                }

                if (storyAd != null) {
                    dispatchResult(storyAd!!)
                } else {
                    // A load callback with no usable ad is turned into an error instead of a
                    // silent success.
                    callback?.onAdError(Strings.decode(""))
                }

            }

            override fun onAdClicked(ad: Ad) {

            }

            override fun onLoggingImpression(ad: Ad) {

            }

            override fun onInterstitialDisplayed(ad: Ad?) {

            }

            override fun onInterstitialDismissed(ad: Ad?) {

            }
        })

        interstitialAd.loadAd()
    }

    override fun getTimeout(): Long {
        return 10000
    }

    override fun getType(): Int {
        return 2
    }

    override fun release() {
        // The listener is detached before destroy so that no further SDK events reach this adapter
        // or the wrapper.
        interstitialAd?.setAdListener(null)
        interstitialAd?.destroy()
    }

    override fun launchIntent(context: Context, intent: Intent) {
        // The Audience Network activity is started in its own task
        if (intent.component != null) {
            val component = intent.component
            if (component?.className == AudienceNetworkActivity::class.java.name) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
            }
        }
        super.launchIntent(context, intent)
    }


}
