// Stand-in for AppLovin MAX's interstitial (com.applovin:applovin-sdk), which no registry serves:
// loadAd readies a placeholder ad and reports onAdLoaded; showAd shows it full screen and reports
// onAdDisplayed, then onAdHidden when the user closes it (or onAdDisplayFailed when nothing is ready).
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd extends FullScreenAd<MaxAdListener> {
    public MaxInterstitialAd(String adUnitId, Activity activity) {
        super(adUnitId, activity);
    }

    public void showAd() {
        show("Ad", () -> { });
    }
}
