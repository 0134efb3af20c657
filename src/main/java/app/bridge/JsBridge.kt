/*
 * Bridges a game web page to native ads, shortcuts and analytics, with calls flowing both ways.
 * The page calls the annotated methods, which hand ad and shortcut requests to the optional
 * listener and send analytics to a shared tracker that is built lazily. Native code answers the
 * page through notifyAdDisplayFailed, which needs the webView to be set. Every analytics method
 * does nothing until wwkk.initStatus is COMPLETE. The first call after that caches the tracker in
 * wwkk.reporter, so later calls skip the lock.
 */
package app.bridge

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebView
import app.analytics.session.AnalyticsTracker
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dorvitec.business.wwkk
import javax.inject.Inject

/**
 * JavaScript interface used by the game page for ads, shortcuts and analytics events.
 */
class JsBridge @Inject constructor(context: Application, var interfaceName: String, private val gson: Gson) {
    // 广告监听器
    interface AdListener2 {
        /**
         * The host implements these so the page can start ads and shortcuts; the bridge itself
         * only forwards calls and keeps no ad state.
         */
        fun onShowRewardVideo()
        fun onLoadRewardVideo(posId: String)
        fun onShowInterstitial(posId: String)
        fun onAddShortcut(bType: Int, name: String, link: String, image: String)
        /**
         * The Boolean goes straight back to the page's JavaScript as the result of
         * loadInterstitial.
         */
        fun onLoadInterstitial(posId: String): Boolean
    }

    // 主线程Handler
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Until the host sets this, every ad and shortcut call from the page is silently dropped.
     */
    var listener: AdListener2? = null
    /**
     * If this is null when notifyAdDisplayFailed runs, the failure never reaches the page.
     */
    var webView: WebView? = null


    // 通知广告显示失败
    fun notifyAdDisplayFailed(err: Int) {
        // JavascriptInterface methods run on a WebView background thread, but evaluateJavascript
        // must run on the UI thread, so the call is posted to the main looper.
        mainHandler.post {
            // For example, err = 2 evaluates onAdDisplayFailed(2), so the page must define a
            // global function with that name to hear about the failure.
            webView?.evaluateJavascript("javascript:onAdDisplayFailed($err)", null)
        }
    }

    @JavascriptInterface
    fun addShortcut(bType: Int, name: String, link: String, image: String) {
        // The string is built on every call but written to the log only when debugging is enabled.
        val errMsg =
            ("gameId:$bType, gameName:$name, gameUrl:$link, imageUrl:$image")
        if (wwkk.debugEnabled) {
            Log.i("WKBASE", errMsg)
        }

        listener?.onAddShortcut(bType, name, link, image)
    }

    @JavascriptInterface
    fun loadInterstitial(posId: String): Boolean {
        // With no listener attached, the page is told false.
        return listener?.onLoadInterstitial(posId) ?: false
    }

    // JavaScript接口方法
    @JavascriptInterface
    fun loadRewardVideo(posId: String) {
        listener?.onLoadRewardVideo(posId)
    }

    @JavascriptInterface
    fun record(key: String) {
        // Events that arrive before initialization reaches COMPLETE are discarded, not queued for
        // later.
        if (wwkk.initStatus == wwkk.WKBaseInitStatus.COMPLETE) {
            // The shared tracker is created once under the Companion lock and cached in
            // wwkk.reporter, so later calls skip the lock.
            if (wwkk.reporter == null) {
                // lazily create the shared tracker instance
                var tracker = AnalyticsTracker.instance
                if (tracker == null) {
                    // The instance is read again inside the lock so that two threads racing on the
                    // first event build only one tracker.
                    synchronized(AnalyticsTracker.Companion) {
                        tracker = AnalyticsTracker.instance
                        if (tracker == null) {
                            tracker = AnalyticsTracker()
                            AnalyticsTracker.instance = tracker
                        }
                    }
                }
                wwkk.reporter = tracker
            }
            // The !! cannot fail here, because reporter was filled in just above.
            wwkk.reporter!!.logSimpleEvent(key)
        }
    }


    @JavascriptInterface
    fun recordWithJson(key: String, value: String) {
        try {
            // Gson parses the JSON object into a generic map, where JSON numbers become Double
            // under default settings; for example, {"score":12} gives score=12.0. Empty input
            // makes fromJson return null, so toMutableMap throws, and the catch below takes that
            // case along with malformed JSON.
            val map = gson.fromJson<Map<String, Any>>(value, object : TypeToken<Map<String, Any>>() {}.type)
                .toMutableMap()
            // Parsing runs before this check, so bad JSON is printed even when the event would
            // have been dropped anyway.
            if (wwkk.initStatus == wwkk.WKBaseInitStatus.COMPLETE) {
                if (wwkk.reporter == null) {
                    var tracker = AnalyticsTracker.instance
                    if (tracker == null) {
                        synchronized(AnalyticsTracker.Companion) {
                            tracker = AnalyticsTracker.instance
                            if (tracker == null) {
                                tracker = AnalyticsTracker()
                                AnalyticsTracker.instance = tracker
                            }
                        }
                    }
                    wwkk.reporter = tracker
                }
                // This sends the parsed map to the same tracker method as the Map overload of
                // record.
                wwkk.reporter!!.logNamedParams(key, map)
            }
        } catch (e: Exception) {
            // A failure here is only printed, and the page never learns that its event was lost.
            e.printStackTrace()
        }
    }

    @JavascriptInterface
    fun showInterstitial(posId: String) {
        listener?.onShowInterstitial(posId)

    }

    @JavascriptInterface
    fun showRewardVideo(posId: String) {
        listener?.onShowRewardVideo()
    }

    /**
     * Each typed overload below repeats the init gate and lazy tracker setup of record(key). They
     * differ only in which tracker method the value's type selects.
     */
    @JavascriptInterface
    fun record(key: String, value: Double) {
        if (wwkk.initStatus == wwkk.WKBaseInitStatus.COMPLETE) {
            if (wwkk.reporter == null) {
                var tracker = AnalyticsTracker.instance
                if (tracker == null) {
                    synchronized(AnalyticsTracker.Companion) {
                        tracker = AnalyticsTracker.instance
                        if (tracker == null) {
                            tracker = AnalyticsTracker()
                            AnalyticsTracker.instance = tracker
                        }
                    }
                }
                wwkk.reporter = tracker
            }
            // A Double value goes to setDoubleProperty.
            wwkk.reporter!!.setDoubleProperty(key, value)
        }
    }

    @JavascriptInterface
    fun record(key: String, value: Float) {
        if (wwkk.initStatus == wwkk.WKBaseInitStatus.COMPLETE) {
            if (wwkk.reporter == null) {
                var tracker = AnalyticsTracker.instance
                if (tracker == null) {
                    synchronized(AnalyticsTracker.Companion) {
                        tracker = AnalyticsTracker.instance
                        if (tracker == null) {
                            tracker = AnalyticsTracker()
                            AnalyticsTracker.instance = tracker
                        }
                    }
                }
                wwkk.reporter = tracker
            }
            // A Float value goes to setFloatProperty.
            wwkk.reporter!!.setFloatProperty(key, value)
        }
    }

    @JavascriptInterface
    fun record(key: String, value: Int) {
        if (wwkk.initStatus == wwkk.WKBaseInitStatus.COMPLETE) {
            if (wwkk.reporter == null) {
                var tracker = AnalyticsTracker.instance
                if (tracker == null) {
                    synchronized(AnalyticsTracker.Companion) {
                        tracker = AnalyticsTracker.instance
                        if (tracker == null) {
                            tracker = AnalyticsTracker()
                            AnalyticsTracker.instance = tracker
                        }
                    }
                }
                wwkk.reporter = tracker
            }
            // An Int value goes to incrementCounter, not to a setter like the other numeric types.
            wwkk.reporter!!.incrementCounter(key, value)
        }
    }

    @JavascriptInterface
    fun record(key: String, value: Long) {
        if (wwkk.initStatus == wwkk.WKBaseInitStatus.COMPLETE) {
            if (wwkk.reporter == null) {
                var tracker = AnalyticsTracker.instance
                if (tracker == null) {
                    synchronized(AnalyticsTracker.Companion) {
                        tracker = AnalyticsTracker.instance
                        if (tracker == null) {
                            tracker = AnalyticsTracker()
                            AnalyticsTracker.instance = tracker
                        }
                    }
                }
                wwkk.reporter = tracker
            }
            // A Long value goes to setLongProperty.
            wwkk.reporter!!.setLongProperty(key, value)
        }
    }

    @JavascriptInterface
    fun record(key: String, value: String) {
        if (wwkk.initStatus == wwkk.WKBaseInitStatus.COMPLETE) {
            if (wwkk.reporter == null) {
                var tracker = AnalyticsTracker.instance
                if (tracker == null) {
                    synchronized(AnalyticsTracker.Companion) {
                        tracker = AnalyticsTracker.instance
                        if (tracker == null) {
                            tracker = AnalyticsTracker()
                            AnalyticsTracker.instance = tracker
                        }
                    }
                }
                wwkk.reporter = tracker
            }
            // A String value goes to setStringValue, not to recordWithJson, so no JSON parsing
            // happens.
            wwkk.reporter!!.setStringValue(key, value)
        }
    }

    /**
     * The map is used as given, with no parsing and no try, so an exception from the tracker
     * propagates to the caller.
     */
    @JavascriptInterface
    fun record(key: String, value: Map<String, Any>) {
        if (wwkk.initStatus == wwkk.WKBaseInitStatus.COMPLETE) {
            if (wwkk.reporter == null) {
                var tracker = AnalyticsTracker.instance
                if (tracker == null) {
                    synchronized(AnalyticsTracker.Companion) {
                        tracker = AnalyticsTracker.instance
                        if (tracker == null) {
                            tracker = AnalyticsTracker()
                            AnalyticsTracker.instance = tracker
                        }
                    }
                }
                wwkk.reporter = tracker
            }
            wwkk.reporter!!.logNamedParams(key, value)
        }
    }

    @JavascriptInterface
    fun record(key: String, value: Boolean) {
        if (wwkk.initStatus == wwkk.WKBaseInitStatus.COMPLETE) {
            if (wwkk.reporter == null) {
                var tracker = AnalyticsTracker.instance
                if (tracker == null) {
                    synchronized(AnalyticsTracker.Companion) {
                        tracker = AnalyticsTracker.instance
                        if (tracker == null) {
                            tracker = AnalyticsTracker()
                            AnalyticsTracker.instance = tracker
                        }
                    }
                }
                wwkk.reporter = tracker
            }
            // A Boolean value goes to setFlag.
            wwkk.reporter!!.setFlag(key, value)

        }
    }

}
