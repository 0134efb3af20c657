/*
 * Checks that in the network-checking flow, where the probe's host never resolves, tapping a game
 * that is not bundled navigates to the network-error dialog and starts nothing, while the bundled
 * game still starts a screen with its /game/bubble_shooter/ URL.
 */
package com.lanrero.easyfun.dialog;

import static com.lanrero.easyfun.view.store.StoreFragmentTest.settle;
import static com.lanrero.easyfun.view.store.StoreFragmentTest.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrero.easyfun.R;
import com.lanrero.easyfun.view.MainActivity;
import com.lanrero.easyfun.view.store.StoreFragment;
import com.lanrero.easyfun.workflow.WorkFlowManager;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Offline, a game that is not bundled opens the network-error dialog. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NetworkErrorDialogTest {

  /**
   * Started by the test and stopped in stopServer.
   */
  private LocalServer server;

  /**
   * Runs after each test: the server stops and the flow type goes back to 0, as
   * WorkFlowManager.INSTANCE is shared with other tests in the same JVM.
   */
  @After
  public void stopServer() {
    server.stop();
    WorkFlowManager.INSTANCE.setCurrentFlowType(0);
  }

  @Test
  public void offlineOnlyTheBundledGamesOpen() throws Exception {
    server = LocalServer.start();
    // The test mode's flow checks the network; the probe's host never resolves here.
    WorkFlowManager.INSTANCE.setCurrentFlowType(1);
    // setup() drives the activity through create, start and resume.
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Gives the store time to fill its grid; findViewHolderForAdapterPosition gives a holder only
    // for rows already laid out.
    settle(2500);
    StoreFragment store = store(main);
    RecyclerView grid = store.getBinding().recyclerView;
    NavController nav = Navigation.findNavController(main, R.id.nav_host_fragment);

    // Grid order: bubble_shooter (bundled), sudoku, ...
    grid.findViewHolderForAdapterPosition(1).itemView.performClick();
    settle(1500);
    assertEquals(R.id.networkErrorDialog, nav.getCurrentDestination().getId());
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
    // Nothing was started when the dialog opened.
    assertNull(shadowOf(main).getNextStartedActivity());

    // Dismissed, so the next tap reaches the grid.
    ShadowDialog.getLatestDialog().dismiss();
    settle(500);
    grid.findViewHolderForAdapterPosition(0).itemView.performClick();
    settle(1500);
    // The bundled game still opens, by its URL.
    Intent game = shadowOf(main).getNextStartedActivity();
    assertTrue(game.getDataString().contains("/game/bubble_shooter/"));
  }
}
