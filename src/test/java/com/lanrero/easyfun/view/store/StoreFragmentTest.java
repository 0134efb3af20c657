/*
 * Robolectric tests with native graphics that open MainActivity against a LocalServer and check
 * StoreFragment. They cover filling the game list and banners, banner auto-advance, the share,
 * shortcut and favourite buttons, and opening a game. They also cover the no-network view and its
 * retry, and banners that return after a later load. The program's coroutines run on real IO
 * threads while the main looper stays paused, so settle alternates real sleeps with looper time.
 * store and localGames read the fragment and the saved games for the assertions.
 */
package com.lanrero.easyfun.view.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import app.data2.Resource;
import com.lanrero.easyfun.App;
import com.lanrero.easyfun.R;
import com.lanrero.easyfun.data.remote.dto.Game;
import com.lanrero.easyfun.view.MainActivity;
import com.lanrero.easyfun.view.game.GameWebViewActivity;
import com.lanrero.easyfun.workflow.WorkFlowManager;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import localserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** Store fills from the game-list server, and its no-network view. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoreFragmentTest {

  private LocalServer server;

  @After
  public void stopServer() {
    if (server != null) server.stop();
    WorkFlowManager.INSTANCE.setCurrentFlowType(0);
  }

  /** Lets the IO coroutines (check, request, Room) run, then the main looper. */
  public static void settle(int millis) throws InterruptedException {
    // Integer division drops any remainder, so settle(250) runs two steps; each step sleeps 100
    // ms, then advances the main looper by 100 ms so posted work can run.
    for (int i = 0; i < millis / 100; i++) {
      Thread.sleep(100);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
  }

  public static StoreFragment store(MainActivity main) {
    // Finds the fragment the navigation host currently shows; the cast fails if another
    // destination is on top.
    Fragment host = main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    return (StoreFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
  }

  @SuppressWarnings("unchecked")
  static List<Game> localGames() throws Exception {
    // Same runBlocking bridge as for the fetch; getData gives the saved games.
    Resource<List<Game>> games = (Resource<List<Game>>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> App.Companion.getInstance().getRepository().getLocalGames(cont));
    return games.getData();
  }

  @Test
  public void storeShowsTheServedGamesAndActsOnThem() throws Exception {
    // The default server data yields 5 games and 3 banners here.
    server = LocalServer.start();
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    settle(3000);
    StoreFragment store = store(main);
    assertEquals(5, store.controller.getGameList().size());
    assertEquals(3, store.bannerController.getList().size());
    assertTrue(store.getBinding().recyclerView.getChildCount() > 0);

    int banner = store.getBinding().viewPager.getCurrentItem();
    // Three seconds advance the banner one page, wrapping: from page 2 the expected page is (2 +
    // 1) % 3 = 0.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    banner = (banner + 1) % 3;
    assertEquals(banner, store.getBinding().viewPager.getCurrentItem());

    Game current = store.bannerController.getList().get(banner);
    store.getBinding().btnShare.performClick();
    // The share arrives wrapped in EXTRA_INTENT of the started intent, and its text must be the
    // current banner's game url.
    Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(current.gameUrl, share.getStringExtra(Intent.EXTRA_TEXT));
    store.getBinding().btnAddShortcut.performClick();
    NavController nav = Navigation.findNavController(main, R.id.nav_host_fragment);
    // The shortcut button opens the confirm dialog; popping the back stack returns to the store.
    assertEquals(R.id.addShortCutConfirmDialog, nav.getCurrentDestination().getId());
    nav.popBackStack();
    settle(500);

    // Read again because the banner can move on during settle.
    current = store.bannerController.getList().get(store.getBinding().viewPager.getCurrentItem());
    store.getBinding().btnAddFavorite.performClick();
    // The button turns activated at once; the saved row is only checked after the 1 s settle.
    assertTrue(store.getBinding().btnAddFavorite.isActivated());
    settle(1000);
    // Assumes this favourite is the only saved game at this point.
    assertEquals(Integer.valueOf(1), localGames().get(0).isFavorite);
    assertEquals(current.gameId, localGames().get(0).gameId);

    store.getBinding().recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
    settle(1000);
    Intent game = shadowOf(main).getNextStartedActivity();
    assertEquals(GameWebViewActivity.class.getName(), game.getComponent().getClassName());
    // The item at position 0 opens game 1, with gameId passed as a query parameter.
    assertTrue(game.getDataString().startsWith("https://127.0.0.1/game/bubble_shooter/index.html?gameId=1"));
    // Opening the game also saves it with a recent time.
    assertTrue(localGames().stream().anyMatch(g -> g.gameId == 1 && g.recentTime > 0));
  }

  @Test
  public void withNoNetworkTheOfflineViewShowsAndTheListFillsOnceItIsBack() throws Exception {
    // The test mode's flow checks the network; the probe's host never resolves here.
    WorkFlowManager.INSTANCE.setCurrentFlowType(1);
    // No server runs yet, so the list stays empty behind the offline view.
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    settle(2500);
    StoreFragment store = store(main);
    View offline = main.findViewById(R.id.layoutNoNetwork);
    assertNotNull(offline);
    assertEquals(View.VISIBLE, offline.getVisibility());
    assertEquals(0, store.controller.getGameList().size());

    // The server comes up, and the normal flow counts the network as available: the next 5 s retry
    // hides the view and loads the list.
    server = LocalServer.start();
    WorkFlowManager.INSTANCE.setCurrentFlowType(0);
    // Moves the looper past the pending retry; the settle that follows lets the request and Room
    // work finish.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    settle(2000);
    assertEquals(View.GONE, offline.getVisibility());
    assertEquals(5, store.controller.getGameList().size());
  }

  @Test
  public void bannersThatALaterLoadBringShowAgain() throws Exception {
    // Both files hold one game and no other data, so the first load leaves the banner container
    // hidden.
    Path root = Files.createTempDirectory("server");
    for (String path : new String[] {"android.json", "000000/android.json"}) {
      Path file = root.resolve("game_list_data/" + path);
      Files.createDirectories(file.getParent());
      Files.writeString(file, "{\"games\":[{\"game_id\":1,\"game_url\":\"https://127.0.0.1/game/bubble_shooter/index.html\"}]}");
    }
    server = LocalServer.start(LocalServer.DEFAULT_PORT, root);
    ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
    settle(3000);
    StoreFragment store = store(main.get());
    assertEquals(View.GONE, store.getBinding().bannerContainer.getVisibility());

    server.stop();
    server = LocalServer.start();
    // The pause and resume make the fragment load again from the default server, which brings 3
    // banners and shows the container.
    main.pause().resume();
    settle(3000);
    assertEquals(3, store.bannerController.getList().size());
    assertEquals(View.VISIBLE, store.getBinding().bannerContainer.getVisibility());
  }
}
