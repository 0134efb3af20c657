/*
 * Keeps the position id and the load outcome, and reports both to the page in one call when run.
 */
package com.lanrero.easyfun.bridge

import app.bridge.JsBridge
import org.json.JSONObject

/**
 * Answers the page's loadRewardVideo(posId): canLoad is false when the load was blocked.
 * Posted on [JsBridge.mainHandler], because evaluateJavascript must run on the main thread;
 * the page function follows the bridge's onAdDisplayFailed naming. Nothing runs while the
 * bridge has no WebView.
 */
class RewardLoadTask(private val jsBridge: JsBridge, private val posId: String, private val canLoad: Boolean) : Runnable {
    override fun run() {
        // posId goes through JSONObject.quote, so any quotes or backslashes in it are escaped and
        // stay inside the string argument.
        jsBridge.webView?.evaluateJavascript("javascript:onRewardLoaded(${JSONObject.quote(posId)}, $canLoad)", null)
    }
}
