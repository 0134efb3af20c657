/*
 * Relays progress and finish events to a replaceable delegate. Both are silently dropped while the
 * delegate is null.
 */
package app.ads.reward

import ad.api.ProgressCallback

class ForwardingProgressListener(var delegate: ProgressCallback?) : ProgressCallback {
    override fun onProgress(progress: Float, message: String?) {
        delegate?.onProgress(progress, message)
    }
    override fun onFinished() {
        delegate?.onFinished()
    }
}
