package com.lanrero.easyfun.view.game

import app.base.common.bridge.ShowIncentiveDoneRunnable
import app.base.common.bridge.ShowIncentiveStartRunnable
import com.lanrero.easyfun.tu.TuManager
import kotlinx.coroutines.flow.collect

internal suspend fun GameWebViewActivity.showIncentive(tuId: Int) {
   // Start is posted before collecting, so it precedes any result.
   jsHandler.mainHandler.post(ShowIncentiveStartRunnable(jsHandler))
   TuManager
      .startIncentive(tuId)
      .collect {
         // Every emission notifies: true posts completion, false reports failure code 2.
         if (it) {
            jsHandler.mainHandler.post(ShowIncentiveDoneRunnable(jsHandler))
         } else {
            jsHandler.notifyAdDisplayFailed(2)
         }
      }
}
