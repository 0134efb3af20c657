/*
 * Starts the local server without opening any screen and waits up to 30 s for a token registration
 * request. The request body must hold the push token FirebaseInstanceId reports, so registration
 * has to happen with no activity started.
 */
package app.opa;

import static com.lanrero.easyfun.ProgramStart.waitFor;
import static org.junit.Assert.assertTrue;

import com.google.firebase.iid.FirebaseInstanceId;
import com.lanrero.easyfun.ProgramStart;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Once the program is activated, its push token is registered with the server. */
@RunWith(RobolectricTestRunner.class)
public class PushTokenTest {

  @Test
  public void thePushTokenIsRegisteredOnceActivated() throws Exception {
    LocalServer server = ProgramStart.serve();
    try {
      // The expected token is read inside the check, so each poll compares against what the
      // instance reports at that moment.
      assertTrue(waitFor(() -> server.received().stream().anyMatch(request -> request.path.equals("/c/v1/token")
          && request.body.contains("\"channel_token\":\"" + FirebaseInstanceId.getInstance().getToken() + "\"")), 30));
    } finally {
      server.stop();
    }
  }
}
