/*
 * Routes IronSource demand-only interstitial callbacks, keyed by instance id, to the
 * InterstitialAd2 and InterstitialPresenter objects held in the two maps. Each callback that does
 * work posts it to the main looper, so map reads, removals and calls into ads and presenters run
 * on the main thread. Load results go to the ad: ready shows it at once, and failure reports an
 * error or a warning. Both are skipped once the ad is dismissed. Opening goes to the presenter,
 * and closing notifies it before both entries for that id are dropped.
 */
package com.gardavio.android.armada.impl.ironsource

import android.os.Handler
import android.os.Looper

import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener

import app.di.Strings
import ad.mediation.AppEventLogger.InterstitialAd2
import ad.mediation.AppEventLogger.InterstitialPresenter

object DemandOnlyInterstitialListener : ISDemandOnlyInterstitialListener {

    val handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * A load callback for an id with no entry here does nothing, so the entry has to exist before
     * the SDK reports the load result.
     */
    val interstitialAds = mutableMapOf<String, InterstitialAd2>()
    val interstitialPresenters = mutableMapOf<String, InterstitialPresenter>()

    /**
     * 插屏加载成功
     */
    override fun onInterstitialAdReady(instanceId: String?) {
        handler.post {
            val ad = interstitialAds[instanceId]
            if (ad != null && !ad.dismissed) {
                // 成功，直接显示
                ad.showAd()
            }
        }
    }

    /**
     * 插屏加载失败
     */
    override fun onInterstitialAdLoadFailed(instanceId: String?, error: IronSourceError?) {
        handler.post {
            val ad = interstitialAds[instanceId]
            if (ad != null && !ad.dismissed) {
                if (error != null) {
                    ad.notifyError(error.errorCode, error.errorMessage)
                } else {
                    ad.notifyWarning(Strings.a(""))
                }
            }
        }
    }

    /**
     * 插屏打开
     */
    override fun onInterstitialAdOpened(instanceId: String?) {
        handler.post {
            interstitialPresenters[instanceId]?.onReady()
        }
    }

    /**
     * 插屏打开失败
     */
    override fun onInterstitialAdShowFailed(instanceId: String?, error: IronSourceError?) {

    }

    /**
     * 插屏点击
     */
    override fun onInterstitialAdClicked(instanceId: String?) {
        handler.post {
            interstitialPresenters[instanceId]?.notifyClosed2()
        }
    }

    /**
     * 插屏关闭
     */
    override fun onInterstitialAdClosed(instanceId: String?) {
        handler.post {
            interstitialPresenters[instanceId]?.notifyClosed()
            interstitialPresenters.remove(instanceId)
            interstitialAds.remove(instanceId)
        }
    }
}
