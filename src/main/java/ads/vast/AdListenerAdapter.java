/*
 * Forwards ad-view callbacks to an InterstitialAd2, updating the ad's fields and passing load and
 * click events to its interstitial listener when one is set. A load result goes to the listener
 * first, and only then is the ad marked loaded. A close finishes the host activity once and then
 * clears the reference.
 */
package ads.vast;

import android.app.Activity;

import app.ads.listener.InterstitialListeners;

import com.android.cms.ads.view.ad.AdView;

public class AdListenerAdapter implements AdListener2 {

    public final InterstitialAd2 ad;

    public AdListenerAdapter(InterstitialAd2 ad) {
        this.ad = ad;
    }

    @Override
    public void onReceive(AdView view, AdConfig2 config) {
        InterstitialAd2 ad2 = ad;
        InterstitialListeners.Listener callback = ad2.listener;
        if (callback != null) {
            callback.onInterstitialLoaded(ad2.buildParams(config));
        }
        // The flag is set even when no listener is registered.
        ad2.loaded = true;
    }

    @Override
    public void onClose() {
        InterstitialAd2 ad2 = ad;
        Activity activity = ad2.activity;
        if (activity != null && !activity.isFinishing()) {
            ad2.activity.finish();
            // Clearing the reference turns a second onClose into a no-op.
            ad2.activity = null;
        }
    }

    @Override
    public void onClick(String url) {
        InterstitialAd2 ad2 = ad;
        // The ad handles the click before the listener hears of it.
        ad2.handleClick(url);
        InterstitialListeners.Listener callback = ad2.listener;
        if (callback != null) {
            callback.onInterstitialClicked();
        }
    }

    @Override
    public void onLoad() {
        ad.trackProgress();
    }

    @Override
    public void setData(AdConfig2 config) {
        ad.ad = config;
    }

    @Override
    public void onDismiss() {
        InterstitialAd2 ad2 = ad;
        ad2.trackImpressions();
    }
}
