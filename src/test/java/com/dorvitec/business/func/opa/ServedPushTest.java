/*
 * Starts the local server without opening any screen and waits up to 30 s for the served push to
 * be pulled and posted. It then checks that exactly one notification exists, that its title and
 * text match the served push, and that its small icon is the app's launcher icon.
 */
package com.dorvitec.business.func.opa;

import static com.lanrero.easyfun.ProgramStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.lanrero.easyfun.ProgramStart;
import com.lanrero.easyfun.R;

import java.util.List;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push the server holds is pulled at the start and posted as a notification with the app icon. */
@RunWith(RobolectricTestRunner.class)
public class ServedPushTest {

  @Test
  public void aServedPushIsPostedAsANotification() throws Exception {
    LocalServer server = ProgramStart.serve();
    try {
      NotificationManager manager =
          (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
      assertTrue(waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty(), 30));
      List<Notification> posted = shadowOf(manager).getAllNotifications();
      // Exactly one: a second posting of the same push would fail here.
      assertEquals(1, posted.size());
      Notification push = posted.get(0);
      assertEquals("New game: Sudoku", push.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
      assertEquals("Fill the grid with the digits 1 to 9.", push.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
      // getResId is the resource id the icon was built from, compared with the launcher icon's id.
      assertEquals(R.mipmap.ic_launcher, push.getSmallIcon().getResId());
    } finally {
      server.stop();
    }
  }
}
