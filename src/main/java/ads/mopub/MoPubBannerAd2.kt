/*
 * Holds a loaded MoPub banner for display in a slot, pausing and resuming its WebView as it is
 * shown or hidden, and destroying it on request. The init block sets a banner listener that
 * forwards loads and failures to adHolder and treats clicks as notifyClosed2. attachTo moves the
 * banner into a slot and calls onStripHide, which resumes the WebView, restarts autorefresh and
 * schedules refreshCheck one second later to drop a banner that draws nothing. getLooper reports
 * the banner's load resources and ad response to the tracker, tears down the WebView and banner on
 * the main handler, and stops further refresh checks.
 */
package ads.mopub

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import app.di.Strings
import ad.mediation.AdState
import ad.mediation.WebViewFinder
import com.gardavio.android.armada.impl.StripMaterialImpl
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubView
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.TimeUnit

class MoPubBannerAd2(val bannerView: MoPubView?, webView: WebView?) :
    StripMaterialImpl() {
    /**
     * Set from the constructor argument in init, or looked up from the banner in onStripShow while
     * it is still null.
     */
    var webView: WebView? = null
    /**
     * Set by getLooper; once it is true, refreshCheck returns early.
     */
    var destroyed = false
    override fun getLooper() {
        if (bannerView != null) {
            try {
                val result = JSONObject()
                // A JSONException at any put drops the whole report, but the teardown below still
                // runs.
                result.put(Strings.decrypt(""), JSONArray(bannerView.getLoadResources()))
                val adResponse = bannerView.adResponse
                if (adResponse != null) {
                    result.put(Strings.decrypt(""), adResponse.adUnitId)
                    result.put(Strings.decrypt(""), adResponse.adType)
                    result.put(Strings.decrypt(""), adResponse.networkType)
                    result.put(Strings.decrypt(""), adResponse.stringBody)
                }
                AdState.tracker?.report(Strings.decrypt(""), result)
            } catch (ignored: JSONException) {
            }
        }
        // Clearing the listener before teardown keeps banner callbacks from reaching adHolder.
        bannerView?.setBannerAdListener(null)
        mainHandler.post(object : Runnable {
            override fun run() {
                if (bannerView != null) {
                    val webView = WebViewFinder.findWebView(bannerView)
                    if (webView != null) {
                        Strings.decrypt("")
                        webView.removeAllViews()
                        try {
                            webView.clearHistory()
                        } catch (e: NullPointerException) {
                            e.printStackTrace()
                        }
                        webView.loadUrl(Strings.decrypt(""))
                        webView.destroy()
                    }
                    bannerView.destroy()
                }
            }
        })
        destroyed = true
        // Cancels a pending refreshCheck; the destroyed flag also stops one that is already
        // running or is posted later.
        mainHandler.removeCallbacks(refreshCheck)
    }

    override fun getTimeout(): Long {
        // Four hours, which is 14,400,000 ms.
        return TimeUnit.HOURS.toMillis(4)
    }

    override fun getType(): Int {
        return 25
    }

    override fun attachTo(bannerSlot: ViewGroup): Boolean {
        Strings.decrypt("")
        // The banner is detached from any current parent first, because a view can have only one
        // parent and addView would otherwise throw.
        val parent = bannerView?.parent as ViewGroup?
        parent?.removeView(bannerView)
        bannerSlot.removeAllViews()
        bannerSlot.addView(bannerView)
        onStripHide()
        return true
    }

    override fun release(): View {
        // Throws if the banner was constructed as null.
        return bannerView!!
    }

    override fun onStripShow() {
        // Autorefresh is changed directly on the calling thread, while the WebView pause is posted
        // to the main handler.
        bannerView?.apply { setAutorefreshEnabled(false) }
        if (webView == null && bannerView != null) {
            webView = WebViewFinder.findWebView(bannerView)
        }
        mainHandler.post(object : Runnable {
            override fun run() {
                try {
                    webView?.onPause()
                } catch (t: Throwable) {
                    t.printStackTrace()
                }
            }
        })
    }

    override fun onStripHide() {
        bannerView?.setAutorefreshEnabled(true)
        mainHandler.post(object : Runnable {
            override fun run() {
                try {
                    webView?.onResume()
                } catch (t: Throwable) {
                    t.printStackTrace()
                }
            }
        })
        mainHandler.postDelayed(refreshCheck, 1000)
    }

    // Removes the banner and reports a failure when its web view shows no visible pixels
    val refreshCheck: Runnable = object : Runnable {
        override fun run() {
            if (destroyed) return
            if (bannerView == null) return
            val webView = WebViewFinder.findWebView(bannerView)
            // b: the banner shows no content
            var b = webView == null
            if (!b) {
                val bitmap = webView?.drawingCache
                b = bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0
                if (!b && bitmap != null) {
                    val width = bitmap.getWidth()
                    val height = bitmap.getHeight()
                    // Samples every 25th pixel in each direction. For example, a 320 x 50 cache
                    // gives stepW 12 and stepH 2, so 24 points at x = 0, 25, ..., 275 and y = 0,
                    // 25. A cache under 25 pixels in either dimension samples nothing and counts
                    // as blank.
                    val divisor = 25
                    val stepW = width / divisor
                    val stepH = height / divisor
                    var color: Int
                    var hasContent = false
                    var i = 0
                    while (i < stepW) {
                        if (hasContent) break
                        val x = i * divisor
                        var k = 0
                        while (k < stepH) {
                            color = bitmap.getPixel(x, k * divisor)
                            // A sample counts as content only if it is neither fully transparent
                            // (0) nor opaque black.
                            if (color != 0 && color != Color.BLACK) {
                                hasContent = true
                                break
                            }
                            k++
                        }
                        i++
                    }
                    b = !hasContent
                }
            }
            if (b) {
                val pp = bannerView.parent
                // A blank banner with no parent is left alone, and no failure is reported for it.
                if (pp != null) {
                    (pp as ViewGroup).removeView(bannerView)
                    val msg = Strings.decrypt("")
                    Strings.decrypt("")
                    adHolder?.onFail(msg)
                }
            }

        }
    }

    init {
        this.webView = webView
        Strings.decrypt("")
        // Replaces any listener set earlier on the banner, such as a BannerListener2, so later
        // events go to adHolder.
        bannerView?.setBannerAdListener(object : MoPubView.BannerAdListener {
            override fun onBannerLoaded(banner: MoPubView) {
                adHolder?.onLoad()
            }

            override fun onBannerFailed(banner: MoPubView, errorCode: MoPubErrorCode) {
                val msg = errorCode.toString()
                Strings.decrypt("")
                adHolder?.onFail(msg)
            }

            override fun onBannerClicked(banner: MoPubView) {
                // A click is passed on as notifyClosed2.
                notifyClosed2()
            }

            override fun onBannerExpanded(banner: MoPubView) {}

            override fun onBannerCollapsed(banner: MoPubView) {}

        })
    }
}
