/*
 * Checks whether a Vungle placement is cached and, if so, plays it muted at once. isValid returns
 * that check's result, while the play callbacks for the placement report start through onReady,
 * clicks through notifyClosed2, and end or error through notifyClosed after clearing ppTask's
 * loaded flag.
 */
package ad.vungle.adapter

import ad.mediation.ValidatableAd
import com.vungle.warren.AdConfig
import com.vungle.warren.PlayAdCallback
import com.vungle.warren.Vungle
import com.vungle.warren.error.VungleException

/**
 * 扩展一个非回调方式获取到视频广告是否缓存的 Ad
 */
class VungleMutedAd(private val placementId: String,
                    private val ppTask: PpTask)
    : ValidatableAd() {

    override fun getType(): Int = 42

    override fun getLooper() {}

    override fun isValid(): Boolean {
        var ok: Boolean

        try {
            // An exception while checking counts as not cached, so nothing plays.
            ok = Vungle.canPlayAd(placementId)
        } catch (exception: Exception) {
            ok = false
            exception.printStackTrace()
        }

        if (ok) {
            // 是否有效则马上触发播放 按照回调来认为是否关闭和展示
            var config = AdConfig()
            config.setMuted(true)
            // playAd is outside the try, and each true result starts a new playback with its own
            // callback object.
            Vungle.playAd(placementId, config, object : PlayAdCallback {
                override fun onAdClick(id: String?) {
                    if (placementId == id) {
                        notifyClosed2()
                    }
                }

                override fun onAdEnd(id: String?, completed: Boolean, clicked: Boolean) {
                    // Ignore
                }

                override fun onAdLeftApplication(id: String?) {
                    // Ignore
                }

                override fun onAdEnd(id: String?) {
                    if (placementId == id) {
                        ppTask.loaded = false
                        notifyClosed()
                    }
                }

                override fun onAdRewarded(id: String?) {
                    // Ignore
                }

                override fun onAdStart(id: String?) {
                    if (placementId == id) {
                        onReady()
                    }
                }

                override fun onError(id: String?, exception: VungleException?) {
                    // An error ends the ad as onAdEnd does, so the closed notice still fires.
                    onAdEnd(id)
                }
            })
            return ok
        } else {
            return  ok
        }
    }
}
