/*
 * Loads an AppLovin interstitial for the mediation layer through the SDK's ad service. load mutes
 * the SDK, syncs AppLovin's consent flag with AdState's listener, then requests the next ad for
 * the placement2 zone. A non-null ad is wrapped in AppLovinInterstitialAd2 and dispatched. A null
 * ad becomes an onAdError, and a failure code goes to onStepProgress.
 */
package ads.applovin

import android.content.Context
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdLoadListener
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.gardavio.android.armada.impl.PLF
import com.gardavio.android.armada.impl.PpLDTP
import ad.api.AdLoadStrategy
import ad.mediation.AbstractAd
import ad.mediation.PlatformStateTracker as AdPreferences
import ad.mediation.AdState
import app.di.Strings

internal class AppLovinInterstitialAdapter(type: Int, placement: String) : AbstractAd(type, placement) {

    override fun getAdType(): AdLoadStrategy {
        return PpLDTP.alv
    }

    override fun isAvailable(): Boolean
        = false

    override fun load(context: Context, count: Int) {
        val instance = AppLovinSdk.getInstance(context)
        instance.settings.setMuted(true)

        // Bring AppLovin's consent flag in line with the stored choice
        val currentAdContainer = AdState.adListener
        // With adType 0, consent that AppLovin still holds is cleared and reported. With adType 1,
        // missing consent is granted and reported. A null listener or a flag that already matches
        // leaves everything as it is.
        if (currentAdContainer != null && currentAdContainer.adType == 0 && AppLovinPrivacySettings.hasUserConsent(AdState.context)) {
            AppLovinPrivacySettings.setHasUserConsent(false, AdState.context)
            AdPreferences.reportFlag(PLF.alv, false)
        } else if (currentAdContainer != null && currentAdContainer.adType == 1 && !AppLovinPrivacySettings.hasUserConsent(AdState.context)) {
            AppLovinPrivacySettings.setHasUserConsent(true, AdState.context)
            AdPreferences.reportFlag(PLF.alv, true)
        }

        // The SDK is fetched again from the same context, and its ad service performs the zone
        // request.
        val sdk = AppLovinSdk.getInstance(context)
        val adService = sdk.adService
        adService.loadNextAdForZoneId(placement2, object : AppLovinAdLoadListener {
             override fun adReceived(appLovinAd: AppLovinAd?) {
                // adReceived may deliver null. Only a real ad is dispatched, and otherwise the
                // failure is reported as an error string.
                if (appLovinAd != null) {
                    dispatchResult(AppLovinInterstitialAd2(appLovinAd))
                } else {
                    callback?.onAdError(Strings.decode(""))
                }
            }

            override fun failedToReceiveAd(i: Int) {
                // The AppLovin failure code is forwarded as step progress, and it is dropped when
                // no callback is set.
                callback?.onStepProgress(i)
            }
        })
    }

    override fun getTimeout(): Long {
        return 0
    }

    override fun getType(): Int {
        return 20
    }

    override fun release() {

    }

}
