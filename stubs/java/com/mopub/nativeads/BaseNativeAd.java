// Stand-in for the MoPub SDK (com.mopub:mopub-sdk: init, consent, banner, interstitial and native parts), which no
// registry serves: only the members the project calls. Initialization succeeds; without MoPub's ad server every load
// ends in the listener's failure callback with a no-fill code, posted to the main thread.
package com.mopub.nativeads;

import android.view.View;

/** A native ad as one network delivers it; the stand-in has no network that delivers one. */
public abstract class BaseNativeAd {
    public abstract void prepare(View view);

    public abstract void destroy();
}
