/*
 * Passes onReady to a replaceable delegate and drops it while the delegate is null.
 */
package app.ads.reward

import ad.api.AdLoadListener

class ForwardingCallback(var delegate: AdLoadListener?) : AdLoadListener {
    override fun onReady() {
        delegate?.onReady()
    }
}
