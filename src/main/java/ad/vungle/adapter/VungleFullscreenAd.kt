/*
 * Plays a Vungle placement full screen and turns the SDK's play callbacks for that placement into
 * DialogAd notifications. show starts playback; the shared PlayCallback clears the loadable ad's
 * loaded flag when play ends, so the ad must load again before another show.
 */
package ad.vungle.adapter

import android.content.Context
import ad.mediation.DialogAd
import com.vungle.warren.AdConfig
import com.vungle.warren.PlayAdCallback
import com.vungle.warren.Vungle
import com.vungle.warren.error.VungleException

class VungleFullscreenAd(private val loadableAd: VungleLoadableAd,
                         private val placementId: String) : DialogAd() {

    private val callback = PlayCallback()

    inner class PlayCallback : PlayAdCallback {
        // Set once a reward arrives and never reset, so later ends of this ad skip onDismiss.
        private var rewarded = false

        override fun onAdClick(id: String?) {
            // Every callback compares the id with placementId, so events for other placements are
            // ignored.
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
                loadableAd.loaded = false
                // onDismiss fires only when play ends without a reward; notifyClosed fires in both
                // cases.
                if (!rewarded) {
                    onDismiss()
                }
                notifyClosed()
            }
        }

        override fun onAdRewarded(id: String?) {
            if (placementId == id) {
                rewarded = true
                notifyProgress(0f, "")
            }
        }

        override fun onAdStart(id: String?) {
            if (placementId == id) {
                onReady()
            }
        }

        override fun onError(id: String?, exception: VungleException?) {
            // A failed play ends the ad as onAdEnd does, so the flow is not left waiting.
            onAdEnd(id)
        }
    }

    override fun show(context: Context): Boolean {
        var ok = false
        // Returns true only when the placement is cached and playAd did not throw; any exception
        // leaves false.
        try {
            if (Vungle.canPlayAd(placementId)) {
                Vungle.playAd(placementId, AdConfig(), callback)
                ok = true
            }
        } catch (exception: Exception) {
            // do nothing
        }
        return ok
    }

    override fun getType(): Int  = 30

    override fun getTimeout(): Long = Long.MAX_VALUE

    override fun getLooper() {}
}
