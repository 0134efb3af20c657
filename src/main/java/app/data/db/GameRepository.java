/*
 * Declares the game data operations for coroutine callers: each method takes a Continuation that
 * receives the outcome and returns Object. Lists and fetch results arrive wrapped in Resource,
 * saveGame completes with Unit, and only fetchGameList declares IOException.
 */
package app.data.db;

import com.lanrero.easyfun.data.remote.dto.Game;

import app.data.net.model.GameListResult;
import app.data2.Resource;

import java.io.IOException;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface GameRepository {
    Object getCachedGames(Continuation<? super Resource<List<Game>>> $completion);
    Object getLocalGames(final Continuation<? super Resource<List<Game>>> $completion);
    Object fetchGameList(Continuation<? super Resource<GameListResult>> $completion) throws IOException;
    Object getFavoriteGames(final Continuation<? super Resource<List<Game>>> $completion);
    Object saveGame(Game game, Continuation<? super Unit> $completion);
}
