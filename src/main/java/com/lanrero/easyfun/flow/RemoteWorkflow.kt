/*
 * Fixes WorkFlow's mode answers for server-backed flows: every mode check returns false, the base
 * URL is resolved from the system property on each call, and the platform code is the current
 * config string.
 */
package com.lanrero.easyfun.flow

import app.main.core.workflow.WorkFlow

/**
 * A workflow whose games come from the game list server. The server's base URL is read from the
 * system property "easyfun.server" (the local server in stubs/server sets it when it starts) and
 * defaults to this machine, http://127.0.0.1:8089/. GameWebViewActivity clears the WebView cache for
 * these flows, so a game page changed on the server is loaded again.
 */
abstract class RemoteWorkflow : WorkFlow {

    /**
     * Starts as DEFAULT_CONFIG. Outside subclasses, only updateConfig can change it.
     */
    override var config: String = DEFAULT_CONFIG
        protected set

    override fun updateConfig(config: String) {
        this.config = config
    }

    override fun baseUrl(): String = serverUrl()

    override fun platformCode(): String = config

    override fun isLocalGameMode(): Boolean = false

    override fun isRestrictedMode(): Boolean = false

    override fun usesLocalImages(): Boolean = false

    override fun isDemo(): Boolean = false

    companion object {
        const val BASE_URL_PROPERTY = "easyfun.server"
        const val DEFAULT_BASE_URL = "http://127.0.0.1:8089/"
        const val DEFAULT_CONFIG = "android"

        fun serverUrl(): String {
            // A missing or blank property gives the default. Any value without a trailing slash
            // gains one, so paths can be appended directly.
            val url = System.getProperty(BASE_URL_PROPERTY)?.takeIf { it.isNotBlank() } ?: DEFAULT_BASE_URL
            return if (url.endsWith("/")) url else "$url/"
        }
    }
}
