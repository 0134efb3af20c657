/*
 * Suspends the caller for one second before it continues.
 */
package com.lanrero.easyfun.view.game

import kotlinx.coroutines.delay

internal suspend inline fun startupDelay() {
   delay(1000)
}
