/*
 * Runs GameWebViewActivity against a LocalServer serving stubs/server/data on a free port. Debug
 * logging is on so data points can be read from the log, and the TU gate proxy is installed before
 * each test. One test follows a whole session: the page URL and JS interface, orientation and the
 * loading view, the banner, muting on pause, the exit ad on back, and the play-time data point.
 * The others check that recreation reloads the page and that rewarded-video failures are retried
 * and then handed to the TU native ad. That ad's failure reaches the page through JavaScript.
 */
package com.lanrero.easyfun.view.game;

import static com.lanrero.easyfun.view.game.GameScreen.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.applovin.mediation.ads.MaxAdView;
import com.dorvitec.business.wwkk;
import com.lanrero.easyfun.view.MainActivity;

import java.nio.file.Paths;
import java.time.Duration;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The game screen plays the served page; and the rewarded video's back-off. */
@RunWith(RobolectricTestRunner.class)
public class GameWebViewActivityTest {
  private LocalServer server;

  @Before
  public void setUp() throws Exception {
    // Port 0 takes any free port; intents are built from baseUrl, so their URLs follow it.
    server = LocalServer.start(0, Paths.get("stubs/server/data"));
    // Turns on logging of recorded data points, where GameScreen.recorded looks for them.
    wwkk.debugEnabled = true;
    GameScreen.openTuGate();
  }

  @After
  public void tearDown() {
    server.stop();
  }

  @Test
  public void playsTheServedPageWithBannerSoundExitAdAndPlayTime() {
    // MainActivity puts the two MAX banner views in TuManager's registry, as on the way to a game.
    Robolectric.buildActivity(MainActivity.class).setup();
    Intent intent = GameScreen.intent(server, "store");
    ActivityController<GameWebViewActivity> controller = GameScreen.open(intent);
    GameWebViewActivity game = controller.get();
    WebView web = game.getBinding().webView;

    // The loaded URL is the game URL with http changed to https and the game's fields added as
    // query parameters.
    assertEquals(server.baseUrl().replace("http:", "https:") + GameScreen.PAGE + "?gameId=7&gameName=Tap&from=store&canOrientation=true&orientation=2",
        shadowOf(web).getLastLoadedUrl());
    assertEquals("LanreRo", game.getJsHandler().getInterfaceName());
    // This game's screen ends up in portrait.
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, game.getRequestedOrientation());
    assertEquals(View.VISIBLE, game.getBinding().loading.getVisibility());
    // onPageFinished is called by hand because the shadow WebView loads nothing; the call hides
    // the loading view.
    shadowOf(web).getWebViewClient().onPageFinished(web, intent.getDataString());
    assertEquals(View.GONE, game.getBinding().loading.getVisibility());

    // The first child of materialView is the MAX banner view.
    MaxAdView banner = (MaxAdView) game.getBinding().materialView.getChildAt(0);
    // The MAX view shows its placeholder and, at its next refresh (30 s), shows the banner area.
    assertEquals(1, banner.getChildCount());
    // 31 s of looper time goes past the 30 s refresh.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
    assertEquals(View.VISIBLE, game.getBinding().materialView.getVisibility());

    AudioManager audio = (AudioManager) game.getSystemService(Context.AUDIO_SERVICE);
    // Volume 5 drops to 0 on pause and comes back to 5 on resume.
    audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
    controller.pause();
    assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    controller.resume();
    assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

    // Back shows an exit ad dialog instead of finishing; dismissing the dialog finishes the
    // screen.
    game.onBackPressed();
    Dialog exitAd = ShadowDialog.getLatestDialog();
    assertTrue(exitAd.isShowing());
    assertFalse(game.isFinishing());
    exitAd.dismiss();
    idle(100);
    assertTrue(game.isFinishing());
    // Destroying the screen records duration_collect with the page name and the game name.
    controller.pause().stop().destroy();
    assertTrue(GameScreen.recorded("duration_collect", "page_name=PLAY_GAME", "gameName=Tap"));
  }

  /** A game screen made again from its saved state (as after a process death) loads its page again. */
  @Test
  public void aRecreatedGameScreenLoadsItsPageAgain() {
    ActivityController<GameWebViewActivity> controller = GameScreen.open(GameScreen.intent(server, "store"));
    String page = shadowOf(controller.get().getBinding().webView).getLastLoadedUrl();
    // recreate() passes the saved state to a new activity, so controller.get() after it returns
    // the new instance.
    controller.recreate();
    assertEquals(page, shadowOf(controller.get().getBinding().webView).getLastLoadedUrl());
  }

  @Test
  public void rewardedVideoRetriesAfter2SecondsThenFallsBackToTheTuNativeAd() {
    GameWebViewActivity game = GameScreen.open(GameScreen.intent(server, "store")).get();
    // Requests a rewarded video for TU 1001298 through the page's JS handler; after a short idle,
    // rewardReady is true.
    game.getJsHandler().loadRewardVideo("1001298");
    idle(200);
    assertTrue(game.getRewardReady$easyfun());

    // A MAX failure with rewardReady cleared starts the back-off: the fail count becomes 1 and
    // nothing is ready at 1.5 s.
    game.onAdLoadFailed("YOUR_MAX_AD_UNIT_ID", -1);
    game.setRewardReady$easyfun(false);
    idle(1500);
    assertEquals(1.0, game.getRewardFailCount$easyfun(), 0);
    assertFalse(game.getRewardReady$easyfun());
    // By 2.5 s the retry after 2 s has left rewardReady true and reset the count to 0.
    idle(1000);
    assertTrue(game.getRewardReady$easyfun());
    assertEquals(0.0, game.getRewardFailCount$easyfun(), 0);

    // A third failure in a row (two counted) asks the TU native ad instead; its failure reaches the page.
    game.setRewardFailCount$easyfun(2.0);
    // With the count already at 2, this failure skips the retry; rewardReady stays false while the
    // TU ad is requested.
    game.onAdLoadFailed("YOUR_MAX_AD_UNIT_ID", -1);
    idle(200);
    assertFalse(game.getRewardReady$easyfun());
    // The proxy kept the TU load callback under 1001298; failing it makes the page receive
    // onAdDisplayFailed(2).
    GameScreen.tuRequests.get(1001298).onFailed();
    idle(100);
    assertEquals("javascript:onAdDisplayFailed(2)", shadowOf(game.getBinding().webView).getLastEvaluatedJavascript());
  }
}
