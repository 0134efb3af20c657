/*
 * Handles the result of preparing a native incentive ad for one slot of ArmadaManager2. Success
 * needs the slot holder, a non-null context from its contextRef and a view from getView. With all
 * three, it attaches the stored listeners and the holder's session as interaction listener, and
 * calls canShow with that context. It may then report a shown event and passes the view to the
 * slot's NativeCallback. Every other path ends in that callback's onFailed, and debug mode logs
 * both outcomes.
 */
package app.ads.reward

import android.util.Log
import ad.api.LoadCallback
import app.analytics.session.AnalyticsTracker
import com.dorvitec.business.wwkk
import analytics.report.reportShown

class ShowIncentiveCallback(
    val host: ArmadaManager2,
    val adSlot: Int,
    val reportEnabled: Boolean,
    val placement: String
) : LoadCallback {
    override fun onSuccess() {
        if (wwkk.debugEnabled) Log.e("WKBASE", "reward-> showIncentive onFinished")
        // The callback is cast to the native variant. If the slot has none, every later
        // notification becomes a no-op.
        val cb = host.callbackOf(adSlot) as Loader.NativeCallback?
        host.holders[adSlot]?.let { h ->
            if (h.contextRef?.get() != null) {
                // The reference is read again into a local, so the null check and canShow use the
                // same value rather than the one tested above.
                val c = h.contextRef?.get()
                val view = host.getView(adSlot)
                if (view != null && c != null) {
                    val l1 = host.getFirstListener(adSlot)
                    val l2 = host.getSecondListener(adSlot)
                    val interactionSink = host.holders[adSlot]?.session
                    view.apply {
                        l1?.let { addLoadListener(it) }
                        l2?.let { addShowListener(it) }
                        // The holder's session becomes the interaction listener only when one
                        // exists. Otherwise the view keeps whatever it had.
                        interactionSink?.let { setInteractionListener(it) }
                        canShow(c)
                    }
                    if (reportEnabled) {
                        // Lazily create the shared tracker on first use
                        if (wwkk.reporter == null) {
                            var instance = AnalyticsTracker.instance
                            if (instance == null) {
                                synchronized(AnalyticsTracker.Companion) {
                                    instance = AnalyticsTracker.instance
                                    if (instance == null) {
                                        instance = AnalyticsTracker()
                                        AnalyticsTracker.instance = instance
                                    }
                                }
                            }
                            wwkk.reporter = instance
                        }
                        wwkk.reporter!!.reportShown(adSlot, placement)
                    }
                    cb?.onNativeLoaded(view)
                } else {
                    cb?.onFailed()
                }
                // Leaving here means the fallback onFailed below runs only when the holder is
                // missing or its context is null.
                return
            }
        }
        cb?.onFailed()
    }
    override fun onFailed() {
        if (wwkk.debugEnabled) Log.e("WKBASE", "reward-> showIncentive onFailed")
        (host.callbackOf(adSlot) as Loader.NativeCallback?)?.onFailed()
    }
}
