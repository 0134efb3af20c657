// Stand-in for AppLovin MAX's interstitial (com.applovin:applovin-sdk), which no registry serves:
// loadAd readies a placeholder ad and reports onAdLoaded; showAd shows it full screen and reports
// onAdDisplayed, then onAdHidden when the user closes it (or onAdDisplayFailed when nothing is ready).
package com.applovin.mediation.ads;

import android.app.Activity;
import android.app.Dialog;

import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd {
    private final String adUnitId;
    private final Activity activity;
    private MaxAdListener listener;
    private PlaceholderAd ad;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
        this.activity = activity;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ad != null;
    }

    public void loadAd() {
        PlaceholderAd.MAIN.post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                if (listener != null) listener.onAdLoadFailed(adUnitId, PlaceholderAd.ERROR_NO_AD_UNIT);
                return;
            }
            ad = new PlaceholderAd(adUnitId);
            if (listener != null) listener.onAdLoaded(ad);
        });
    }

    public void showAd() {
        final PlaceholderAd shown = ad;
        Dialog dialog = shown == null ? null : PlaceholderAd.fullScreen(activity, "Ad");
        if (dialog == null) {
            if (listener != null) listener.onAdDisplayFailed(shown, PlaceholderAd.ERROR_NOT_READY);
            return;
        }
        ad = null;
        dialog.setOnDismissListener(d -> {
            if (listener != null) listener.onAdHidden(shown);
        });
        dialog.show();
        if (listener != null) listener.onAdDisplayed(shown);
    }
}
