/*
 * Reacts to the result of a native ad load for a reward ad. A successful load resets the
 * activity's failure count and, if the activity is still waiting, shows the reward on the main
 * thread. A failed load reports code 2 to the page through the JavaScript bridge.
 */
package app.game.webview

import ad.api.NativeAd2
import app.ads.reward.Loader
import com.lanrero.easyfun.view.game.GameWebViewActivity
import com.lanrero.easyfun.view.game.showIncentive
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope

class IncentiveCallback(
    private val activity: GameWebViewActivity,
    private val placementId: Int?
) : Loader.NativeCallback {

    override fun onNativeLoaded(material: NativeAd2) {
        // The count is reset on every successful load, whether or not the ad is then shown.
        activity.rewardFailCount = 0.0
        // The reward is shown only while the activity waits for it and has none ready, which
        // avoids a second show.
        if (activity.waitingForRewardAd && !activity.rewardReady) {
            // A null placementId throws here, before the try block.
            val incentiveId = placementId!!
            try {
                // The try catches only errors from launching; exceptions thrown inside
                // showIncentive surface in the coroutine instead.
                activity.lifecycleScope.launch(Dispatchers.Main) {
                    activity.showIncentive(incentiveId)
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onFailed() {
        // The page receives onAdDisplayFailed(2).
        activity.jsHandler.notifyAdDisplayFailed(2)
    }
}
