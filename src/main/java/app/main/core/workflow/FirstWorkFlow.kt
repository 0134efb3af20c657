package app.main.core.workflow

import com.lanrero.easyfun.flow.RemoteWorkflow

/**
 * The normal flow (index 0): games from the server for the bundled channel, TU on, and the network
 * checked before each online action.
 */
class FirstWorkFlow : RemoteWorkflow() {

    override val versionTag: String = ""

    override val isCOPPA: Boolean = false

    override fun isTuEnabled(): Boolean = true

    override fun isNetworkAvailable(): Boolean = false

    override fun isChannelMode(): Boolean = true
}
