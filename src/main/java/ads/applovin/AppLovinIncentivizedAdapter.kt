/*
 * Loads an AppLovin incentivized interstitial for the mediation layer. load mutes the SDK and
 * brings AppLovin's consent flag in line with AdState before it preloads. A received ad is wrapped
 * in AppLovinRewardedAd and handed to dispatchResult. A failure code goes to the callback's
 * onStepProgress.
 */
package ads.applovin

import android.content.Context
import com.applovin.adview.AppLovinIncentivizedInterstitial
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdLoadListener
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.gardavio.android.armada.impl.IcLDTP
import com.gardavio.android.armada.impl.PLF
import ad.api.AdLoadStrategy
import ad.mediation.AbstractAd
import ad.mediation.PlatformStateTracker as AdPreferences
import ad.mediation.AdState

internal class AppLovinIncentivizedAdapter(type: Int, placement: String) : AbstractAd(type, placement) {

    override fun getAdType(): AdLoadStrategy {
        return IcLDTP.alv
    }

    override fun isAvailable(): Boolean
        = false

    override fun load(context: Context, count: Int) {
        val appLovinSdk = AppLovinSdk.getInstance(context)
        appLovinSdk.settings.setMuted(true)

        // Bring AppLovin's consent flag in line with the stored choice
        val currentAdContainer = AdState.adListener
        // When the listener's adType is 0 but AppLovin still holds consent, consent is cleared and
        // the new value is reported. A null listener, a flag that already matches, or any other
        // adType changes nothing.
        if (currentAdContainer != null && currentAdContainer.adType == 0 && AppLovinPrivacySettings.hasUserConsent(AdState.context)) {
            AppLovinPrivacySettings.setHasUserConsent(false, AdState.context)
            AdPreferences.reportFlag(PLF.alv, false)
        } else if (currentAdContainer != null && currentAdContainer.adType == 1 && !AppLovinPrivacySettings.hasUserConsent(AdState.context)) {
            AppLovinPrivacySettings.setHasUserConsent(true, AdState.context)
            AdPreferences.reportFlag(PLF.alv, true)
        }

        // A new ad object is created on each load for the placement2 zone. preload delivers its
        // outcome asynchronously through the listener below.
        val incentivizedAd = AppLovinIncentivizedInterstitial.create(placement2, appLovinSdk)
        incentivizedAd.preload(object : AppLovinAdLoadListener {
            override fun adReceived(appLovinAd: AppLovinAd?) {
                dispatchResult(AppLovinRewardedAd(incentivizedAd))
            }

            override fun failedToReceiveAd(i: Int) {
                // The AppLovin error code goes to onStepProgress, not onAdError. With a null
                // callback the failure is dropped.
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
