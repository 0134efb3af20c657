package app.ads.report

import kotlinx.coroutines.channels.ProducerScope

/**
 * True while the producer's channel still takes elements. Ad callbacks can arrive after the
 * collector has stopped; callers check this before offering a result.
 */
val ProducerScope<*>.isChannelOpen: Boolean
    get() = !isClosedForSend
