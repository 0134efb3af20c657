/*
 * Wraps a Google Mobile Ads RewardedVideoAd as a DialogAd that can play only after loading.
 */
package ad.mediation

import android.content.Context
import com.google.android.gms.ads.reward.RewardedVideoAd

/**
 * A rewarded video that AdSession.RewardedAdLoader has loaded; shown when the caller asks for it.
 */
class RewardedAdItem(val rewardedAd: RewardedVideoAd) : DialogAd() {

    override fun getType() = 4

    override fun getLooper() {}

    override fun show(context: Context): Boolean {
        // While the video is not loaded, show displays nothing and returns false.
        if (!rewardedAd.isLoaded) {
            return false
        }
        rewardedAd.show()
        return true
    }

}
