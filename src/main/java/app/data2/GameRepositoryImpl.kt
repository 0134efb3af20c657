/*
 * Exposes game data as suspend functions that pass straight through to a local or a remote
 * repository. Their Resource results come back unchanged. Only searchGames goes to the remote
 * side; listing, recent, favorite, games-file and save calls use the local repository.
 */
package app.data2

import app.data.net.model.GameListResult
import com.lanrero.easyfun.data.local.LocalRepository
import com.lanrero.easyfun.data.remote.RemoteRepository
import com.lanrero.easyfun.data.remote.dto.Game
import java.io.IOException
import javax.inject.Inject

class GameRepositoryImpl @Inject constructor(
    val remoteRepository: RemoteRepository,
    val localRepository: LocalRepository
) {

    suspend fun getLocalGames(): Resource<List<Game>> {
        return localRepository.fetchAllLocalGameList()
    }

    suspend fun getCachedGames(): Resource<List<Game>> {
        return localRepository.fetchRecentList()
    }

    /**
     * Declares IOException so that Java callers see it as a checked exception of the games-file
     * load.
     */
    @Throws(IOException::class)
    suspend fun fetchGameList(): Resource<GameListResult> {
        return localRepository.loadGamesFile()
    }

    /**
     * The query is passed on as given, including null.
     */
    suspend fun searchGames(query: String?): Resource<GameListResult> {
        return remoteRepository.fetchGameList(query)
    }

    suspend fun getFavoriteGames(): Resource<List<Game>> {
        return localRepository.fetchFavoriteList()
    }

    suspend fun saveGame(game: Game) {
        localRepository.saveLocalGame(game)
    }
}
