/*
 * Wraps a single URL as launch parameters whose other answers are fixed.
 */
package app.browser

import app.webview.PresentationClient
import app.webview.session.PresentationLifecycleListener

/**
 * Launch request for a plain URL: it has no title, needs no token, follows no page lifecycle and
 * carries no extra values.
 */
class UrlCallback(private val url: String) : PresentationClient.LaunchParams {

    override fun getTitle(): String? = null

    override fun getUrl(): String = url

    override fun isTokenRequired(): Boolean = false

    override fun getSession(): PresentationLifecycleListener? = null

    /**
     * Java callers that try to add to this shared empty map get UnsupportedOperationException.
     */
    override fun getExtras(): Map<String, Any> = emptyMap()
}
