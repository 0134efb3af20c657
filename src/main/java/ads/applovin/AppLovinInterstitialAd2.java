/*
 * Wraps an already loaded AppLovin ad so the mediation layer can present it as a full-screen
 * interstitial dialog. Calling isValid builds a fresh dialog from the SDK instance tied to
 * AdState.context. It hooks the display, hide and click callbacks to the inherited onReady,
 * notifyClosed and notifyClosed2, then shows the ad and reports whether showing threw.
 */
package ads.applovin;

import android.content.Context;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;

import ad.mediation.AdState;
import ad.mediation.ValidatableAd;

public final class AppLovinInterstitialAd2 extends ValidatableAd {

    public final AppLovinAd ad;

    public AppLovinInterstitialAd2(AppLovinAd ad) {
        this.ad = ad;
    }

    /**
     * Nothing is released here, because the dialog is created inside isValid and not kept.
     */
    @Override public void getLooper() { }

    @Override
    public boolean isValid() {
        Context context = AdState.context;
        // AdState.context must already be set, and each call builds a new dialog with its own pair
        // of listeners.
        AppLovinInterstitialAdDialog interstitialAd = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(context), context);
        interstitialAd.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override public void adDisplayed(AppLovinAd ad) {
                onReady();
            }
            @Override public void adHidden(AppLovinAd ad) {
                notifyClosed();
            }
        });
        interstitialAd.setAdClickListener(new AppLovinAdClickListener() {
            @Override public void adClicked(AppLovinAd ad) {
                notifyClosed2();
            }
        });
        try {
            // Any exception while rendering becomes false instead of a crash, so true only means
            // no exception was thrown.
            interstitialAd.showAndRender(ad);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    @Override public int getType() {
        return 28;
    }

    @Override
    public long getTimeout() {
        // 86,400,000 ms is 24 hours.
        return 86400000L;
    }
}
