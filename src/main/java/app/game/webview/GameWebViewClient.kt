/*
 * Watches page loads in the game WebView: it hides the activity's loading view when a page
 * finishes, reports entry to the PLAY_GAME page through a shared tracer, and logs load time when
 * debugging is enabled. onPageStarted records the start time and onPageFinished subtracts it, so
 * the logged time is only meaningful when the two calls come in that order.
 */
package app.game.webview

import android.graphics.Bitmap
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import app.glide.toGone
import app.tracer.AppTracerImpl
import com.lanrero.easyfun.view.game.GameWebViewActivity
import com.dorvitec.business.wwkk
import com.dorvitec.business.func.apptracer.PageType

class GameWebViewClient(private val activity: GameWebViewActivity) : WebViewClient() {
    /**
     * This stays 0 until onPageStarted runs; if a finish comes first, the logged duration is the
     * whole current epoch time.
     */
    private var startTime: Long = 0
    private var finishTime: Long = 0

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)

        // The visibility check makes repeated finishes hide the view only once.
        if (activity.binding.loading.visibility == View.VISIBLE) {
            activity.binding.loading.toGone()
        }

        if (wwkk.debugEnabled) {
            Log.i("WKBASE", "TraceStart:")
        }
        if (wwkk.appTracer == null) {
            // lazily create the shared tracer instance
            var tracer = AppTracerImpl.instance
            if (tracer == null) {
                synchronized(AppTracerImpl.Companion) {
                    tracer = AppTracerImpl.instance
                    if (tracer == null) {
                        tracer = AppTracerImpl()
                        AppTracerImpl.instance = tracer
                    }
                }
            }
            wwkk.appTracer = tracer
        }
        // This runs on every page finish, so each reload or navigation reports entering PLAY_GAME
        // again.
        wwkk.appTracer!!.enterPage("PLAY_GAME", PageType.others)
        finishTime = System.currentTimeMillis()
        // For example, a start at 1000 and a finish at 3500 logs "loading time: 2500 ms".
        val message = "loading time: ${finishTime - startTime} ms"
        if (wwkk.debugEnabled) {
            Log.i("GameTest", message)
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        startTime = System.currentTimeMillis()
        if (wwkk.debugEnabled) {
            Log.i("GameTest", "onPageStarted")
        }
    }
}
