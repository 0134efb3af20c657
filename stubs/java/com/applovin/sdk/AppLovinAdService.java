// Stand-in for the AppLovin SDK's ad service (com.applovin:applovin-sdk), which no registry serves:
// loadNextAdForZoneId hands the zone's placeholder ad to the listener on the main thread.
package com.applovin.sdk;

import com.applovin.impl.sdk.PlaceholderAds;

public final class AppLovinAdService {
    AppLovinAdService() {
    }

    public void loadNextAdForZoneId(final String zoneId, final AppLovinAdLoadListener listener) {
        if (listener == null) {
            return;
        }
        // Always hands back an ad in this stub, unlike the real service, which can answer
        // failedToReceiveAd.
        PlaceholderAds.MAIN.post(() -> listener.adReceived(new PlaceholderAds.Ad(zoneId)));
    }
}
