/*
 * Makes the local server answer activation with an error code, then starts the splash screen. It
 * checks that no token is stored and that the token-gated requests (the active statistic, switch
 * config and prefetch paths) never reach the server.
 */
package app.activate;

import static com.lanrero.easyfun.ProgramStart.received;
import static com.lanrero.easyfun.ProgramStart.token;
import static com.lanrero.easyfun.ProgramStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanrero.easyfun.ProgramStart;
import com.lanrero.easyfun.view.SplashActivity;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An activation the server refuses: no token is kept, and the parts that wait for one send nothing. */
@RunWith(RobolectricTestRunner.class)
public class RefusedActivationTest {

  @Test
  public void aRefusedActivationKeepsNoTokenAndTheGatedPartsWait() throws Exception {
    LocalServer server = ProgramStart.serve();
    try {
      // Set before the activity starts, so the very first activation request already gets this
      // error answer.
      server.answer(LocalServer.ACTIVATE_PATH, 200, "{\"error_code\":1000}");
      Robolectric.buildActivity(SplashActivity.class).setup();
      assertTrue(waitFor(() -> received(server, LocalServer.ACTIVATE_PATH), 30));
      // The condition never holds, so this just runs the looper and IO threads for 5 s, giving a
      // late token or a gated request time to appear before the negative checks.
      waitFor(() -> false, 5);
      assertEquals("", token());
      assertFalse(received(server, "/u/statistic/active"));
      assertFalse(received(server, "/b/integrated/interface/v4"));
      assertFalse(received(server, "/e/exp/v2/prefetch"));
    } finally {
      server.stop();
    }
  }
}
