/*
 * Opens and prefetches URLs for the UrlLauncher interface by handing them to the
 * PresentationClient singleton. One process-wide instance is used. A single
 * CustomTabsIntent.Builder is set up once in init and reused for every open call. Each request
 * gets its own UrlCallback, which is also stored in lastCallback, so only the most recent one is
 * kept.
 */
package app.browser

import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import app.ipc.ColorIds
import app.webview.PresentationClient
import com.dorvitec.business.wwkk

class CustomTabLauncher() : UrlLauncher {

    companion object {
        @Volatile
        @JvmField var instance: CustomTabLauncher? = null

        /**
         * Double-checked locking: the volatile read skips the lock once the instance is set, and
         * the second check inside the lock stops two threads from both creating one.
         */
        fun getInstance(): CustomTabLauncher {
            return instance ?: synchronized(CustomTabLauncher::class.java) {
                instance ?: CustomTabLauncher().also { instance = it }
            }
        }
    }

    private var tabBuilder: CustomTabsIntent.Builder = CustomTabsIntent.Builder()

    private var lastCallback: PresentationClient.LaunchParams? = null

    init {
        tabBuilder.apply {
            setShowTitle(true)
            enableUrlBarHiding()
            setToolbarColor(ContextCompat.getColor(wwkk.getApplication(), ColorIds.colorPrimary))
        }
    }

    override fun prefetch(url: String) {
        val urlCallback = UrlCallback(url).also {
            lastCallback = it
        }
        // Only UnsupportedOperationException is caught and printed, here and in open; openWebView
        // catches nothing, so its exceptions reach the caller.
        try {
            PresentationClient.getInstance().prefetchUrl(wwkk.getApplication(), url, urlCallback)
        } catch (e: UnsupportedOperationException) {
            e.printStackTrace()
        }
    }

    override fun open(url: String) {
        val urlCallback: UrlCallback = UrlCallback(url).also {
            lastCallback = it
        }
        try {
            PresentationClient.getInstance().openUrl(
                wwkk.getApplication(),
                tabBuilder.build(),
                Uri.parse(url),
                null,
                urlCallback
            )
        } catch (e: UnsupportedOperationException) {
            e.printStackTrace()
        }

    }

    override fun openWebView(url: String) {
        val urlCallback = UrlCallback(url).also {
            lastCallback = it
        }
        PresentationClient.getInstance().openWebView(wwkk.getApplication(), url, urlCallback)
    }
}
