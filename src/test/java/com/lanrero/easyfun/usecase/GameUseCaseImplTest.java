/*
 * Tests GameUseCaseImpl against a LocalServer that serves game_list_data files written to a
 * temporary directory. Each suspend call runs to completion through runBlocking. The tests cover
 * three things: which file a channel string resolves to, how state saved through the repository is
 * merged into fetched games, and local-game mode, which reads games.json from the files directory.
 * stopServer resets the flow type to 0 after every test so that no later test inherits a different
 * mode.
 */
package com.lanrero.easyfun.usecase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.data.net.model.GameListResult;
import app.data2.Resource;

import com.lanrero.easyfun.App;
import com.lanrero.easyfun.data.remote.dto.Game;
import com.lanrero.easyfun.workflow.WorkFlowManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.sequences.SequencesKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;
import localserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game data the catalogue rests on: the channel fallback, the merge of Room state, local-game mode. */
@RunWith(RobolectricTestRunner.class)
public class GameUseCaseImplTest {

  /**
   * Stays null in tests that never call serve, which is why stopServer checks it.
   */
  private LocalServer server;
  /**
   * JUnit builds a new instance per test, so each test gets its own use case on the IO dispatcher.
   */
  private final GameUseCaseImpl useCase =
      new GameUseCaseImpl(App.Companion.getInstance().getRepository(), Dispatchers.getIO());

  @After
  public void stopServer() {
    if (server != null) server.stop();
    WorkFlowManager.INSTANCE.setCurrentFlowType(0);
  }

  /** A server holding one game (id gameId) at each given path under game_list_data. */
  private void serve(Object... pathsAndIds) throws Exception {
    Path root = Files.createTempDirectory("server");
    // Arguments alternate path and id: ("a_b/android", 1) writes game_list_data/a_b/android.json
    // holding game 1.
    for (int i = 0; i < pathsAndIds.length; i += 2) {
      Path file = root.resolve("game_list_data/" + pathsAndIds[i] + ".json");
      Files.createDirectories(file.getParent());
      Files.writeString(file, "{\"games\":[{\"game_id\":" + pathsAndIds[i + 1]
          + ",\"game_url\":\"http://127.0.0.1:8089/game/bubble_shooter_" + pathsAndIds[i + 1] + "/index.html\"}]}");
    }
    server = LocalServer.start(LocalServer.DEFAULT_PORT, root);
  }

  @SuppressWarnings("unchecked")
  private Resource<GameListResult> fetch(String channel) throws Exception {
    // The lambda is the Kotlin suspend block; its continuation is passed on to the suspend method,
    // and the Object result is cast back.
    return (Resource<GameListResult>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> useCase.findAndFetchCorrectGameConfig(channel, cont));
  }

  private static int firstGameId(Resource<GameListResult> result) {
    // Only for successful results; error results are checked with instanceof instead.
    return result.getData().getGames().get(0).gameId;
  }

  @Test
  public void theChannelFallsBackToItsFirstTwoPartsThenToTheDefault() throws Exception {
    // Game 1 sits under a_b, game 2 under 000000, and game 3 in the root android file.
    serve("a_b/android", 1, "000000/android", 2, "android", 3);
    // "a b c d" reaches a_b/android, the first two words joined by an underscore.
    assertEquals(1, firstGameId(fetch("a b c d")));
    // No x_y file exists, yet "x y" still gets game 2 from the 000000 file, while the longer
    // channels below get an error.
    assertEquals(2, firstGameId(fetch("x y")));
    assertTrue(fetch("x y z w") instanceof Resource.Error);
    assertTrue(fetch("x y z") instanceof Resource.Error);
    // A null channel reads the root android file.
    assertEquals(3, firstGameId(fetch(null)));
  }

  /** Serves game 5 on the default channel and saves it in Room as a favourite played at time 42. */
  private void serveAGameSavedAsFavouriteAndPlayed() throws Exception {
    serve("000000/android", 5);
    Game game = fetch("000000").getData().getGames().get(0);
    game.isFavorite = 1;
    game.recentTime = 42L;
    BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> App.Companion.getInstance().getRepository().saveGame(game, cont));
  }

  @Test
  public void theFetchedGamesTakeTheFavouriteAndRecentStateKeptInRoom() throws Exception {
    serveAGameSavedAsFavouriteAndPlayed();

    // The server's copy comes back with the saved favourite flag and recent time, and with the
    // row's id and creation time.
    Game merged = fetch("000000").getData().getGames().get(0);
    assertEquals(Integer.valueOf(1), merged.isFavorite);
    assertEquals(42L, merged.recentTime);
    assertTrue(merged.id != null && merged.createdAt > 0);
  }

  @Test
  public void refreshingFavouritesKeepsTheRecentTimesAndRefreshingRecentsKeepsTheFavourites() throws Exception {
    serveAGameSavedAsFavouriteAndPlayed();
    // Added to the dispatcher's context so that coroutines the use case launches there become this
    // job's children, which awaitAll joins.
    CompletableJob launches = JobKt.Job(null);
    GameUseCaseImpl shown =
        new GameUseCaseImpl(App.Companion.getInstance().getRepository(), Dispatchers.getIO().plus(launches));
    // listed is the very object held in the shown list, so the asserts see in-place updates.
    shown.getMutableGameList().setValue(fetch("000000"));
    Game listed = shown.getGameList().getValue().getData().getGames().get(0);

    shown.fetchFavoriteGameList();
    awaitAll(launches);
    assertEquals(42L, listed.recentTime);
    shown.fetchRecentGameList();
    awaitAll(launches);
    assertEquals(Integer.valueOf(1), listed.isFavorite);
  }

  private static void awaitAll(Job launches) throws Exception {
    // Joins only the children present at this snapshot, each one in its own runBlocking.
    for (Job launch : SequencesKt.toList(launches.getChildren())) {
      BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> launch.join(cont));
    }
  }

  @Test
  public void localGameModeReadsGamesJsonAndKeepsOnlyTheBundledGames() throws Exception {
    // Flow type 2 selects local-game mode; no server is started for it.
    WorkFlowManager.INSTANCE.setCurrentFlowType(2);
    File games = new File(App.Companion.getInstance().getFilesDir(), "games.json");
    Files.writeString(games.toPath(), "{\"games\":[{\"game_id\":1,\"game_url\":\"https://x/brickout/\"},"
        + "{\"game_id\":2,\"game_url\":\"https://x/sudoku/\"}],\"top_games\":[{\"game_id\":2,\"game_url\":\"https://x/sudoku/\"}]}");
    GameListResult result = fetch(null).getData();
    // Of brickout and sudoku, only brickout survives, and the top list that held only sudoku ends
    // up empty.
    assertEquals(1, result.getGames().size());
    assertEquals(Integer.valueOf(1), result.getGames().get(0).gameId);
    assertEquals(0, result.getTopGames().size());
  }
}
