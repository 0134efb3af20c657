/*
 * Checks that Recent and Favourite list the games that actions on Store saved locally. Each test
 * starts a LocalServer and MainActivity and waits for Store to fill. open navigates and returns
 * the nav host's primary fragment, so the caller's cast must match the destination. item reads a
 * bound row by adapter position and throws NullPointerException if that row is not laid out.
 */
package com.lanrero.easyfun.view.recent;

import static com.lanrero.easyfun.view.store.StoreFragmentTest.settle;
import static com.lanrero.easyfun.view.store.StoreFragmentTest.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrero.easyfun.R;
import com.lanrero.easyfun.epoxy.LocalGameListController;
import com.lanrero.easyfun.view.MainActivity;
import com.lanrero.easyfun.view.favorite.FavoriteFragment;
import com.lanrero.easyfun.view.store.StoreFragment;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Jobs 3 and 4 of the catalogue: Recent and Favourite list what Store saved in Room. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocalGameListsTest {

  private LocalServer server;
  private MainActivity main;

  @Before
  public void openStore() throws Exception {
    server = LocalServer.start();
    main = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Three seconds let the list request and the local save finish before any test reads Store.
    settle(3000);
  }

  @After
  public void stopServer() {
    server.stop();
  }

  private Fragment open(int destination) throws Exception {
    Navigation.findNavController(main, R.id.nav_host_fragment).navigate(destination);
    // The wait lets the fragment transaction and its local query run before the fragment is read.
    settle(1500);
    Fragment host = main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    // The primary navigation fragment is the destination just navigated to.
    return host.getChildFragmentManager().getPrimaryNavigationFragment();
  }

  private static View item(RecyclerView list, int position) {
    return list.findViewHolderForAdapterPosition(position).itemView;
  }

  @Test
  public void recentListsTheGamesOpenedOnStoreNewestFirst() throws Exception {
    RecentFragment empty = (RecentFragment) open(R.id.recentFragment);
    // An empty list still leaves one child view in the recycler.
    assertEquals(0, empty.controller.getGameList().size());
    assertEquals(1, empty.getBinding().recyclerView.getChildCount());
    // Back returns to Store, whose rows are clicked next.
    main.onBackPressed();
    settle(500);

    StoreFragment store = store(main);
    // Row 0 is opened before row 1, so Recent must list row 1's game first: Store [A, B] becomes
    // Recent [B, A].
    item(store.getBinding().recyclerView, 0).performClick();
    settle(1000);
    item(store.getBinding().recyclerView, 1).performClick();
    settle(1000);

    RecentFragment recent = (RecentFragment) open(R.id.recentFragment);
    LocalGameListController controller = recent.controller;
    assertEquals(2, controller.getGameList().size());
    assertEquals(store.controller.getGameList().get(1).gameId, controller.getGameList().get(0).gameId);
    assertEquals(store.controller.getGameList().get(0).gameId, controller.getGameList().get(1).gameId);
    assertEquals(View.VISIBLE, recent.getBinding().ivListBg.getVisibility());
  }

  @Test
  public void aFavouriteSetOnStoreShowsOnFavouriteUntilItIsRemoved() throws Exception {
    StoreFragment store = store(main);
    // The favourite button acts on the banner's current page, so its game id is read before the
    // click.
    Integer gameId = store.bannerController.getList().get(store.getBinding().viewPager.getCurrentItem()).gameId;
    store.getBinding().btnAddFavorite.performClick();
    settle(1000);

    FavoriteFragment favorite = (FavoriteFragment) open(R.id.favoriteFragment);
    assertEquals(1, favorite.controller.getGameList().size());
    assertEquals(gameId, favorite.controller.getGameList().get(0).gameId);

    // The row's own favourite button removes it; the list empties and the background goes to GONE.
    item(favorite.getBinding().recyclerView, 0).findViewById(R.id.btnAddFavorite).performClick();
    settle(1500);
    assertEquals(0, favorite.controller.getGameList().size());
    assertEquals(View.GONE, favorite.getBinding().ivListBg.getVisibility());
    assertTrue(favorite.getBinding().recyclerView.getChildCount() == 1);
  }
}
