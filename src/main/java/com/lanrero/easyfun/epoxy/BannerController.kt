/*
 * Turns a list of games into banner models for an Epoxy list and passes banner taps to an optional
 * callback, tagged with the top region. Assign list first, then request a model build; each
 * banner's id is its position.
 */
package com.lanrero.easyfun.epoxy

import app.home.carousel.GameActionCallback
import app.home.carousel.item.GameBannerModel
import com.airbnb.epoxy.EpoxyController
import com.lanrero.easyfun.data.remote.dto.Game

class BannerController(
    var callback: GameActionCallback? = null
) : EpoxyController() {
    var list: List<Game> = listOf()

    override fun buildModels() {
        list.forEachIndexed { index, game ->
            GameBannerModel().apply {
                id(index.toLong())
                gameDesc(game.gameDesc ?: "")
                // Rewrites every "http:" in the link to "https:"; a null banner url stays null.
                imageUrl(game.bannerUrl?.replace("http:", "https:"))
                onClickItem { _, _, _, _ ->
                    callback?.onGameClick(
                        index,
                        list[index],
                    GameDashBoardController.REGION_TOP)
                }
            }.also {
                add(it)
            }
        }

    }

    /**
     * Empty bodies for all four callback events, so a subclass overrides only the ones it handles.
     */
    open class NoOpCallback : GameActionCallback {
        open override fun onGameClick(position: Int, game: Game, region: String) {}
        open override fun onFavoriteClick(position: Int, game: Game, region: String) {}
        open override fun onShortcutClick(position: Int, game: Game, region: String) {}
        open override fun onShareClick(position: Int, game: Game, region: String) {}
    }
}
