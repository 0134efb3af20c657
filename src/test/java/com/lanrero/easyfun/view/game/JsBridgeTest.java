/*
 * Drives each call that the served game page makes on the bridge, and checks both what the app
 * does and the script sent back into the WebView. A LocalServer serves the page from
 * stubs/server/data and answers the activation path, and the game activity opens against it.
 * GameScreen.idle lets queued work run before each check. assertAnswer ties the last evaluated
 * script to a function declared in the page file, so a callback renamed on either side fails the
 * test.
 */
package com.lanrero.easyfun.view.game;

import static com.lanrero.easyfun.view.game.GameScreen.idle;
import static com.lanrero.easyfun.view.game.GameScreen.recorded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.bridge.JsBridge;
import com.dorvitec.business.wwkk;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/**
 * The served page's calls on window.LanreRo reach the program and the answers
 * call the page's functions. Robolectric's WebView runs no script, so the test calls the bridge as
 * the page's script does and reads the script the answers evaluate.
 */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {

  @Test
  public void eachBridgeCallOfThePageReachesTheProgramAndItsAnswerReachesThePage() throws Exception {
    LocalServer server = LocalServer.start(0, Paths.get("stubs/server/data"));
    try {
      // The server refuses activation, so the popup TU below is refused as for an app not activated.
      server.answer(LocalServer.ACTIVATE_PATH, 200, "{\"error_code\":1000}");
      // The debug flag, the TU gate and activation are all set before GameScreen.open, so the
      // activity starts with them in place.
      wwkk.debugEnabled = true;
      GameScreen.openTuGate();
      GameScreen.activationDone();
      GameWebViewActivity game = GameScreen.open(GameScreen.intent(server, "store")).get();
      JsBridge bridge = game.getJsHandler();
      ShadowWebView web = shadowOf(game.getBinding().webView);
      // The page is read from the folder the server serves, so each answer can be matched against
      // the functions the page declares.
      String page = new String(Files.readAllBytes(Paths.get("stubs/server/data" + GameScreen.PAGE)), "UTF-8");

      // The call returns at once; its answer reaches the WebView only after idle runs the queued
      // work.
      assertTrue(bridge.loadInterstitial("1001099"));
      idle(100);
      assertAnswer(page, web, "onInterstitialLoaded(\"1001099\", true)");
      // The popup TU is refused while the app is not activated.
      bridge.showInterstitial("1001099");
      idle(300);
      assertAnswer(page, web, "onAdDisplayFailed(1)");

      bridge.loadRewardVideo("1001298");
      idle(100);
      assertAnswer(page, web, "onRewardLoaded(\"1001298\", true)");
      bridge.showRewardVideo("1001298");
      idle(100);
      assertTrue(ShadowDialog.getLatestDialog().isShowing());
      assertAnswer(page, web, "onRewardStarted()");
      // The reward completes only after the main looper's clock has moved 5 s past the start.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
      assertAnswer(page, web, "onRewardComplete()");
      ShadowDialog.getLatestDialog().dismiss();

      bridge.addShortcut(7, "Tap", server.baseUrl() + GameScreen.PAGE + "?gameId=7", server.baseUrl() + "/game/tap/icon.png");
      idle(100);
      assertNotNull(game.getSupportFragmentManager().findFragmentByTag("add"));

      // Each value comes back in the recorded parameters: no value gives record=1, a map keeps its
      // own keys (round=2), and the JSON number 1 becomes level=1.0.
      bridge.record("tap");
      bridge.record("score", 3);
      bridge.record("best", 4L);
      bridge.record("speed", 1.5);
      bridge.record("ratio", 0.5f);
      bridge.record("player", "Ann");
      bridge.record("won", true);
      bridge.record("round", new HashMap<>(Collections.singletonMap("round", "2")));
      bridge.recordWithJson("level", "{\"level\":1}");
      assertTrue(recorded("tap", "record=1") && recorded("score", "record=3") && recorded("best", "record=4")
          && recorded("speed", "record=1.5") && recorded("ratio", "record=0.5") && recorded("player", "record=Ann")
          && recorded("won", "record=true") && recorded("round", "round=2") && recorded("level", "level=1.0"));
    } finally {
      server.stop();
    }
  }

  /** The answer is the call of a function that the page defines. */
  private static void assertAnswer(String page, ShadowWebView web, String call) {
    // Only the last evaluated script is kept, so each check must follow its own call.
    assertEquals("javascript:" + call, web.getLastEvaluatedJavascript());
    // The name is the text before the first parenthesis, so for onAdDisplayFailed(1) the page must
    // contain "function onAdDisplayFailed(".
    assertTrue(call, page.contains("function " + call.substring(0, call.indexOf('(')) + "("));
  }
}
