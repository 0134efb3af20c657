/*
 * Passes onShown to a replaceable delegate and ignores it while the delegate is null.
 */
package app.ads.reward

import ad.api.AdShowListener

class ForwardingCloseCallback(var delegate: AdShowListener?) : AdShowListener {
    override fun onShown() {
        delegate?.onShown()
    }
}
