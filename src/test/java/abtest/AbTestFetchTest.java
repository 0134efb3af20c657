/*
 * Checks the A/B path end to end against the local server: the client's value must appear, and the
 * server must have received a sync that carries the experiment.
 */
package abtest;

import static com.lanrero.easyfun.ProgramStart.waitFor;
import static org.junit.Assert.assertTrue;

import app.abtest.client.ABTestClientImpl;
import com.lanrero.easyfun.ProgramStart;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The A/B fetch once the program is activated: the served experiments are stored and read back through the client. */
@RunWith(RobolectricTestRunner.class)
public class AbTestFetchTest {

  @Test
  public void theServedExperimentsAreStoredAndReadBack() throws Exception {
    LocalServer server = ProgramStart.serve();
    try {
      ABTestClientImpl client = ABTestClientImpl.Companion.getInstance();
      // store_banner_speed is joined through the always-triggered DIV_BASELINE_EXP, so its value wins over the default.
      assertTrue(waitFor(() -> "4000".equals(client.get("banner_interval_ms", "0")), 40));
      // The value check alone can't show where the value came from, so the server's recorded
      // requests are also searched for the sync path and the experiment key.
      assertTrue(waitFor(() -> server.received().stream().anyMatch(request ->
          request.path.equals("/e/exp/v1/sync_exp") && request.body.contains("\"store_banner_speed\"")), 20));
    } finally {
      // Stopped in finally, so the server is shut down even when an assertion fails.
      server.stop();
    }
  }
}
