/*
 * PushProvider without a push handler, shared through a volatile instance.
 */
package app.config2

class DefaultConfigProvider : PushProvider {
    override fun getPushHandler(): PushHandler? {
        return null
    }

    companion object {
        @Volatile
        var instance: DefaultConfigProvider? = null
    }
}
