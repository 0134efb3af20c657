/*
 * Base for Vungle ads that loads a placement and tells subclasses through onLoaded. loaded and
 * loading guard LoadCallback, which acts only while a load is running for placement2. load checks
 * the cache and SDK state, aligns Vungle consent with AdState's listener, then reports a cached
 * ad, calls Vungle.loadAd, or queues itself in PendingAdQueue until the SDK is initialized.
 */
package ad.vungle.adapter

import android.content.Context
import app.di.Strings
import ad.mediation.AbstractAd
import ad.mediation.AdState
import ad.mediation.PlatformStateTracker
import com.gardavio.android.armada.impl.PLF
import com.gardavio.android.armada.impl.vungle.PendingAdQueue
import com.vungle.warren.LoadAdCallback
import com.vungle.warren.Vungle
import com.vungle.warren.error.VungleException

abstract class VungleLoadableAd(type: Int, placementId: String)
    : AbstractAd(type, placementId) {

    val loadCallback = LoadCallback()

    // 内部辅助标识是否已经加载完成以及是否正在 loadAd
    var loaded = false
    var loading = false

    inner class LoadCallback : LoadAdCallback {
        override fun onAdLoad(id: String?) {
            // Callbacks arriving for another placement, or after the load ended, are dropped.
            if (placement2 == id && loading) {
                loaded = true
                loading = false
                onLoaded()
            }
        }

        override fun onError(id: String?, exception: VungleException?) {
            if (placement2 == id && loading) {
                loading = false
                val error = Strings.get("")
                // The error goes only to callback, which may be null.
                callback?.onAdError(error)
            }
        }
    }

    override fun load(context: Context, loadCount: Int) {
        var isCached = false
        var isInitialized = false
        try {
            isCached = Vungle.canPlayAd(placement2)
            isInitialized = Vungle.isInitialized()
        } catch (exception: Exception) {
            // A failing SDK query ends the load here, before loading is set.
            notifyException(exception)
            return
        }

        loading = true

        try {
            val adListener = AdState.adListener

            // 0 对应不同意个性化广告 1 对应同意
            if (adListener?.adType == 0 && Vungle.getConsentStatus() != Vungle.Consent.OPTED_OUT) {
                Vungle.updateConsentStatus(Vungle.Consent.OPTED_OUT, Strings.get(""))
                PlatformStateTracker.reportFlag(PLF.vg, false)
            } else if (adListener?.adType == 1 && Vungle.getConsentStatus() != Vungle.Consent.OPTED_IN) {
                Vungle.updateConsentStatus(Vungle.Consent.OPTED_IN, Strings.get(""))
                PlatformStateTracker.reportFlag(PLF.vg, true)
            }
        } catch (exception: Exception) {
            // do nothing
        }

        // Three cases: cached but not yet marked loaded calls onLoaded at once; not cached
        // requests or queues; cached and already loaded only clears loading and warns.
        if (!loaded && isCached) {
            // 缓存有实际上也认为是已经可用了
            loaded = true
            loading = false
            onLoaded()
        } else if (!isCached) {
            // 缓存无 则直接触发请求
            if (isInitialized) {
                // 已经初始化了 可以执行 loadAd 否则就是挂起
                Vungle.loadAd(placement2, loadCallback)
            } else {
                // 未完成初始化 执行等待队列
                PendingAdQueue.instance.pendingCallbacks.add(this)
            }
        } else {
            loading = false
            val warning = Strings.get("")
            notifyWarning(warning)
        }
    }

    override fun release() {}

    override fun isAvailable(): Boolean = false

    override fun getType(): Int = 21

    override fun getTimeout(): Long = 0

    override fun onReady() {}

    abstract fun onLoaded()
}
