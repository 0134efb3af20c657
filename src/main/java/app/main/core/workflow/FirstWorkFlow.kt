/*
 * Overrides only five switches and takes everything else from RemoteWorkflow.
 */
package app.main.core.workflow

import com.lanrero.easyfun.flow.RemoteWorkflow

/**
 * The normal flow (index 0): games from the server for the bundled channel, TU on. The network
 * counts as available: the game list server is the local one (RemoteWorkflow.serverUrl), which the
 * DNS probe of Network.Utils cannot tell about.
 */
class FirstWorkFlow : RemoteWorkflow() {

    override val versionTag: String = ""

    /**
     * With COPPA off, the privacy page is not forced to come from the bundled asset.
     */
    override val isCOPPA: Boolean = false

    override fun isTuEnabled(): Boolean = true

    /**
     * Forced true, so the connectivity check is skipped.
     */
    override fun isNetworkAvailable(): Boolean = true

    override fun isChannelMode(): Boolean = true
}
