// Stand-in for the MoPub SDK (com.mopub:mopub-sdk: init, consent, banner, interstitial and native parts), which no
// registry serves: only the members the project calls. Initialization succeeds; without MoPub's ad server every load
// ends in the listener's failure callback with a no-fill code, posted to the main thread.
package com.mopub.nativeads;

import android.view.View;

/** A loaded native ad handed to MoPubNativeNetworkListener.onNativeLoad. */
public class NativeAd {
    public interface MoPubNativeEventListener {
        void onImpression(View view);

        void onClick(View view);
    }

    private BaseNativeAd baseNativeAd;
    private MoPubNativeEventListener eventListener;

    NativeAd(BaseNativeAd baseNativeAd) {
        this.baseNativeAd = baseNativeAd;
    }

    public BaseNativeAd getBaseNativeAd() {
        return baseNativeAd;
    }

    /**
     * Kept but never called here; the SDK calls it when the ad is seen or tapped.
     */
    public void setMoPubNativeEventListener(MoPubNativeEventListener listener) {
        eventListener = listener;
    }

    public void destroy() {
        if (baseNativeAd != null) baseNativeAd.destroy();
        baseNativeAd = null;
        eventListener = null;
    }
}
