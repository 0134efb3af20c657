/*
 * With ServerUp on the class, the server is up before the Application starts. The splash screen
 * then drives calibration. The test waits for the stored flag under the wrapped key correct to
 * read 1, then reads the stored offset and bounds it.
 */
package app.timesync;

import static com.lanrero.easyfun.ProgramStart.waitFor;
import static org.junit.Assert.assertTrue;

import com.lanrero.easyfun.ProgramStart;
import com.lanrero.easyfun.view.SplashActivity;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Time calibration against the server's Date header: the correction is stored and data points use it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStart.ServerUp.class)
public class TimeCalibrationTest {

  @Test
  public void theServersTimeCorrectionIsStored() throws Exception {
    LocalServer server = ProgramStart.serve();
    try {
      Robolectric.buildActivity(SplashActivity.class).setup();
      RecorderPrefs prefs = RecorderPrefs.getInstance();
      // The default 0 covers the key being absent before calibration runs.
      assertTrue(waitFor(() -> prefs.prefs.getLong(prefs.wrapKey("correct"), 0) == 1, 30));
      // The server is this machine: its Date header, to the second, is within a few seconds of the local clock.
      long offset = prefs.getRawLastCalibrationTime("correcttime");
      // The offset is bounded at 5000 ms: a Date header's one-second resolution plus the request
      // time fit well inside it.
      assertTrue(String.valueOf(offset), Math.abs(offset) < 5000);
    } finally {
      server.stop();
    }
  }
}
