// Stand-in for the AppLovin SDK's click listener (com.applovin:applovin-sdk), which no registry serves.
package com.applovin.sdk;

public interface AppLovinAdClickListener {
    void adClicked(AppLovinAd ad);
}
