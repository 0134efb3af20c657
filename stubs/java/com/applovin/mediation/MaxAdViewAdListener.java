// Stand-in for AppLovin MAX's banner listener (com.applovin:applovin-sdk), which no registry serves.
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
