/*
 * Reacts the same way whether the splash popup loads or fails. It logs the slot's davinciId when
 * debugging is on, cancels any queued message with what 1 on the activity's handler, then animates
 * the splash button in.
 */
package app.ui

import android.util.Log
import ad.api.CloseableAd
import app.ads.reward.Loader
import app.config.AppConfig
import com.lanrero.easyfun.view.SplashActivity
import com.dorvitec.business.wwkk

class SplashPopupCallback(
    private val activity: SplashActivity,
    private val popupRequest: AppConfig.MaterialSlot?) : Loader.BannerCallback {

    override fun onLoaded(material: CloseableAd) {
        // popupRequest may be null, in which case the log shows null.
        val message = "fetch popup onSuccess ${popupRequest?.davinciId}"
        if (wwkk.debugEnabled) {
            Log.i("WKBASE", message)
        }

        activity.handler.removeMessages(1)
        SplashActivity.animateButtonIn(activity)
    }

    override fun onFailed() {
        val message = "fetch popup failed ${popupRequest?.davinciId}"
        if (wwkk.debugEnabled) {
            Log.i("WKBASE", message)
        }

        activity.handler.removeMessages(1)
        SplashActivity.animateButtonIn(activity)
    }
}
