/*
 * Shared helpers for the game-screen tests. intent() builds the launch intent for a fixed test
 * game served by a LocalServer, and open() starts GameWebViewActivity and lets its startup run.
 * openTuGate() replaces SdkBootstrap.armadaManager with a proxy that records listeners, and
 * recorded() searches the captured log for data points. idle() mixes real sleeps with main-looper
 * time because some work runs on coroutine threads the looper does not drive. tuRequests is never
 * cleared by these helpers; a later listener for the same id replaces the earlier one.
 */
package com.lanrero.easyfun.view.game;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import ad.api.AdManager;
import ad.api.LoadCallback;
import app.bootstrap.SdkBootstrap;
import com.dorvitec.business.wwkk;
import com.lanrero.easyfun.data.remote.dto.Game;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import localserver.LocalServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** What the game-screen tests share: the served game page, opened as a game list item opens it. */
final class GameScreen {
  /**
   * Appended to the server's baseUrl to form the game URL; tests also use it to check the loaded
   * URL.
   */
  static final String PAGE = "/game/tap/index.html";

  /** Load requests the Armada SDK got while the TU gate was open, by TU id. */
  static final Map<Integer, LoadCallback> tuRequests = new HashMap<>();

  private GameScreen() {
  }

  static Intent intent(LocalServer server, String from) {
    // Id 7 and name "Tap" reach the page URL as gameId and gameName; the other positional values
    // are passed as they stand.
    Game game = new Game(null, null, 0, null, 7, "Tap", "Tap", null, server.baseUrl() + PAGE,
        server.baseUrl() + "/game/tap/icon.png", null, true, 2, 0, null, 0L, 0L, 0L);
    // from is carried in the intent and ends up as the page's from query parameter.
    return GameWebViewActivity.Companion.buildIntent(RuntimeEnvironment.getApplication(), game, from);
  }

  static ActivityController<GameWebViewActivity> open(Intent intent) {
    ActivityController<GameWebViewActivity> controller =
        Robolectric.buildActivity(GameWebViewActivity.class, intent).setup();
    // 1.5 s of mixed real and looper time lets the page load begin before a test reads the
    // WebView.
    idle(1500);
    return controller;
  }

  /**
   * Opens the TU gate: every TU placement counts as showable, as once the Armada SDK has taken over
   * SdkBootstrap's ComponentHostImpl buffer (which answers "not showable" to all); load requests are
   * kept in tuRequests and get no ad.
   */
  static void openTuGate() {
    // A dynamic proxy answers every AdManager call without any real SDK behind it.
    SdkBootstrap.armadaManager = (AdManager) Proxy.newProxyInstance(AdManager.class.getClassLoader(),
        new Class<?>[] {AdManager.class}, (proxy, method, args) -> {
          // isPause answers true. setListener also stores its callback under the Integer TU id
          // passed as its first argument.
          if (method.getName().equals("isPause")) return true;
          if (method.getName().equals("setListener")) tuRequests.put((Integer) args[0], (LoadCallback) args[1]);
          // Every other call gets the default for its return type: false, 0, 0L or null.
          Class<?> type = method.getReturnType();
          if (type == boolean.class) return false;
          if (type == int.class) return 0;
          return type == long.class ? (Object) 0L : null;
        });
  }

  /**
   * What the end of an activation attempt does first (Activator2, even when no token came): init is
   * COMPLETE, so the events the program records are no longer dropped. Set here so that a test does
   * not wait for the attempt.
   */
  static void activationDone() {
    wwkk.initStatus = wwkk.WKBaseInitStatus.COMPLETE;
  }

  /** Real time for the coroutines on Dispatchers.Default, the main looper for the rest. */
  static void idle(long millis) {
    // Each 100 ms step sleeps in real time, then moves the looper by the same amount; millis
    // rounds up, so 150 gives two steps.
    for (long t = 0; t < millis; t += 100) {
      try {
        Thread.sleep(100);
      } catch (InterruptedException e) {
        // An interrupt fails the test instead of being swallowed.
        throw new AssertionError(e);
      }
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
  }

  /** Whether the program recorded the data point (logged as "dpRecord: ..." with wwkk.debugEnabled). */
  static boolean recorded(String event, String... withText) {
    // Scans the captured log in order and returns on the first line that matches.
    for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
      // The space after the event name keeps an event from matching a longer event name that
      // begins with it.
      if ("DataPointCollector".equals(item.tag) && item.msg.startsWith("dpRecord: " + event + " ")) {
        boolean all = true;
        // Every given text must appear in that same line; with no texts, the event alone is
        // enough.
        for (String text : withText) all &= item.msg.contains(text);
        if (all) return true;
      }
    }
    return false;
  }
}
