// Part of the AppLovin MAX stand-in (com.applovin:applovin-sdk, which no registry serves): what its
// interstitial and rewarded ads share. loadAd readies a placeholder ad and reports onAdLoaded; show puts
// it on screen full screen and reports onAdDisplayed, then onAdHidden when the user closes it (or
// onAdDisplayFailed when nothing is ready).
package com.applovin.mediation.ads;

import android.app.Activity;
import android.app.Dialog;

import com.applovin.mediation.MaxAdListener;

abstract class FullScreenAd<L extends MaxAdListener> {
    final String adUnitId;
    Activity activity;
    L listener;
    private PlaceholderAd ad;

    FullScreenAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
        this.activity = activity;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setListener(L listener) {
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

    /** Shows the ready ad with text on it; onClosed runs when the user closes it. Null when none was ready. */
    PlaceholderAd show(String text, Runnable onClosed) {
        final PlaceholderAd shown = ad;
        Dialog dialog = shown == null ? null : PlaceholderAd.fullScreen(activity, text);
        if (dialog == null) {
            if (listener != null) listener.onAdDisplayFailed(shown, PlaceholderAd.ERROR_NOT_READY);
            return null;
        }
        ad = null;
        dialog.setOnDismissListener(d -> {
            onClosed.run();
            if (listener != null) listener.onAdHidden(shown);
        });
        dialog.show();
        if (listener != null) listener.onAdDisplayed(shown);
        return shown;
    }

    void clear() {
        ad = null;
    }
}
