/*
 * Runs a rewarded item for tuId. It first posts a started task to the main handler, then for each
 * emitted result posts a completion task on true, or reports display failure code 2 on false.
 */
package com.lanrero.easyfun.view.game

import com.lanrero.easyfun.bridge.RewardCompleteTask
import com.lanrero.easyfun.bridge.RewardStartedTask
import com.lanrero.easyfun.tu.TuManager
import kotlinx.coroutines.flow.collect

internal suspend fun GameWebViewActivity.showIncentive(tuId: Int) {
   jsHandler.mainHandler.post(RewardStartedTask(jsHandler))
   TuManager
      .startIncentive(tuId)
      .collect {
         if (it) {
            jsHandler.mainHandler.post(RewardCompleteTask(jsHandler))
         } else {
            jsHandler.notifyAdDisplayFailed(2)
         }
      }
}
