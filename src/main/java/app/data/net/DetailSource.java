/*
 * Declares a game search that takes a query string and delivers a Resource through a Kotlin
 * continuation.
 */
package app.data.net;

import app.data.net.model.GameListResult;
import app.data2.Resource;

import kotlin.coroutines.Continuation;

public interface DetailSource {
    Object searchGames(String str, Continuation<? super Resource<GameListResult>> continuation);
}
