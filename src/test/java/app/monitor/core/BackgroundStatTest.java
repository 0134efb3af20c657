/*
 * Drives the splash screen until wwkk reports complete initialisation. It then moves to the main
 * screen in Android's order: pause the old screen, set up the new one, stop the old one. Finally
 * it waits for a background-stat data point in the log.
 */
package app.monitor.core;

import static com.lanrero.easyfun.ProgramStart.logged;
import static com.lanrero.easyfun.ProgramStart.waitFor;
import static org.junit.Assert.assertTrue;

import com.dorvitec.business.wwkk;
import com.lanrero.easyfun.ProgramStart;
import com.lanrero.easyfun.view.MainActivity;
import com.lanrero.easyfun.view.SplashActivity;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The monitors the program starts: the background resource stat is sampled and recorded as the screens change. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundStatTest {

  @Test
  public void theMonitorsRecordABackgroundStat() throws Exception {
    LocalServer server = ProgramStart.serve();
    try {
      // With debugEnabled set, data points are written to the log, which is where logged looks for
      // them.
      wwkk.debugEnabled = true;
      ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
      assertTrue(waitFor(() -> wwkk.initStatus == wwkk.WKBaseInitStatus.COMPLETE, 30));
      // The next screen comes up: its resume tells the monitor service the app is in front again.
      splash.pause();
      Robolectric.buildActivity(MainActivity.class).setup();
      // The splash is stopped only after the main screen is up, matching the order in which
      // Android stops a covered activity.
      splash.stop();
      // The record line must also carry a check_scene value; up to 20 s leaves room for the sample
      // to be taken.
      assertTrue(waitFor(() -> logged("DataPointCollector", "dpRecord: path_background_stat ", "check_scene="), 20));
    } finally {
      server.stop();
    }
  }
}
