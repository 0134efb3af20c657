// Stand-in for the ironSource mediation SDK (com.ironsource.mediationsdk), which no registry serves: only the
// members the project calls. Without the SDK there is no ad network, so every load reports "no fill" through the
// listener the caller set, nothing is ever available and shows do nothing.
package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.logger.IronSourceError;

public interface ISDemandOnlyInterstitialListener {
    void onInterstitialAdReady(String instanceId);
    void onInterstitialAdLoadFailed(String instanceId, IronSourceError error);
    void onInterstitialAdOpened(String instanceId);
    void onInterstitialAdClosed(String instanceId);
    void onInterstitialAdShowFailed(String instanceId, IronSourceError error);
    void onInterstitialAdClicked(String instanceId);
}
