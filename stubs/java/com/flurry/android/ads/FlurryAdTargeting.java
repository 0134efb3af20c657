// Stand-in for the Flurry ads SDK (com.flurry.android:ads), which the registry does not serve: only the members the
// project calls. Without the SDK there is no ad server, so every fetch ends in the listener's onError with a FETCH
// error and the no-fill code, posted to the main thread.
package com.flurry.android.ads;

/** Targeting settings sent with a fetch. */
public class FlurryAdTargeting {
    boolean enableTestAds;

    public void setEnableTestAds(boolean enableTestAds) {
        this.enableTestAds = enableTestAds;
    }
}
