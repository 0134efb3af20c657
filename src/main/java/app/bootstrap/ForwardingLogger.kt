/*
 * Wraps an SdkConfig and passes each query and action straight through to it, so it can stand
 * wherever that config is expected. logEvent, reportEvent and setTagLevel call the delegate first.
 * Then, if a listener is set, they hand the same event to it, tagged with AdLoadListener.source.
 * The listener is read fresh on every call, so it can be attached or cleared at any time.
 */
package app.bootstrap

import android.content.Context
import app.config3.SdkConfig
import app.di.Strings
import ad.api.PlacementNameResolver

class ForwardingLogger(
    val delegate: SdkConfig
) : SdkConfig {

    /**
     * Optional observer; when it is null, calls still reach the delegate but no events are
     * mirrored.
     */
    var listener: AdLoadListener? = null

    init {
        Strings.decode("")
    }

    override fun getChannel(): String {
        return delegate.getChannel()
    }

    override fun getUserAgent(): String {
        return delegate.getUserAgent()
    }

    override fun getRegion(): String {
        return delegate.getRegion()
    }

    override fun getDeviceToken(): String {
        return delegate.getDeviceToken()
    }

    override fun getLevelMap(): HashMap<Int, String> {
        return delegate.getLevelMap()
    }

    override fun getSessionId(): String {
        return delegate.getSessionId()
    }

    override fun getTagMap(): HashMap<Int, String> {
        return delegate.getTagMap()
    }

    override fun getVersion(): Int {
        return delegate.getVersion()
    }

    override fun logEvent(event: String, params: Map<String, Any>) {
        Strings.decode("")
        Strings.decode("")
        // The delegate runs before the listener, so an exception from the delegate keeps the
        // listener from seeing the event.
        delegate.logEvent(event, params)
        listener?.let {
            Strings.decode("")
            Strings.decode("")
            // The listener receives the caller's params map exactly as it was passed in.
            it.onEvent(AdLoadListener.source, event, params)
        }
    }

    override fun getSettings(): PlacementNameResolver {
        return delegate.getSettings()
    }

    override fun getVendor(): String {
        return delegate.getVendor()
    }

    override fun getBrand(): String {
        return delegate.getBrand()
    }

    override fun setTagLevel(tag: String, level: Int) {
        Strings.decode("")
        delegate.setTagLevel(tag, level)

        listener?.let {
            Strings.decode("")
            // Builds a new map on each call that holds only the level under one fixed key. For
            // example, setTagLevel("x", 3) gives the listener event "x" with one entry whose value
            // is 3.
            val extras = HashMap<String, Any>()
            val key = Strings.decode("")
            extras[key] = level
            it.onEvent(AdLoadListener.source, tag, extras)
        }
    }

    override fun getModel(): String {
        return delegate.getModel()
    }

    override fun getOsVersion(): String {
        return delegate.getOsVersion()
    }

    override fun isDebug(): Boolean {
        return delegate.isDebug()
    }

    override fun getLocale(): String {
        return delegate.getLocale()
    }

    override fun isLogEnabled(): Boolean {
        return delegate.isLogEnabled()
    }

    override fun getPackageName2(): String {
        return delegate.getPackageName2()
    }

    override fun isInitialized(): Boolean {
        return delegate.isInitialized()
    }

    override fun init(ctx: Context) {
        Strings.decode("")
        // This wrapper keeps no init state of its own, so isInitialized reflects only the
        // delegate.
        delegate.init(ctx)
    }

    override fun isOptedOut(): Boolean {
        return delegate.isOptedOut()
    }

    override fun reportEvent(event: String, params: Map<String, Any>) {
        Strings.decode("")
        // Follows the same order as logEvent: the delegate first, then the listener with the
        // unchanged params.
        delegate.reportEvent(event, params)
        listener?.let {
            Strings.decode("")
            it.onEvent(AdLoadListener.source, event, params)
        }
    }
}
