// Part of the AppLovin MAX stand-in (com.applovin:applovin-sdk), which no registry serves: the
// placeholder ad every MAX format here loads, shown on the plain full-screen placeholder screen.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;

import com.applovin.impl.sdk.PlaceholderAds;
import com.applovin.mediation.MaxAd;

final class PlaceholderAd implements MaxAd {
    /** Stand-in error code: no ad unit id given. */
    static final int ERROR_NO_AD_UNIT = -1;
    /** Stand-in error code: showAd called before an ad was loaded, or without a live activity. */
    static final int ERROR_NOT_READY = -24;

    static final Handler MAIN = PlaceholderAds.MAIN;

    private final String adUnitId;

    PlaceholderAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public String toString() {
        return "MaxAd{adUnitId=" + adUnitId + ", placeholder}";
    }

    /** A full-screen dialog with a plain text; a tap closes it. Null when the activity is gone. */
    static Dialog fullScreen(Activity activity, String text) {
        return PlaceholderAds.fullScreen(activity, text, null);
    }
}
