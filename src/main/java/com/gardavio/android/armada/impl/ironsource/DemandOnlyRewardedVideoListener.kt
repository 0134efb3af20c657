/*
 * Routes IronSource demand-only rewarded video callbacks, keyed by instance id, to the
 * RewardedVideoAd2 and RewardedVideoPresenter objects held in two maps. Each callback that does
 * work is posted to the main looper, so the maps and objects are touched only on the main thread.
 * A successful load shows the ad at once, and a failed one reports an error; both happen only
 * while the ad is not dismissed. The rewarded callback sets the presenter's shown flag. The close
 * callback reads that flag to decide whether onDismiss runs before notifyClosed, then drops both
 * entries for the id.
 */
package com.gardavio.android.armada.impl.ironsource

import android.os.Handler
import android.os.Looper

import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener

import ad.mediation.AppEventLogger.RewardedVideoAd2
import ad.mediation.AppEventLogger.RewardedVideoPresenter

object DemandOnlyRewardedVideoListener : ISDemandOnlyRewardedVideoListener {

    val handler by lazy { Handler(Looper.getMainLooper()) }
    val rewardedAds = mutableMapOf<String, RewardedVideoAd2>()
    val rewardedPresenters = mutableMapOf<String, RewardedVideoPresenter>()

    override fun onRewardedVideoAdLoadSuccess(instanceId: String?) {
        handler.post {
            val ad = rewardedAds[instanceId]
            if (ad != null && !ad.dismissed) {
                // 成功，直接显示
                ad.showAd()
            }
        }
    }

    override fun onRewardedVideoAdLoadFailed(instanceId: String?, error: IronSourceError?) {
        handler.post {
            val ad = rewardedAds[instanceId]
            if (ad != null && !ad.dismissed) {
                if (error == null) {
                    ad.callback?.onAdError("")
                } else {
                    ad.notifyError(error.errorCode, error.errorMessage)
                }
            }
        }
    }

    override fun onRewardedVideoAdOpened(instanceId: String?) {
        handler.post {
            rewardedPresenters[instanceId]?.onReady()
        }
    }

    override fun onRewardedVideoAdClosed(instanceId: String?) {
        handler.post {
            rewardedPresenters[instanceId]?.let {
                // In this listener, shown is set only by onRewardedVideoAdRewarded. So a close
                // with no earlier reward on this presenter calls onDismiss first.
                if (!it.shown) {
                    it.onDismiss()
                }
                it.notifyClosed()
            }
            rewardedPresenters.remove(instanceId)
            rewardedAds.remove(instanceId)
        }
    }

    override fun onRewardedVideoAdShowFailed(instanceId: String?, error: IronSourceError?) {
    }

    override fun onRewardedVideoAdRewarded(instanceId: String?) {
        handler.post {
            rewardedPresenters[instanceId]?.notifyClosed2()
            rewardedPresenters[instanceId]?.let {
                it.notifyProgress(0f, "")
                it.shown = true
            }
        }
    }

    override fun onRewardedVideoAdClicked(instanceId: String?) {
    }
}
