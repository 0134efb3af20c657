package com.lanrero.easyfun.view.store

import androidx.hilt.Assisted
import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.SavedStateHandle
import app.ui.base.BaseViewModel
import com.lanrero.easyfun.usecase.GameUseCaseImpl

class StoreViewModel @ViewModelInject constructor(
    val gameUseCase: GameUseCaseImpl,
    @Assisted savedStateHandle: SavedStateHandle
) : BaseViewModel() {

    val gameList = gameUseCase.gameList

    fun loadGameList() {

        // posts the loading state, then fetches the list on the use case's own scope
        gameUseCase.fetchGameList()

    }

}
