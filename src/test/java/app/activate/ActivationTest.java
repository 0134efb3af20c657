/*
 * Checks activation end to end against a local server. Starting the splash screen drives
 * activation. The kept token must equal the first token the server issued, and an active statistic
 * request must follow it. The second test gives a cookie header straight to parseAuthToken.
 * serve() comes first so the server is up and permissions are granted before the activity starts,
 * and stop() sits in finally so a failed assertion still frees the server.
 */
package app.activate;

import static com.lanrero.easyfun.ProgramStart.received;
import static com.lanrero.easyfun.ProgramStart.token;
import static com.lanrero.easyfun.ProgramStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.activate.core.Activator;
import com.lanrero.easyfun.ProgramStart;
import com.lanrero.easyfun.view.SplashActivity;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Activation from the program's start: the token the server issues is kept, and a part that waits for it runs. */
@RunWith(RobolectricTestRunner.class)
public class ActivationTest {

  @Test
  public void theIssuedTokenIsKeptAndTheActiveStatisticFollows() throws Exception {
    LocalServer server = ProgramStart.serve();
    try {
      Robolectric.buildActivity(SplashActivity.class).setup();
      // An empty string means no token is kept yet, as the refused activation case also relies on.
      assertTrue(waitFor(() -> !token().isEmpty(), 30));
      assertEquals(server.issuedTokens().get(0), token());
      // The active statistic waits for the token (AnalyticsTracker.flush on the screen's resume).
      assertTrue(waitFor(() -> received(server, "/u/statistic/active"), 30));
    } finally {
      server.stop();
    }
  }

  /** A token with base64 padding in the server's cookie is kept whole. */
  @Test
  public void aPaddedTokenKeepsItsEqualsSigns() {
    // The expected result is exactly the text between auth_token= and the first ';', with both
    // trailing '=' characters kept.
    assertEquals("YWJjZA==", Activator.Factory.getInstance(RuntimeEnvironment.getApplication())
        .parseAuthToken("auth_token=YWJjZA==; Path=/; HttpOnly"));
  }
}
