/*
 * An entry that lacks key or enabled keeps its empty key or false, because Gson builds Switch
 * through its no-argument constructor.
 */
package app.switches

/**
 * The stored or fetched switch list, decoded with Gson from {"switches": [{"key": ..., "enabled":
 * ...}, ...]}. Without a switches array, [switches] stays null.
 */
class SwitchConfigResponse {
    var switches: List<Switch>? = null

    class Switch {
        var key: String = ""
        var enabled: Boolean = false
    }
}
