// Stand-in for AppLovin MAX's reward (com.applovin:applovin-sdk), which no registry serves: the
// app only prints it.
package com.applovin.mediation;

public interface MaxReward {
}
