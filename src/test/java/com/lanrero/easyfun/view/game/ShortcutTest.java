/*
 * Follows a game's shortcut from the page's request through the confirm dialog, Robolectric's
 * pinning and the recorded result, then reopens the game from the pinned intent. A second test
 * drives the pairing of ShortcutManager.INSTANCE on its own. Pending requests are queued, a
 * launcher broadcast confirms the oldest, and a timed check fails whichever is still waiting.
 * setUp clears the singleton's queue because it outlives each test, and launcherConfirms imitates
 * the launcher's broadcast.
 */
package com.lanrero.easyfun.view.game;

import static com.lanrero.easyfun.view.game.GameScreen.idle;
import static com.lanrero.easyfun.view.game.GameScreen.recorded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import app.livedata.ShortcutManager;
import com.dorvitec.business.wwkk;
import com.lanrero.easyfun.R;
import com.lanrero.easyfun.ShortcutReceiver;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import localserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home-screen shortcut of a game; and how confirmations pair with requests. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutTest {

  @Before
  public void setUp() {
    wwkk.debugEnabled = true;
    GameScreen.activationDone();
    // Clearing the queue keeps one test's leftover requests from taking another test's
    // confirmation.
    ShortcutManager.INSTANCE.getPendingShortcuts().clear();
  }

  private static void launcherConfirms() {
    // setPackage limits delivery to this app's receivers; the idle then runs the receiver on the
    // main looper.
    RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ShortcutReceiver.ACTION_SHORTCUT_ADDED)
        .setPackage(RuntimeEnvironment.getApplication().getPackageName()));
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void thePagesShortcutIsAskedPinnedReportedAndOpensTheGame() throws Exception {
    LocalServer server = LocalServer.start(0, Paths.get("stubs/server/data"));
    try {
      GameWebViewActivity game = GameScreen.open(GameScreen.intent(server, "store")).get();
      game.getJsHandler().addShortcut(7, "Tap", server.baseUrl() + GameScreen.PAGE, server.baseUrl() + "/game/tap/icon.png");
      idle(100);
      DialogFragment ask = (DialogFragment) game.getSupportFragmentManager().findFragmentByTag("add");
      ask.getDialog().findViewById(R.id.btnYes).performClick();
      // Robolectric's launcher pins it and sends the confirmation at once.
      for (int i = 0; i < 50 && !recorded("/GAME/ADD_SHORTCUT_RESULT"); i++) idle(100);

      // This is the platform's ShortcutManager, not the app.livedata one imported above.
      List<ShortcutInfo> pinned = game.getSystemService(android.content.pm.ShortcutManager.class).getPinnedShortcuts();
      assertEquals(1, pinned.size());
      assertEquals("Tap", pinned.get(0).getShortLabel().toString());
      Intent shortcut = pinned.get(0).getIntent();
      // The from value set here is what the reopened game reports in /GAME/PLAY.
      assertEquals("shortcut_webview", shortcut.getData().getQueryParameter("from"));
      assertTrue(recorded("/GAME/ADD_SHORTCUT_RESULT", "success=true", "gameId=7", "gameName=Tap"));
      // The confirmation took the request off the queue, so nothing is left to time out.
      assertTrue(ShortcutManager.INSTANCE.getPendingShortcuts().isEmpty());

      GameWebViewActivity fromShortcut = GameScreen.open(shortcut).get();
      // The reopened game loads exactly the shortcut's data URL.
      assertEquals(shortcut.getDataString(), shadowOf(fromShortcut.getBinding().webView).getLastLoadedUrl());
      assertTrue(recorded("/GAME/PLAY", "from=shortcut_webview", "gameId=7"));
    } finally {
      server.stop();
    }
  }

  @Test
  public void aConfirmationGoesToTheOldestRequestAndAnUnconfirmedOneFailsAfter10Seconds() {
    // Requests 7 and 8 are queued in that order, each with its own timed check.
    ShortcutManager.INSTANCE.getPendingShortcuts().add(new ShortcutManager.ShortcutInfo("7", "Tap", "https://h/t?gameId=7"));
    ShortcutManager.INSTANCE.scheduleCheck("7");
    ShortcutManager.INSTANCE.getPendingShortcuts().add(new ShortcutManager.ShortcutInfo("8", "Dash", "https://h/d?gameId=8"));
    ShortcutManager.INSTANCE.scheduleCheck("8");

    // The broadcast carries no id, so it confirms the oldest, 7, and leaves 8 first in the queue.
    launcherConfirms();
    assertTrue(recorded("/GAME/ADD_SHORTCUT_RESULT", "success=true", "gameId=7"));
    assertEquals("8", ShortcutManager.INSTANCE.getPendingShortcuts().get(0).getId());

    // At 9 s request 8 has not failed yet. One more second reaches 10 s, which records
    // success=false for it and empties the queue.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
    assertFalse(recorded("/GAME/ADD_SHORTCUT_RESULT", "success=false"));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertTrue(recorded("/GAME/ADD_SHORTCUT_RESULT", "success=false", "gameId=8", "gameName=Dash"));
    assertTrue(ShortcutManager.INSTANCE.getPendingShortcuts().isEmpty());
  }
}
