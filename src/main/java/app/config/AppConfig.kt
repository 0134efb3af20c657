/*
 * Maps the bundled JSON config onto plain classes with no-arg constructors, so Gson can fill them
 * and any key missing from the file keeps the default written here.
 */
package app.config

/**
 * The bundled WKBase configuration, parsed with Gson from the asset "wkbcj" (wk_base_config.json)
 * and kept on wwkk.wkbConfig. The JSON keys are the property names. Every reader parses the asset
 * again while packageName is null, so a config without packageName counts as not loaded.
 *
 * switches and material are read-only so that callers can test them for null and then use them.
 */
class AppConfig {

    var packageName: String? = null

    /** Package name added to the reported package list (DataReporter). */
    var manifestPackage: String? = null

    /**
     * Gson sets fields by reflection, so these read-only properties still receive the parsed
     * values.
     */
    val switches: Switches? = null

    val material: Material? = null

    /** Ad server settings; the debug custom server screen replaces domain. */
    var davinci: DavinciConfig? = null

    var abtestConfig: AbtestConfig? = null

    /** Certificate for the SDK's HTTPS connections; none means default trust. */
    var trust: Trust? = null

    var appsFlyer: AppsFlyer? = null

    /** Holds dpType, the key under which data points are recorded. */
    var deepLink: DeepLink? = null

    /** Default of the remote "opa_enable_pull" switch. */
    var opa: Opa = Opa()

    class Switches {
        var opaOn: Boolean = false
        // Both switches stay off when their keys are missing.
        var antiCheatOn: Boolean = false
    }

    /** The ad slots of the WKBase materials; others holds further slots to register. */
    class Material {
        var enter: MaterialSlot? = null
        var enterSkip: MaterialSlot? = null
        var exit: MaterialSlot? = null
        var resume: MaterialSlot? = null
        var others: List<MaterialSlot>? = null
    }

    /**
     * One ad slot: davinciId is its placement id (0 means none), type a MaterialType name
     * (embedded, popup, strip, incentive). bannerSize "320x50" asks for a banner, any other size
     * for a rectangle.
     */
    class MaterialSlot {
        /**
         * A slot without davinciId keeps 0, the value that means none.
         */
        var davinciId: Int = 0
        var type: String? = null
        var loadCount: String? = null
        /**
         * For example, "300x250" asks for a rectangle.
         */
        var bannerSize: String? = null
    }

    class DavinciConfig {
        /** Base host of the SDK servers, or "auto" for the region's host. */
        var domain: String? = null

        /** Host of the stat server, or "auto" for the region's host. */
        var sspStatUrl: String? = null
    }

    class AbtestConfig {
        /**
         * Null means the key was absent, which is not the same as an empty list.
         */
        var autoTriggerDivs: ArrayList<String>? = null
    }

    /** Fields of a com.fenreto.p.TrustMeta; disableForDebug drops it in debug mode. */
    class Trust {
        var pathType: String? = null
        var filePath: String? = null
        var password: String? = null
        /**
         * False by default, so the certificate is also used in debug mode unless the JSON sets
         * this key.
         */
        var disableForDebug: Boolean = false
    }

    class AppsFlyer {
        var devKey: String? = null
    }

    class DeepLink {
        var dpType: String? = null
    }

    class Opa {
        /**
         * Stays false when the JSON's opa object lacks the key, or when there is no opa object at
         * all.
         */
        var value: Boolean = false
    }
}
