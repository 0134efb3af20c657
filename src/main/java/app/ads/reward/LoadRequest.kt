/*
 * Groups the listeners and objects of one ad request so that they can all be dropped together when
 * the request ends.
 */
package app.ads.reward

import android.content.Context
import java.lang.ref.WeakReference

/**
 * One pending request of [ArmadaManager2] for placement [id]: the forwarding wrappers around the
 * caller's load and show listeners ([owner], [config]), the caller's [callback], and for an
 * incentive show the progress wrapper ([session]) and the context it shows in ([contextRef]).
 * ArmadaManager2.finish nulls them all, which cuts late events off from the caller.
 */
class LoadRequest(
    val id: Int,
    var owner: ForwardingCallback?,
    var config: ForwardingCloseCallback?,
    var callback: Loader.Listener?
) {
    var session: ForwardingProgressListener? = null

    /**
     * Weak so that a pending request never keeps the showing screen alive; get() returns null once
     * that context is collected.
     */
    var contextRef: WeakReference<Context>? = null

    /** The request object handed to the SDK for this id, if any; dropped by finish. */
    var request: Any? = null
}
