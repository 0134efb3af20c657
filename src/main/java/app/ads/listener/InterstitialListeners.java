/*
 * Callbacks for an interstitial: load with a data map, failure, shown and clicked.
 * InterstitialActivity calls onInterstitialShown from finish.
 */
package app.ads.listener;

import com.android.cms.ads.exception.AdError;

import java.util.Map;

public interface InterstitialListeners {

    interface Listener {
        void onInterstitialLoaded(Map<String, String> data);

        void onInterstitialFailed(AdError adError);

        void onInterstitialShown();

        void onInterstitialClicked();
    }
}
