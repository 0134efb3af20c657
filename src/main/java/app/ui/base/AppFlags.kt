/*
 * Holds one process-wide mutable flag, enabled, which starts false and is shared through the
 * companion object.
 */
package app.ui.base

class AppFlags {
    companion object {
        var enabled = false
    }
}
