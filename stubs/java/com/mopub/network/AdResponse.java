// Stand-in for the MoPub SDK (com.mopub:mopub-sdk: init, consent, banner, interstitial and native parts), which no
// registry serves: only the members the project calls. Initialization succeeds; without MoPub's ad server every load
// ends in the listener's failure callback with a no-fill code, posted to the main thread.
package com.mopub.network;

/** What the ad server answered for one request; the stand-in never gets one. */
public final class AdResponse {
    private final String adUnitId;
    private final String adType;
    private final String networkType;
    private final String stringBody;

    /**
     * Public here; the SDK makes an AdResponse only through its builder.
     */
    public AdResponse(String adUnitId, String adType, String networkType, String stringBody) {
        this.adUnitId = adUnitId;
        this.adType = adType;
        this.networkType = networkType;
        this.stringBody = stringBody;
    }

    public String getAdUnitId() { return adUnitId; }

    public String getAdType() { return adType; }

    public String getNetworkType() { return networkType; }

    public String getStringBody() { return stringBody; }
}
