/*
 * Makes one JavaScript call with no arguments when run, on whichever WebView the bridge holds at
 * that moment.
 */
package com.lanrero.easyfun.bridge

import app.bridge.JsBridge

/**
 * Tells the page that the rewarded ad has played to the end, so the reward is due.
 * Posted on [JsBridge.mainHandler], because evaluateJavascript must run on the main thread;
 * the page function follows the bridge's onAdDisplayFailed naming. Nothing runs while the
 * bridge has no WebView.
 */
class RewardCompleteTask(private val jsBridge: JsBridge) : Runnable {
    override fun run() {
        // Inside evaluateJavascript the javascript: prefix parses as a statement label, so the
        // call itself still runs.
        jsBridge.webView?.evaluateJavascript("javascript:onRewardComplete()", null)
    }
}
