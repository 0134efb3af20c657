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
        var primaryEventName = Strings.decode("")
        var secondaryEventName = Strings.decode("")

        val whitelistArray = arrayOf(
            Strings.decode(""), Strings.decode(""), Strings.decode(""), Strings.decode(""),
            Strings.decode(""), Strings.decode(""),
            Strings.decode("")
        )

        var whitelist: HashSet<String>? = HashSet()

        init {
            primaryEventName = Strings.decode("")
            secondaryEventName = Strings.decode("")
            whitelist!!.addAll(whitelistArray.toList())
        }
    }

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
                p[Strings.decode("")] = if (AppState.config != null) AppState.config!!.getVersion() else 0
                p[Strings.decode("")] = 714
                p[Strings.decode("")] = Strings.decode("")
                p[Strings.decode("")] = AppState.startTimeMillis

                p[Strings.decode("")] = AppState.initTimeMillis
                p[Strings.decode("")] = AppState.processId
                p[Strings.decode("")] = AppState.processStartMillis
                if (AppState.processName != null) {
                    p[Strings.decode("")] = AppState.processName!!
                }
                p[Strings.decode("")] = Build.VERSION.RELEASE

                Recorder.record(n, v, p)

                listener?.onEvent(n, v, p)
            } catch (e: IllegalArgumentException) {
            } catch (e: IllegalStateException) {
            }
        }
    }
}
