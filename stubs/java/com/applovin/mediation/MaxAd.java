// Stand-in for AppLovin MAX's loaded-ad handle (com.applovin:applovin-sdk), which no registry serves.
package com.applovin.mediation;

public interface MaxAd {
    String getAdUnitId();
}
