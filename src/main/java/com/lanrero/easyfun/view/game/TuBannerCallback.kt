/*
 * Handles the outcome of a banner load for the game activity. Both callbacks first set the shared
 * reporter to an AnalyticsTracker if none is set yet, then report the outcome for adId. On
 * success, the material view is made visible with 10 dp of top padding, and the item renders into
 * it and is stored as bannerView. On failure, the padding and bannerView are cleared, and a
 * coroutine waits 2000 ms, increments elapsedSeconds and calls updateBanner on the main thread.
 */
package com.lanrero.easyfun.view.game

import android.util.Log
import androidx.lifecycle.lifecycleScope
import app.ads.reward.Loader
import app.analytics.session.AnalyticsTracker
import app.livedata.dpToPx
import app.livedata.toVisible
import ad.api.VideoAd
import com.dorvitec.business.wwkk
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import analytics.report.reportLoaded

class TuBannerCallback(
   private val adId: Int,
   private val activity: GameWebViewActivity
) : Loader.RewardCallback {

   override fun onRewarded(material: VideoAd) {
      // Install the shared reporter singleton on first use
      if (wwkk.reporter == null) {
         var instance = AnalyticsTracker.instance
         if (instance == null) {
            // Checking again inside the lock stops two threads that both saw null from each
            // creating a tracker.
            synchronized(AnalyticsTracker) {
               instance = AnalyticsTracker.instance
               if (instance == null) {
                  instance = AnalyticsTracker()
                  AnalyticsTracker.instance = instance
               }
            }
         }
         wwkk.reporter = instance
      }
      wwkk.reporter!!.reportLoaded(adId, null)

      activity.binding.materialView.toVisible()
      activity.binding.materialView.setPadding(0, 10.dpToPx, 0, 0)

      val message = "load tu onSuccess: ${adId}, gameName: ${activity.gameName}"
      if (wwkk.debugEnabled) Log.i("TU", message)
      material.renderIn(activity.binding.materialView)
      activity.bannerView = material
   }

   override fun onFailed() {
      // Install the shared reporter singleton on first use
      if (wwkk.reporter == null) {
         var instance = AnalyticsTracker.instance
         if (instance == null) {
            synchronized(AnalyticsTracker) {
               instance = AnalyticsTracker.instance
               if (instance == null) {
                  instance = AnalyticsTracker()
                  AnalyticsTracker.instance = instance
               }
            }
         }
         wwkk.reporter = instance
      }
      wwkk.reporter!!.logCodeEvent(adId, null)
      val message = "load tu onFailed: ${adId}, gameName: ${activity.gameName}"
      if (wwkk.debugEnabled) Log.i("TU", message)

      activity.binding.materialView.setPadding(0, 0, 0, 0)
      activity.bannerView = null

      // Retry after a pause, counting the attempt once the pause is over
      activity.lifecycleScope.launch {
         delay(2000)
         activity.elapsedSeconds++
         withContext(Dispatchers.Main) {
            activity.updateBanner()
         }
      }
   }
}
