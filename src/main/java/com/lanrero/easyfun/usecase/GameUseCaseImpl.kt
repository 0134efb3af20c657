/*
 * Loads the game list from the repository, either a local or a channel-based search depending on
 * the current workflow, and overlays each entry with locally stored state such as id, favorite
 * flag and timestamps. Results are published through LiveData pairs. The favorite and recent
 * refreshes do not build a new list: they edit the Game objects already held in the game list and
 * post that same object again. They only affect the game list after a fetchGameList result has
 * been delivered. fetchGameList works out the channel and hands it to
 * findAndFetchCorrectGameConfig, which retries with shorter or default channels when a fetch
 * fails.
 */
package com.lanrero.easyfun.usecase

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.config.ChannelInfo
import app.core.JsonUtils
import app.data.AssetUtils
import app.data2.BlockedGames
import app.data2.Resource
import app.data2.GameRepositoryImpl
import app.data.net.model.GameListResult
import com.lanrero.easyfun.data.remote.dto.Game
import com.lanrero.easyfun.workflow.WorkFlowManager
import com.dorvitec.business.wwkk
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Implementing CoroutineScope with the injected context makes every launch below run in that
 * context, and cancelling it cancels all pending fetches and saves.
 */
class GameUseCaseImpl
@Inject
constructor(
    val dataRepository: GameRepositoryImpl,

    override val coroutineContext: CoroutineContext
) : CoroutineScope {
    // Each mutable/read-only pair wraps one instance. The GameListResult held in mutableGameList
    // is shared state that the favorite and recent methods mutate in place.
    val mutableGameList = MutableLiveData<Resource<GameListResult>>()
    val gameList: LiveData<Resource<GameListResult>> = mutableGameList
    val mutableRecentGames = MutableLiveData<Resource<List<Game>>>()
    val recentGames: LiveData<Resource<List<Game>>> = mutableRecentGames
    val mutableFavoriteGames = MutableLiveData<Resource<List<Game>>>()
    val favoriteGames: LiveData<Resource<List<Game>>> = mutableFavoriteGames

    // Repository calls that throw become Resource.Error(-2). An error resource returned by the
    // repository passes through unchanged, because its null data makes every loop below a no-op.
    suspend fun doFetchGameList(channel: String?): Resource<GameListResult> {
        try {
            val gameList =
                if (WorkFlowManager.currentWorkflow.isLocalGameMode()) dataRepository.fetchGameList()
                else dataRepository.searchGames(channel)

            val localList = dataRepository.getLocalGames()

            // Games with no local match keep their remote values. Matching is by gameId with a
            // linear search per game, and the first local row with that id wins.
            gameList.data?.games?.forEach { game ->
                val local = localList.data?.firstOrNull { it.gameId == game.gameId }
                local?.let {
                    game.id = it.id
                    game.isFavorite = it.isFavorite
                    game.recentTime = it.recentTime
                    game.modifiedAt = it.modifiedAt
                    game.createdAt = it.createdAt
                }
            }

            gameList.data?.games?.removeAll {
                if (WorkFlowManager.currentWorkflow.isLocalGameMode()) BlockedGames.isBlockedGame(it.gameUrl).not()
                else false
            }

            // topGames is merged on its own, so a game that appears in both games and topGames is
            // matched and updated in each list separately.
            gameList.data?.topGames?.forEach { game ->
                val local = localList.data?.firstOrNull { it.gameId == game.gameId }
                local?.let {
                    game.id = it.id
                    game.isFavorite = it.isFavorite
                    game.recentTime = it.recentTime
                    game.modifiedAt = it.modifiedAt
                    game.createdAt = it.createdAt
                }
            }

            gameList.data?.topGames?.removeAll {
                if (WorkFlowManager.currentWorkflow.isLocalGameMode()) BlockedGames.isBlockedGame(it.gameUrl).not()
                else false
            }

            return gameList
        } catch (e: Exception) {
            e.printStackTrace()
            return Resource.Error(-2)
        }
    }

    fun fetchFavoriteGameList() {
        // Empty is posted first so observers see a reset before the asynchronous result arrives.
        mutableFavoriteGames.postValue(Resource.Empty())
        launch {
            try {
                val favoriteGameList = dataRepository.getFavoriteGames()
                mutableFavoriteGames.postValue(favoriteGameList)
                // isFavorite is cleared on every game first, so only games in the new favorites
                // list end up with isFavorite = 1.
                mutableGameList.value?.data?.games?.forEach {
                    it.isFavorite = 0
                }
                mutableGameList.value?.data?.topGames?.forEach {
                    it.isFavorite = 0
                }
                favoriteGameList.data?.forEach { fav ->
                    mutableGameList.value?.data?.games?.find { it.gameId == fav.gameId }?.isFavorite = 1
                    mutableGameList.value?.data?.topGames?.find { it.gameId == fav.gameId }?.isFavorite =
                        1
                }
                // Reposting the same object is needed because mutating its games does not notify
                // observers.
                mutableGameList.postValue(mutableGameList.value)
            } catch (e: Exception) {
                e.printStackTrace()
                mutableFavoriteGames.postValue(
                    Resource.Error(-4)
                )
            }
        }
    }

    fun fetchGameList() {
        launch {
            // In channel mode the channel comes from the bundled config, with the default channel as fallback
            val channel = if (WorkFlowManager.currentWorkflow.isChannelMode()) {
                val configChannel = try {
                    // The parsed config is cached on wwkk, so the asset is read only while it
                    // is still null. If parsing fails it stays null, the !! below throws, and the
                    // outer catch falls back to "000000".
                    if (wwkk.channelConfig == null) {
                        val configString = AssetUtils.readAsset("chcj")
                        try {
                            wwkk.channelConfig = JsonUtils.fromJson(configString, ChannelInfo::class.java)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    wwkk.channelConfig!!.channel
                } catch (e: Exception) {
                    e.printStackTrace()
                    "000000"
                }
                configChannel!!
            } else {
                null
            }

            // The result is posted whether it is a success or an error, replacing whatever list
            // was shown.
            mutableGameList.postValue(findAndFetchCorrectGameConfig(channel))
        }
    }

    fun fetchRecentGameList() {
        mutableRecentGames.postValue(Resource.Empty())
        launch {
            try {
                val recentGameList = dataRepository.getCachedGames()
                mutableRecentGames.postValue(recentGameList)
                // Only recentTime is cleared. modifiedAt and createdAt keep their old values on
                // games that are not in the recent list.
                mutableGameList.value?.data?.games?.forEach {
                    it.recentTime = 0
                }
                mutableGameList.value?.data?.topGames?.forEach {
                    it.recentTime = 0
                }
                recentGameList.data?.forEach { recent ->
                    mutableGameList.value?.data?.games?.find { it.gameId == recent.gameId }?.apply {
                        this.recentTime = recent.recentTime
                        this.modifiedAt = recent.modifiedAt
                        this.createdAt = recent.createdAt
                    }
                    mutableGameList.value?.data?.topGames?.find { it.gameId == recent.gameId }?.apply {
                        this.recentTime = recent.recentTime
                        this.modifiedAt = recent.modifiedAt
                        this.createdAt = recent.createdAt
                    }
                }
                mutableGameList.postValue(mutableGameList.value)
            } catch (e: Exception) {
                e.printStackTrace()
                mutableRecentGames.postValue(Resource.Error(-4))
            }
        }
    }

    // A single fallback step is taken, because the retries call doFetchGameList directly rather
    // than recursing. For example, a failing "a b c d" retries only "a b", and if that fails its
    // error is returned without trying "000000". A failing "a b" retries "000000". A failing "a"
    // returns the first error.
    suspend fun findAndFetchCorrectGameConfig(channel: String?): Resource<GameListResult> {
        val config = doFetchGameList(channel)
        if (config is Resource.Success) return config
        // Any non-success, non-error resource, such as Empty, is turned into Error(-2).
        if (config !is Resource.Error) return Resource.Error(-2)
        if (channel == null) return config
        if (channel == "000000") return config
        // On failure, retry with the first two parts of the channel or with the default channel
        val channelArray = channel.split(" ")
        return if (channelArray.size == 4) {
            doFetchGameList("${channelArray[0]} ${channelArray[1]}")
        } else if (channelArray.size == 2) {
            doFetchGameList("000000")
        } else {
            config
        }
    }

    fun saveLocalGame(game: Game) {
        launch {
            try {
                // Failures are only printed. No LiveData is updated, so observers get no signal
                // that the save failed.
                dataRepository.saveGame(game)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun updateFavorite(localGame: Game) {
        launch {
            try {
                // saveGame is awaited before the refresh, so the re-read favorites include this
                // change. fetchFavoriteGameList launches its own coroutine and handles its own
                // errors, so its failures are not caught here.
                dataRepository.saveGame(localGame)
                fetchFavoriteGameList()
                // Recent games are refreshed only if they have been loaded at least once, which
                // means their LiveData already holds a value.
                if (recentGames.value != null) fetchRecentGameList()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
