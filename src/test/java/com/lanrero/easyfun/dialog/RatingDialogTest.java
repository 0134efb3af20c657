/*
 * Drives the rating dialog through MainActivity's drawer under Robolectric, with the main looper
 * as the only clock. open() builds the activity and pauses the choreographer. It fires the rate-us
 * menu action and steps frames, so the slide-in and the hint animation can be checked at fixed
 * times before a test gets the dialog's binding. Each test then clicks stars, reasons and submit,
 * and reads the outcome from log lines under the "FA" tag and from shared preferences. Because
 * open() pauses the choreographer, only frames() can move an animation on.
 */
package com.lanrero.easyfun.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.google.android.material.navigation.NavigationView;
import com.lanrero.easyfun.R;
import com.lanrero.easyfun.databinding.DialogRatingReportAnimateBinding;
import com.lanrero.easyfun.view.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

/** Job: the rating dialog from the drawer's rate-us item. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RatingDialogTest {

  /**
   * Set by open() and read by frames() and the tests, so open() must run before either.
   */
  private MainActivity main;

  /** Opens the dialog from the drawer and lets the slide and the finger-and-star hint play. */
  private DialogRatingReportAnimateBinding open() {
    main = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Lets MainActivity's first navigation settle before the drawer menu is used.
    shadowOf(Looper.getMainLooper()).idle();
    // Frames only as the test's clock moves, so the hint can be seen half-way.
    ShadowChoreographer.setPaused(true);
    ((NavigationView) main.findViewById(R.id.navView)).getMenu().performIdentifierAction(R.id.rateUs, 0);
    // At 100 ms the slide is still under way, so translationY is still above zero.
    frames(100);
    Fragment host = main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    // The second child fragment of the nav host is taken as the dialog; if any other fragment sits
    // at index 1, the cast throws ClassCastException.
    RatingDialog dialog = (RatingDialog) host.getChildFragmentManager().getFragments().get(1);
    DialogRatingReportAnimateBinding b = dialog.binding;
    assertTrue(b.dialogRoot.getTranslationY() > 0);
    // At 700 ms in total the slide has ended at zero, and the hint shows: the finger is visible
    // and the first star is lit.
    frames(600);
    assertEquals(0f, b.dialogRoot.getTranslationY(), 0f);
    assertEquals(View.VISIBLE, b.ivFinger.getVisibility());
    assertTrue(b.ivStar1.isActivated());
    // At 2700 ms the hint is over: the finger is gone, the first star is off and getLocked()
    // reports false.
    frames(2000);
    assertEquals(View.GONE, b.ivFinger.getVisibility());
    assertFalse(b.ivStar1.isActivated());
    assertFalse(dialog.getLocked());
    return b;
  }

  /** Screen frames as the clock moves: with the choreographer paused the animators run only on these. */
  private void frames(int millis) {
    // Each step draws the decor view into an off-screen bitmap, because with the choreographer
    // paused a frame only happens when something draws.
    View screen = main.getWindow().getDecorView();
    Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
    // Steps are 20 ms each and round up: 100 gives 5 steps (t = 0..80), and 110 gives 6.
    for (int t = 0; t < millis; t += 20) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
      screen.draw(new Canvas(bitmap));
    }
  }

  /**
   * Returns the first "FA" message that contains " event " followed by the name, or null when none
   * does.
   */
  private String log(String event) {
    return ShadowLog.getLogsForTag("FA").stream().filter(l -> l.msg.contains(" event " + event))
        .map(l -> l.msg).findFirst().orElse(null);
  }

  @Test
  public void twoStarsWithReasonsAreLogged() {
    DialogRatingReportAnimateBinding b = open();
    // Two stars activates stars 1 and 2 only.
    b.ivStar2.performClick();
    assertTrue(b.ivStar2.isActivated());
    assertFalse(b.ivStar3.isActivated());
    b.cb1.setChecked(true);
    // Checking the "other" box reveals the free-text field, whose text is logged as other_reason.
    b.cbOther.setChecked(true);
    assertEquals(View.VISIBLE, b.etOthers.getVisibility());
    b.etOthers.setText("too slow");
    b.btnSubmit.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    String logged = log("RATING_RATE_STAR_CLICK_2");
    // cb1 and cbOther show up in choose_options as "1" and "6". The log line is the assertion
    // message, so a failure prints it in full.
    assertTrue(logged, logged.contains("choose_options=[\"1\",\"6\"]") && logged.contains("other_reason=too slow"));
    // After submit, navigation is back at the store destination.
    assertEquals(R.id.storeFragment,
        Navigation.findNavController(main, R.id.nav_host_fragment).getCurrentDestination().getId());
  }

  @Test
  public void reasonsShowOnlyAtThreeStarsOrFewerAndFourOrFiveIsRecordedAsDone() {
    DialogRatingReportAnimateBinding b = open();
    // Clicking stars 1 to 5 in order shows the reason group after each of the first three clicks
    // and hides it after the fourth and fifth.
    View[] stars = {b.ivStar1, b.ivStar2, b.ivStar3, b.ivStar4, b.ivStar5};
    for (int n = 1; n <= 5; n++) {
      stars[n - 1].performClick();
      assertEquals("at " + n, n <= 3 ? View.VISIBLE : View.GONE, b.checkGroup.getVisibility());
    }
    // Submitting at five stars logs " value=1" with no choose_options and sets rating_completed in
    // the global_policy preferences.
    b.btnSubmit.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    String logged = log("RATING_RATE_STAR_CLICK_5");
    assertTrue(logged, logged.contains(" value=1") && !logged.contains("choose_options"));
    assertTrue(main.getSharedPreferences("global_policy", Context.MODE_PRIVATE).getBoolean("rating_completed", false));
  }
}
