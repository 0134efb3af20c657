/*
 * Routes Facebook interstitial events to its FacebookInterstitialAd: display calls onReady,
 * dismissal calls notifyClosed and a click calls notifyClosed2. The load, error and impression
 * callbacks do nothing.
 */
package ads.facebook;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public final class FacebookInterstitialListener implements InterstitialAdListener {

    public final FacebookInterstitialAd target;

    public FacebookInterstitialListener(FacebookInterstitialAd target) {
        this.target = target;
    }

    @Override public void onAdLoaded(Ad ad) { }
    @Override public void onAdClicked(Ad ad) { target.notifyClosed2(); }
    @Override public void onInterstitialDisplayed(Ad ad) { target.onReady(); }
    @Override public void onInterstitialDismissed(Ad ad) { target.notifyClosed(); }
    @Override public void onError(Ad ad, AdError adError) { }
    @Override public void onLoggingImpression(Ad ad) { }
}
