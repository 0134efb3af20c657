/*
 * Checks the exit path from the store screen. Back on MainActivity starts ExitActivity for a
 * result, and ExitActivity finishes with RESULT_OK. Delivering that result back to MainActivity
 * makes it finish.
 */
package com.lanrero.easyfun.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Back on Store shows ExitActivity, whose OK ends the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {

  @Test
  public void backOnStoreShowsTheExitScreenAndItsResultEndsTheMainScreen() throws Exception {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    // Back on the start destination starts an activity for a result instead of leaving.
    main.onBackPressed();
    shadowOf(Looper.getMainLooper()).idle();
    ShadowActivity.IntentForResult exit = shadowOf(main).getNextStartedActivityForResult();
    assertEquals(ExitActivity.class.getName(), exit.intent.getComponent().getClassName());
    // receiveResult below finds this request through the same intent.
    assertEquals(2000, exit.requestCode);

    ExitActivity exitActivity = Robolectric.buildActivity(ExitActivity.class, exit.intent).setup().get();
    // Polls in real time, up to 40 × 100 ms = 4 s, idling the main looper after each sleep until
    // ExitActivity is finishing.
    for (int i = 0; i < 40 && !exitActivity.isFinishing(); i++) {
      Thread.sleep(100);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(exitActivity.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(exitActivity).getResultCode());

    // Passes RESULT_OK back through the recorded intent, and MainActivity answers by finishing.
    shadowOf(main).receiveResult(exit.intent, Activity.RESULT_OK, null);
    assertTrue(main.isFinishing());
  }
}
