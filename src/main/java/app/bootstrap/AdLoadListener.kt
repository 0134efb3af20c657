/*
 * Declares one callback for events that come from two sources, told apart by the category string.
 */
package app.bootstrap

/**
 * Observer of the events that [ForwardingLogger] and [RecordHandler] pass on: the category (an
 * event name of RecordHandler, or [source] for the SdkConfig side), the event and its parameters.
 */
interface AdLoadListener {

    fun onEvent(category: String, event: String, params: Map<String, Any>)

    /**
     * source is a compile-time constant, so Java and Kotlin callers read it without an instance.
     */
    companion object {
        /** Category of the events that come through [ForwardingLogger]. */
        const val source = "sdk_config"
    }
}
