/*
 * Starts the splash screen, waits for wwkk to finish initialising, then pauses and stops the
 * splash. It expects two DataPointCollector log lines: a duration record naming SplashActivity as
 * an activity page, and an EVENT record with sub type PAGE_HIDE.
 */
package app.tracer;

import static com.lanrero.easyfun.ProgramStart.logged;
import static com.lanrero.easyfun.ProgramStart.waitFor;
import static org.junit.Assert.assertTrue;

import com.dorvitec.business.wwkk;
import com.lanrero.easyfun.ProgramStart;
import com.lanrero.easyfun.view.SplashActivity;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The page tracers from the program's start: a screen change records the page's duration and its EVENT record. */
@RunWith(RobolectricTestRunner.class)
public class ScreenChangeRecordsTest {

  @Test
  public void aScreenChangeRecordsThePageDurationAndItsEventRecord() throws Exception {
    LocalServer server = ProgramStart.serve();
    try {
      // The data points show in the log as in a debug build; they are kept once activation has run.
      wwkk.debugEnabled = true;
      ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
      assertTrue(waitFor(() -> wwkk.initStatus == wwkk.WKBaseInitStatus.COMPLETE, 30));
      // One more second of looper and thread time before the screen change, so work started at
      // initialisation has run first.
      waitFor(() -> false, 1);
      // The next screen comes up over the splash.
      splash.pause().stop();
      // All texts must appear in the same log line; duration= is checked only for presence because
      // its value depends on timing.
      assertTrue(waitFor(() -> logged("DataPointCollector", "dpRecord: duration_collect ", "page_name=SplashActivity",
          "page_type=activity", "duration="), 10));
      assertTrue(waitFor(() -> logged("DataPointCollector", "dpRecordByType: event EVENT ", "sub_type=PAGE_HIDE"), 10));
    } finally {
      server.stop();
    }
  }
}
