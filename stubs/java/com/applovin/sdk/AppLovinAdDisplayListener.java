// Stand-in for the AppLovin SDK's display listener (com.applovin:applovin-sdk), which no registry serves.
package com.applovin.sdk;

public interface AppLovinAdDisplayListener {
    void adDisplayed(AppLovinAd ad);

    void adHidden(AppLovinAd ad);
}
