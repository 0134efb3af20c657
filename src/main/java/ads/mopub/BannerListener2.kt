/*
 * Handles MoPub banner load results for a MoPubBannerAd loader, turning a loaded banner into a
 * MoPubBannerAd2 or reporting an error to the loader's callback. On load it waits 600 ms, looks
 * for the banner's WebView, scales the banner size by aspect and dispatches the result. If there
 * is no WebView, or the load fails, the banner's listener is cleared and the banner is destroyed.
 */
package ads.mopub

import android.os.Handler
import android.widget.FrameLayout
import app.di.Strings
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubView

class BannerListener2(
    val loader: MoPubBannerAd,
    val banner: MoPubView,
    val aspect: Float
) : MoPubView.BannerAdListener {
    override fun onBannerLoaded(view: MoPubView) {
        Handler().postDelayed(object : Runnable {
            override fun run() {
                val webView = loader.findWebView(this@BannerListener2.banner)
                if (webView == null) {
                    val msg = Strings.decrypt("")
                    loader.callback?.onAdError(msg)
                    this@BannerListener2.banner.setBannerAdListener(null)
                    this@BannerListener2.banner.destroy()
                    return
                }
                webView.isDrawingCacheEnabled = true
                // For example, a 320 x 50 banner with aspect 2.0 gets a 640-pixel minimum width
                // and a 100-pixel height, while its layout width fills the parent.
                val width = (banner.adWidth * aspect).toInt()
                val height = (banner.adHeight * aspect).toInt()
                banner.minimumHeight = height
                banner.minimumWidth = width
                banner.layoutParams = FrameLayout.LayoutParams(-1, height)
                val el = MoPubBannerAd2(this@BannerListener2.banner, webView)
                // onStripShow pauses the WebView and turns off autorefresh before the loader
                // receives the result.
                el.onStripShow()
                loader.dispatchResult(el)
            }
        }, 600)
    }

    override fun onBannerFailed(banner: MoPubView, errorCode: MoPubErrorCode) {
        val msg = errorCode.toString()
        loader.callback?.onAdError(msg)
        banner.setBannerAdListener(null)
        banner.destroy()
    }

    override fun onBannerClicked(banner: MoPubView) {}

    override fun onBannerExpanded(banner: MoPubView) {}

    override fun onBannerCollapsed(banner: MoPubView) {}
}
