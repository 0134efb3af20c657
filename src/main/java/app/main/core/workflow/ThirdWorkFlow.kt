/*
 * The only flow that implements WorkFlow directly, keeping its own mutable config while borrowing
 * RemoteWorkflow's default config name and server URL.
 */
package app.main.core.workflow

import com.lanrero.easyfun.flow.RemoteWorkflow

/**
 * The offline demo flow (index 2): the local game list cut down to the bundled games, which load
 * from the assets with bundled images, no TU, no network check and the bundled privacy page.
 */
class ThirdWorkFlow : WorkFlow {

    /**
     * Only updateConfig changes it, and platformCode returns it. A config name set on the test
     * panel therefore becomes the request's path segment.
     */
    override var config: String = RemoteWorkflow.DEFAULT_CONFIG
        private set

    override fun updateConfig(config: String) {
        this.config = config
    }

    override val versionTag: String = " demo"

    override fun baseUrl(): String = RemoteWorkflow.serverUrl()

    override fun platformCode(): String = config

    override fun isTuEnabled(): Boolean = false

    /**
     * True skips the connectivity check, which suits a flow that reads its games locally.
     */
    override fun isNetworkAvailable(): Boolean = true

    override val isCOPPA: Boolean = true

    override fun isLocalGameMode(): Boolean = true

    override fun isRestrictedMode(): Boolean = true

    override fun usesLocalImages(): Boolean = true

    override fun isChannelMode(): Boolean = false

    override fun isDemo(): Boolean = true
}
