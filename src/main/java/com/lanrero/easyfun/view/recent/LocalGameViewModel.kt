/*
 * Hilt-built view model that hands screens the injected game use case together with its recent and
 * favorite game streams. The SavedStateHandle is accepted but not kept.
 */
package com.lanrero.easyfun.view.recent

import androidx.hilt.Assisted
import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.SavedStateHandle

import app.ui.base.BaseViewModel

import com.lanrero.easyfun.usecase.GameUseCaseImpl

class LocalGameViewModel @ViewModelInject constructor(
        val usecase: GameUseCaseImpl,
        @Assisted savedStateHandle: SavedStateHandle
) : BaseViewModel() {

    init {
        val gameList = usecase.gameList
    }

    val recentGames = usecase.recentGames
    val favoriteGames = usecase.favoriteGames
}
