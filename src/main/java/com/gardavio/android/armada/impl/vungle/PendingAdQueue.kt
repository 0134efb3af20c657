/*
 * Queues Vungle ad loads in one shared instance until SDK initialization reports back. On success
 * each queued load is started, on error each is warned, and in both cases the queue is then
 * emptied.
 */
package com.gardavio.android.armada.impl.vungle

import ad.vungle.adapter.VungleLoadableAd
import app.di.Strings
import com.vungle.warren.InitCallback
import com.vungle.warren.Vungle
import com.vungle.warren.error.VungleException
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Holds ad loads until the Vungle SDK reports the result of its initialization.
 */
class PendingAdQueue private constructor() : InitCallback {

    companion object {
       val instance: PendingAdQueue by lazy { PendingAdQueue() }
    }

    @JvmField
    val pendingCallbacks = CopyOnWriteArrayList<VungleLoadableAd>()

    override fun onSuccess() {
        for (loadableAd in pendingCallbacks) {
            Vungle.loadAd(loadableAd.placement2, loadableAd.loadCallback)
        }
        pendingCallbacks.clear()
    }

    override fun onError(exception: VungleException) {
        for (loadableAd in pendingCallbacks) {
            loadableAd.notifyWarning(Strings.decode(""))
        }
        pendingCallbacks.clear()
    }

    /**
     * Auto-cache events are not used.
     */
    override fun onAutoCacheAdAvailable(placementId: String?) {

    }
}
