/*
 * Adds process and timing fields to an event, then passes it to Recorder and an optional listener.
 * dispatch chooses the event name by checking the value against a fixed whitelist that the
 * companion init fills. send then writes extra fields into the caller's map before recording.
 * Nothing happens unless delegate.isOptedOut() returns true.
 */
package app.bootstrap

import android.os.Build
import app.config3.SdkConfig
import app.di.Strings
import app.timesync.Recorder

class RecordHandler(
    val delegate: SdkConfig
) {

    var listener: AdLoadListener? = null

    init {
        Strings.decode("")
    }

    companion object {
        @JvmField var primaryEventName = Strings.decode("")
        var secondaryEventName = Strings.decode("")

        val whitelistArray = arrayOf(
            Strings.decode(""), Strings.decode(""), Strings.decode(""), Strings.decode(""),
            Strings.decode(""), Strings.decode(""),
            Strings.decode("")
        )

        /**
         * Filled from whitelistArray in the companion init; duplicate entries collapse into one.
         */
        var whitelist: HashSet<String>? = HashSet()

        init {
            primaryEventName = Strings.decode("")
            secondaryEventName = Strings.decode("")
            whitelist!!.addAll(whitelistArray.toList())
        }
    }

    /**
     * The map p is changed in place by send, so the caller sees the added fields afterwards.
     */
    fun dispatch(v: String, p: MutableMap<String, Any>) {
        Strings.decode("")
        Strings.decode("")

        // Whitelisted events go under the primary name, all others under the secondary one
        if (!whitelist!!.contains(v)) {
            send(v, p, secondaryEventName)
        } else {
            send(v, p, primaryEventName)
        }
    }

    fun send(v: String, p: MutableMap<String, Any>, n: String) {
        if (delegate.isOptedOut()) {
            try {
                // The version falls back to 0 when SdkBootstrap.config is null.
                p[Strings.decode("")] = if (SdkBootstrap.config != null) SdkBootstrap.config!!.getVersion() else 0
                p[Strings.decode("")] = 714
                p[Strings.decode("")] = Strings.decode("")
                p[Strings.decode("")] = SdkBootstrap.startTimeMillis

                p[Strings.decode("")] = SdkBootstrap.initTimeMillis
                p[Strings.decode("")] = SdkBootstrap.processId
                p[Strings.decode("")] = SdkBootstrap.processStartMillis
                // The process name is added only when it is known, so that key is left out rather
                // than set to null.
                if (SdkBootstrap.processName != null) {
                    p[Strings.decode("")] = SdkBootstrap.processName!!
                }
                p[Strings.decode("")] = Build.VERSION.RELEASE

                // Recorder runs before the listener, and both get the same enriched map. An
                // IllegalArgumentException or IllegalStateException from either is caught and
                // dropped, so if Recorder throws, the listener is skipped.
                Recorder.recordEvent(n, v, p)

                listener?.onEvent(n, v, p)
            } catch (e: IllegalArgumentException) {
            } catch (e: IllegalStateException) {
            }
        }
    }
}
