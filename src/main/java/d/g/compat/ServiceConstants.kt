/*
 * Holds one mutable string for the whole process, null until something sets it.
 */
package d.g.compat

/**
 * Shared values of the compat library. [tag] prefixes the broadcast actions that carry service
 * intents; it is set to the package name on first use.
 */
object ServiceConstants {
    @JvmStatic
    var tag: String? = null
}
