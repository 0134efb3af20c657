// Stand-in for the AppLovin SDK's video playback listener (com.applovin:applovin-sdk), which no
// registry serves: the app passes none (null), so it declares no callbacks.
package com.applovin.sdk;

public interface AppLovinAdVideoPlaybackListener {
}
