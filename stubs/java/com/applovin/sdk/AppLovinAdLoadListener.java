// Stand-in for the AppLovin SDK's load listener (com.applovin:applovin-sdk), which no registry serves.
package com.applovin.sdk;

public interface AppLovinAdLoadListener {
    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorCode);
}
