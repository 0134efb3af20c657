/*
 * Builds one grid item model per game and routes item taps, share, shortcut and optional favorite
 * actions to a callback with the list region tag. Each item's image comes from a bundled drawable
 * when one matches, or from the game's remote url. Set gameList, callback and enableAddFavorite
 * before a model build, because buildModels reads them at that time.
 */
package com.lanrero.easyfun.epoxy

import android.net.Uri
import app.home.carousel.GameActionCallback
import app.home.carousel.item.GameItemModel
import com.airbnb.epoxy.Carousel
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.lanrero.easyfun.App
import com.lanrero.easyfun.data.remote.dto.Game
import com.lanrero.easyfun.workflow.WorkFlowManager
import com.airbnb.epoxy.CarouselModelBuilder
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator

class GameDashBoardController(
    var callback: GameActionCallback? = null,
    var gameList: List<Game> = listOf(),
    var enableAddFavorite: Boolean = false
) : EpoxyController() {

    private var carousel: Carousel? = null
    var indicator: ScrollingPagerIndicator? = null

    private fun buildGameList() {
        gameList.forEachIndexed { idx, game ->
            GameItemModel().apply {
                // Games without an id get an id built from a fixed prefix and their position, so
                // the third such game becomes ("game-without-id", 2) and ids stay distinct.
                game.gameId?.let { id(it) } ?: id("game-without-id", idx.toLong())
                gameName(game.gameName)
                gameDesc(game.gameDesc ?: "")
                // Only the value 1 counts as favorite; null and any other number give false.
                favorite(game.isFavorite?.let { it == 1 } ?: false)
                onClickItem { model, parentView, clickedView, position ->
                    callback?.onGameClick(idx, gameList[idx], REGION_LIST)
                }
                onClickShare { model, parentView, clickedView, position ->
                    callback?.onShareClick(idx, gameList[idx], REGION_LIST)
                }
                onClickAddShortcut { model, parentView, clickedView, position ->
                    callback?.onShortcutClick(idx, gameList[idx], REGION_LIST)
                }
                // Without this flag no favorite listener is set, so items never call
                // onFavoriteClick.
                if (enableAddFavorite)
                    onClickAddFavorite { model, parentView, clickedView, position ->
                        callback?.onFavoriteClick(idx, gameList[idx], REGION_LIST)
                    }

                // A null gameId still yields the name "all_games_null", and getIdentifier returns
                // 0 when no drawable has that name.
                val id = App.appContext().resources.getIdentifier(
                    "all_games_${game.gameId}",
                    "drawable",
                    App.appContext().packageName)
                if(id != 0) { imageResId(id) }

                // In local-image mode the resource id chosen above is overwritten, even with 0
                // when the url does not match.
                if (WorkFlowManager.currentWorkflow.usesLocalImages()) {
                    // Map images hosted under the game image path to bundled drawables named after the file
                    val context = App.appContext()
                    val url = game.imageUrl?.replace("http:", "https:")
                    val resId = if (url == null ||
                        !url.startsWith("https://games.example/game_list_data/game_image/")) {
                        0
                    } else {
                        // For a url ending in "/Snake.png" the last segment becomes "snake", which
                        // is then looked up as a drawable name.
                        val uri = Uri.parse(url)
                        context.resources.getIdentifier(
                            uri.lastPathSegment?.replace(".png", "")?.toLowerCase(),
                            "drawable",
                            context.packageName)
                    }
                    imageResId(resId)
                } else {
                    imageUrl(game.imageUrl?.replace("http:", "https:"))
                }

                // Every item fills one column of the grid, whatever the span count.
                spanSizeOverride { totalSpanCount, position, itemCount -> 1 }
                // Without this step the built model is dropped and the game does not show.
                addTo(this@GameDashBoardController)
            }
        }
    }

    /**
     * Fills a carousel builder with one model per item, passing the item's index to the builder
     * lambda.
     */
    private inline fun <T> CarouselModelBuilder.withModelsFrom(
        items: List<T>,
        modelBuilder: (index: Int, item: T) -> EpoxyModel<*>
    ) {
        models(items.mapIndexed { index, item -> modelBuilder(index, item) })
    }

    override fun buildModels() {
        buildGameList()
    }

    companion object {
        /**
         * Region tags tell callbacks the source of an action: "top" is sent by banner taps, "list"
         * by grid items.
         */
        const val REGION_TOP = "top"
        const val REGION_LIST = "list"
    }
}
