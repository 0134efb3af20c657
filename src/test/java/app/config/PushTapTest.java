/*
 * Robolectric tests that follow a push from delivery or tap to what the launcher and the
 * in-program browser do, with a LocalServer running during each test. The tests cover four paths:
 * an FCM message handed to the messaging service and then tapped, a new intent sent to a launcher
 * that is already running, intent extras on a fresh launcher start, and back navigation in the
 * webview activity. Most checks read the application shadow's record of started activities. The
 * last test also inspects the requests the local server received.
 */
package app.config;

import static com.lanrero.easyfun.ProgramStart.open;
import static com.lanrero.easyfun.ProgramStart.posted;
import static com.lanrero.easyfun.ProgramStart.tap;
import static com.lanrero.easyfun.ProgramStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.dorvitec.business.func.firebase.push.FMessagingService;
import com.dorvitec.webcomponent.defaultwebview.DefaultWebviewActivity;
import com.lanrero.easyfun.ProgramStart;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/** A tapped push opens the launcher with the push's data, and the launcher (a PushActivity) does what it asks. */
@RunWith(RobolectricTestRunner.class)
public class PushTapTest {
  /**
   * Url carried by the pushes; the first test accepts any query string the program appends after
   * "?".
   */
  private static final String PAGE = "https://127.0.0.1/privacy.html";
  /**
   * Its shadow records started activities in order, and each getNextStartedActivity call consumes
   * the oldest one.
   */
  private final Application app = RuntimeEnvironment.getApplication();
  private LocalServer server;

  @Before
  public void serve() throws Exception {
    // A fresh server for each test, stopped in stop() so the next test can start its own.
    server = ProgramStart.serve();
  }

  @After
  public void stop() {
    server.stop();
  }

  @Test
  public void aTappedFcmPushOpensItsUrlInTheBrowser() throws Exception {
    // Mimics the broadcast FCM delivers: the gcm.n extras form the notification's title and body,
    // and url travels as a data field.
    Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE")
        .putExtra("gcm.n.title", "Tonight's tournament")
        .putExtra("gcm.n.body", "Play now")
        .putExtra("url", PAGE);
    // Delivers the message as the service's first start command (flags 0, start id 1), so it posts
    // the notification that posted() then finds by its title.
    Robolectric.buildService(FMessagingService.class, message).create().startCommand(0, 1);
    tap(posted("Tonight's tournament"));
    // The first activity started after the tap must be the webview activity, opened with the
    // push's url.
    Intent browser = shadowOf(app).getNextStartedActivity();
    assertEquals(DefaultWebviewActivity.class.getName(), browser.getComponent().getClassName());
    String url = browser.getStringExtra("com.dorvitec.smartinputv5.INTERNAL_ACTION.PresentationClient.EXTRA_URL");
    // The failure message shows the actual url.
    assertTrue(url, url.startsWith(PAGE + "?"));
  }

  /** A push tapped while the launcher is already open: the launcher gets the new intent and opens its url. */
  @Test
  public void aPushTappedWhileTheLauncherIsOpenOpensItsUrl() throws Exception {
    Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    ActivityController<? extends Activity> running = open(launcher);
    // Drains everything the launcher started while opening, so the check at the end sees only what
    // the new intent causes.
    while (shadowOf(app).getNextStartedActivity() != null) {
    }
    // Reaches the running activity through onNewIntent, as a tap does when the launcher is already
    // on top.
    running.newIntent(new Intent(launcher).putExtra("url", PAGE));
    Intent browser = shadowOf(app).getNextStartedActivity();
    assertEquals(DefaultWebviewActivity.class.getName(), browser.getComponent().getClassName());
  }

  /** A push's deep link with a host and no path opens the launcher again. */
  @Test
  public void aDeepLinkWithoutAPathOpensTheLauncher() throws Exception {
    Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    // The link has the host "open" and an empty path.
    open(new Intent(launcher).putExtra("deep_link", "easyfun://open"));
    assertEquals(launcher.getComponent(), shadowOf(app).getNextStartedActivity().getComponent());
  }

  /** Back in the program's browser, after a link to a second page, goes back to the first. */
  @Test
  public void backInTheBrowserReturnsToThePreviousPage() throws Exception {
    // open returns the controller; get() gives the created activity, whose webView field the test
    // drives directly.
    DefaultWebviewActivity browser = (DefaultWebviewActivity) open(new Intent(app, DefaultWebviewActivity.class)
        .putExtra("com.dorvitec.smartinputv5.INTERNAL_ACTION.PresentationClient.EXTRA_URL", PAGE)).get();
    // The shadow keeps no history of its own for loadUrl, so both pages are pushed by hand to give
    // back a page to return to.
    ShadowWebView web = shadowOf(browser.webView);
    web.pushEntryToHistory(PAGE);
    browser.webView.loadUrl(PAGE + "#next");
    web.pushEntryToHistory(PAGE + "#next");
    // With history present, back must call goBack exactly once and leave the activity open.
    browser.onBackPressed();
    assertFalse(browser.isFinishing());
    assertEquals(1, web.getGoBackInvocations());
  }

  /** An OPA push's tap whose action type the program does not know: no action runs and no click is reported. */
  @Test
  public void aTapWithAnActionTypeItDoesNotKnowRunsNothing() throws Exception {
    open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
        .putExtra("opa_push_analyze_info", "{\"push_id\":\"local-push-1\",\"batch_id\":\"local-batch-1\","
            + "\"push_channel\":\"opa\",\"push_source\":\"local\",\"custom\":\"\",\"data_type\":\"RecommendAndroidPushSchemaV1\"}")
        .putExtra("opa_action_type", 99)
        .putExtra("opa_action_url", app.getPackageName()));
    // No activity may start for action type 99.
    assertNull(shadowOf(app).getNextStartedActivity());
    // The wait must time out without any /c/v1/event request whose body names ACT_CLICK.
    assertFalse(waitFor(() -> server.received().stream()
        .anyMatch(request -> request.path.equals("/c/v1/event") && request.body.contains("\"ACT_CLICK\"")), 5));
  }
}
