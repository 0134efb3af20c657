/*
 * Capability switches that callers query instead of testing which mode is active. Implementations
 * fix most answers as constants; only config, changed through updateConfig, carries state. That
 * state is per instance, so it lives as long as WorkFlowManager keeps the flow.
 */
package app.main.core.workflow

/**
 * One mode the app runs in. WorkFlowManager holds three of them: 0 the normal flow, 1 the game test
 * mode that AboutFragment toggles, 2 the offline demo flow with the bundled games.
 */
interface WorkFlow {

    /** Name of the game config file asked for on the server; the test panel can change it. */
    val config: String

    /**
     * After this call, config and anything derived from it, such as platformCode in ThirdWorkFlow,
     * report the new name.
     */
    fun updateConfig(config: String)

    /** Appended to the version text on the about page. */
    val versionTag: String

    /** Base URL of the game list server (Retrofit needs it to end with "/"). */
    fun baseUrl(): String

    /** The game_config_name path segment of the game list request. */
    fun platformCode(): String

    /** Whether the TU (ad material) paths run: enter skip, popup, in-game banner/reward and exit. */
    fun isTuEnabled(): Boolean

    /** When true the connectivity check is skipped and the network counts as available. */
    fun isNetworkAvailable(): Boolean

    /** When true the privacy page always comes from the bundled asset. */
    val isCOPPA: Boolean

    /** The game list comes from the local copy instead of the server. */
    fun isLocalGameMode(): Boolean

    /** Only the bundled games (BlockedGames) are kept and loaded from the assets. */
    fun isRestrictedMode(): Boolean

    /** Game images map to bundled drawables. */
    fun usesLocalImages(): Boolean

    /** The game list request carries the channel from the bundled channel config. */
    fun isChannelMode(): Boolean

    /** Shows the demo snackbar on the main screen. */
    fun isDemo(): Boolean
}
