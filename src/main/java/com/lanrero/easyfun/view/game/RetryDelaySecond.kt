/*
 * Suspends the caller for the millisecond count held in the shared reference.
 */
package com.lanrero.easyfun.view.game

import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref

internal suspend inline fun retryDelaySecond(delayMs: Ref.LongRef) {
   delay(delayMs.element)
}
