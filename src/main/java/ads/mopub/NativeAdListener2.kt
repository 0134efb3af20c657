/*
 * Receives MoPub native load results for a MoPubNativeLoader. A loaded ad is wrapped in
 * MoPubNativeAd with a NativeEventForwarder attached before dispatch, and a failure reaches the
 * loader's callback as text.
 */
package ads.mopub

import com.mopub.nativeads.MoPubNative
import com.mopub.nativeads.NativeAd
import com.mopub.nativeads.NativeErrorCode

class NativeAdListener2(val loader: MoPubNativeLoader) :
    MoPubNative.MoPubNativeNetworkListener {
    override fun onNativeLoad(nativeAd: NativeAd?) {
        val ad = MoPubNativeAd(nativeAd!!)
        nativeAd.setMoPubNativeEventListener(NativeEventForwarder(ad))
        loader.dispatchResult(ad)
    }

    override fun onNativeFail(errorCode: NativeErrorCode?) {
        // A null error code still reaches the callback, with the fallback message.
        val msg = errorCode?.toString() ?: ""
        loader.callback?.onAdError(msg)
    }
}
