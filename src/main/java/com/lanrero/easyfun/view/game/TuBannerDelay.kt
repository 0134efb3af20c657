/*
 * Counts an attempt, waits two seconds, then refreshes the banner on the main thread.
 */
package com.lanrero.easyfun.view.game

internal suspend inline fun GameWebViewActivity.delayAndShowTuBanner() {
   elapsedSeconds++
   kotlinx.coroutines.delay(2000)
   kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) {
      updateBanner()
   }
}
