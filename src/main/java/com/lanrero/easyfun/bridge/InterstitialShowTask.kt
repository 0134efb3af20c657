/*
 * Carries no data. Running it makes one JavaScript call with no arguments on the bridge's current
 * WebView.
 */
package com.lanrero.easyfun.bridge

import app.bridge.JsBridge

/**
 * Tells the page that the interstitial of its last showInterstitial call has been shown.
 * Posted on [JsBridge.mainHandler], because evaluateJavascript must run on the main thread;
 * the page function follows the bridge's onAdDisplayFailed naming. Nothing runs while the
 * bridge has no WebView.
 */
class InterstitialShowTask(private val jsBridge: JsBridge) : Runnable {
    override fun run() {
        // The result callback is null, so whatever the page function returns is ignored.
        jsBridge.webView?.evaluateJavascript("javascript:onInterstitialShown()", null)
    }
}
