/*
 * Builds the Epoxy models for a game grid from the mutable gameList, or a single empty-state model
 * when the list is empty and an empty drawable is set. Each game model gets four click listeners.
 * Each listener forwards to callback with the source "list", and a type code picks which callback
 * method is called. buildModels reads gameList and emptyDrawableResId, so changes to them show
 * only on the next model build.
 */
package com.lanrero.easyfun.epoxy

import android.util.Log
import android.view.View
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.OnModelClickListener
import app.home.carousel.GameActionCallback
import app.home.carousel.item.BaseGameItemModel
import app.home.carousel.item.EmptyViewEpoxyModel
import app.home.carousel.item.GameItemModel
import com.lanrero.easyfun.data.remote.dto.Game
import com.dorvitec.business.wwkk

class LocalGameListController(
    var callback: GameActionCallback? = null,
    var gameList: List<Game> = mutableListOf(),
    var emptyDrawableResId: Int? = null
) : EpoxyController() {

    // type: 0 = item, 1 = share, 2 = add shortcut, 3 = add favorite
    private fun gameClickListener(
        type: Int,
        index: Int,
        game: Game
    ) = object : OnModelClickListener<GameItemModel, BaseGameItemModel.GameItemHolder> {
        // index is the list index captured when the model was built, while the game handed to the
        // callback is read at the click's adapter position.
        override fun onClick(
            model: GameItemModel,
            parentView: BaseGameItemModel.GameItemHolder,
            clickedView: View,
            position: Int
        ) {
            // A type outside 0 to 3 does nothing.
            when (type) {
                0 -> {
                    // Skips the click when the position lies past the current list, for example
                    // position 4 on a list of three games.
                    if (gameList.size > position) {
                        callback?.onGameClick(index, gameList[position], "list")
                    }
                }
                1 -> {
                    if (gameList.size > position) {
                        callback?.onShareClick(index, gameList[position], "list")
                    }
                }
                2 -> {
                    if (gameList.size > position) {
                        val dataPosition = gameList[position]
                        callback?.onShortcutClick(index, dataPosition, "list")
                    }
                }
                3 -> {
                    if (gameList.size > position) {
                        callback?.onFavoriteClick(index, gameList[position], "list")
                    }
                }
            }
        }
    }

    /**
     * Adds one model per game in list order, each spanning one grid column. favorite is true only
     * when isFavorite is exactly 1, so null or 0 both show as not favorite.
     */
    private fun buildGameList() {
        // A game with no gameId gets an id keyed by its list position, so that id stays the same
        // across builds. Image URLs are rewritten from http to https.
        gameList.forEachIndexed { index, game ->
            GameItemModel()
                .apply { game.gameId?.let { id(it) } ?: id("game-without-id", index.toLong()) }
                .gameName(game.gameName)
                .gameDesc(game.gameDesc ?: "")
                .imageUrl(game.imageUrl?.replace("http:", "https:"))
                .also { _ ->
                    if (wwkk.debugEnabled) {
                        // Logs only while the debug flag is on and does not change the model.
                        Log.i("WKBASE", "game=${game.gameId} , isFavorite=${game.isFavorite}")
                    }
                }
                .favorite(game.isFavorite == 1)
                .onClickItem(gameClickListener(0, index, game))
                .onClickShare(gameClickListener(1, index, game))
                .onClickAddShortcut(gameClickListener(2, index, game))
                .onClickAddFavorite(gameClickListener(3, index, game))
                .spanSizeOverride { _, _, _ -> 1 }
                .also { add(it) }
        }
    }

    override fun buildModels() {
        // Both conditions are needed. With an empty list and no drawable, buildGameList runs, adds
        // no models and leaves the grid blank.
        if (gameList.isEmpty() && emptyDrawableResId != null) {
            EmptyViewEpoxyModel()
                .setId("empty")
                .apply { emptyDrawableResId?.let { setImageRes(it) } }
                .setClickListener { _, _, _ -> 2 }
                .also { add(it) }
        } else {
            buildGameList()
        }
    }
}
