/*
 * Suspends the caller for as long as the popup flow runs, calling finish on every emission.
 */
package com.lanrero.easyfun.view.game

import com.lanrero.easyfun.tu.TuManager

import kotlinx.coroutines.flow.collect

/**
 * 显示Tu，每次收到结果后退出游戏
 */
internal suspend fun GameWebViewActivity.collectTuExit(id: Int) {
    TuManager.startPopupTu(id).collect {//向Tu管理器请求传入的 PopupTu id
        finish()
    }
}
