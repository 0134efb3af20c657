package app.config2

/**
 * Supplies the handler that push messages and notification intents are offered to first.
 */
interface PushProvider {
    /** The installed handler, or null when pushes take the default path. */
    fun getPushHandler(): PushHandler?
}
