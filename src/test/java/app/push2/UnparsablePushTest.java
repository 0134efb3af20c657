/*
 * Serves one push whose data field fails to parse and waits for the message pull. It then lets the
 * dispatcher run and checks that the push event database holds no record of the push and that no
 * notification was posted.
 */
package app.push2;

import static com.lanrero.easyfun.ProgramStart.received;
import static com.lanrero.easyfun.ProgramStart.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import com.lanrero.easyfun.ProgramStart;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A pulled push whose payload does not parse is neither kept nor shown. */
@RunWith(RobolectricTestRunner.class)
public class UnparsablePushTest {

  @Test
  public void aPushWhosePayloadDoesNotParseIsDropped() throws Exception {
    LocalServer server = ProgramStart.serve();
    try {
      // A notification cut short: the protobuf ends inside its title.
      server.answer("/c/v1/message", 200, "{\"code\":0,\"msgs\":[{\"push_id\":\"local-push-bad-1\",\"batch_id\":\"b\","
          + "\"ts\":1,\"data_type\":\"RecommendAndroidPushSchemaV1\",\"data\":\"CiBOZXc=\",\"trigger\":{\"times\":1,"
          + "\"validity\":{\"simple\":[{\"from\":\"2020-01-01 00:00:00\",\"to\":\"2099-12-31 23:59:59\"}]}}}]}");
      assertTrue(waitFor(() -> received(server, "/c/v1/message"), 30));
      // Two rounds of the 3 s dispatcher.
      waitFor(() -> false, 7);
      // Looked up by the push id given in the served message.
      assertFalse(PushEventDatabase.getInstance().hasEvent("local-push-bad-1"));
      NotificationManager manager =
          (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
      assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    } finally {
      server.stop();
    }
  }
}
