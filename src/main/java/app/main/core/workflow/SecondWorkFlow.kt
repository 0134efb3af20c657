/*
 * Differs from the normal flow in every switch it overrides except isCOPPA, which is false in
 * both.
 */
package app.main.core.workflow

import com.lanrero.easyfun.flow.RemoteWorkflow

/**
 * The game test mode (index 1) that seven taps on the about page turn on: games from the server
 * without a channel, under the config name the test panel sets, and no TU in the way of the games.
 */
class SecondWorkFlow : RemoteWorkflow() {

    /**
     * The leading space separates the tag from the version number it follows.
     */
    override val versionTag: String = " test"

    override val isCOPPA: Boolean = false

    override fun isTuEnabled(): Boolean = false

    override fun isNetworkAvailable(): Boolean = false

    override fun isChannelMode(): Boolean = false
}
