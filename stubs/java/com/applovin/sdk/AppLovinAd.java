// Stand-in for the AppLovin SDK's loaded ad (com.applovin:applovin-sdk), which no registry serves:
// the app only passes it on.
package com.applovin.sdk;

public interface AppLovinAd {
}
