// Stand-in for the MoPub SDK (com.mopub:mopub-sdk: init, consent, banner, interstitial and native parts), which no
// registry serves: only the members the project calls. Initialization succeeds; without MoPub's ad server every load
// ends in the listener's failure callback with a no-fill code, posted to the main thread.
package com.mopub.nativeads;

/** A native ad made of fixed assets (texts and image URLs). */
public abstract class StaticNativeAd extends BaseNativeAd {
    /**
     * Abstract here; the SDK implements these getters over fields that subclasses set.
     */
    public abstract String getTitle();

    public abstract String getText();

    public abstract String getCallToAction();

    public abstract String getMainImageUrl();

    public abstract String getIconImageUrl();

    public abstract String getPrivacyInformationIconImageUrl();

    public abstract String getPrivacyInformationIconClickThroughUrl();
}
