package app.data2

import app.data.net.model.GameListResult
import com.lanrero.easyfun.data.local.LocalRepository
import com.lanrero.easyfun.data.remote.RemoteRepository
import com.lanrero.easyfun.data.remote.dto.Game
import java.io.IOException
import javax.inject.Inject

/**
 * Reads and saves go to localRepository. Only searchGames reaches remoteRepository.
 */
class GameRepositoryImpl @Inject constructor(
    val remoteRepository: RemoteRepository,
    val localRepository: LocalRepository
) : SignatureRepository {

    override suspend fun getLocalGames(): Resource<List<Game>> {
        return localRepository.fetchAllGames()
    }

    /**
     * Returns recent games only, while getLocalGames returns all of them.
     */
    override suspend fun getCachedGames(): Resource<List<Game>> {
        return localRepository.fetchRecentGames()
    }

    /**
     * Reads the games file through localRepository, not over the network.
     */
    @Throws(IOException::class)
    override suspend fun fetchGameList(): Resource<GameListResult> {
        return localRepository.loadGamesFile()
    }

    override suspend fun searchGames(query: String): Resource<GameListResult> {
        return remoteRepository.search(query)
    }

    override suspend fun getFavoriteGames(): Resource<List<Game>> {
        return localRepository.fetchFavoriteGames()
    }

    override suspend fun saveGame(game: Game) {
        localRepository.saveGame(game)
    }
}
