/*
 * Waits for the push served at start to be posted, taps it through ProgramStart.tap, then checks
 * three things: the launch intent that was started, the cleared notification and a click event
 * sent to the server. tap fires the content intent and builds the activity it started, so the
 * launcher's own handling runs. After that, getNextStartedActivity returns the intent that the
 * handling started. The test is alone in its class because the push shows once per process.
 */
package app.config;

import static com.lanrero.easyfun.ProgramStart.posted;
import static com.lanrero.easyfun.ProgramStart.tap;
import static com.lanrero.easyfun.ProgramStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.lanrero.easyfun.ProgramStart;
import com.lanrero.easyfun.view.SplashActivity;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The served push, tapped: the launcher runs its action, clears the notification and reports the click. Alone in its
 * class, as the push is shown once a process.
 */
@RunWith(RobolectricTestRunner.class)
public class OpaPushTapTest {

  @Test
  public void aTappedOpaPushRunsItsActionAndReportsTheClick() throws Exception {
    LocalServer server = ProgramStart.serve();
    try {
      Application app = RuntimeEnvironment.getApplication();
      tap(posted("New game: Sudoku"));
      // Its action (PKG_NAME) opens the app: the launch intent, with no push data.
      Intent action = shadowOf(app).getNextStartedActivity();
      assertEquals(SplashActivity.class.getName(), action.getComponent().getClassName());
      // Null extras means the started intent carries no push data at all.
      assertNull(action.getExtras());
      assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
          .getAllNotifications().isEmpty());
      // Polled rather than checked once, because the event reaches the server only after the
      // looper and IO threads have run.
      assertTrue(waitFor(() -> server.received().stream().anyMatch(request -> request.path.equals("/c/v1/event")
          && request.body.contains("\"ACT_CLICK_OPEN_APP\"")), 10));
    } finally {
      server.stop();
    }
  }
}
