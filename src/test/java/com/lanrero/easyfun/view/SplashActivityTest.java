/*
 * Checks the accept path of SplashActivity's consent dialog. Accepting stores consent through
 * PrivacyManager and keeps the screen open. The start button, which appears over time, then
 * launches MainActivity. start() takes the dialog as Robolectric's latest dialog right after
 * setup, so it relies on setup showing the consent dialog.
 */
package com.lanrero.easyfun.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.privacy.PrivacyManager;
import com.lanrero.easyfun.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The consent dialog on the launcher screen, its links, and the start button. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

  private SplashActivity splash;
  private AlertDialog dialog;

  private void start() {
    splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    // The cast requires the latest dialog to be an AppCompat AlertDialog.
    dialog = (AlertDialog) ShadowDialog.getLatestDialog();
  }

  /**
   * Moves the main looper's clock forward by whole seconds.
   */
  private static void idleFor(int seconds) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
  }

  @Test
  public void acceptStoresConsentAndTheStartButtonOpensTheMainScreen() {
    start();
    assertTrue(dialog.isShowing());
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idleFor(1);
    assertTrue(PrivacyManager.getInstance(splash).isPolicyAccepted());
    // Accepting leaves the launcher screen open, unlike declining.
    assertFalse(splash.isFinishing());

    View startButton = splash.findViewById(R.id.ivButton);
    // Eleven more looper seconds, twelve after accepting, are enough for the button to be visible
    // and fully faded in; alpha is checked to within 0.01.
    idleFor(11);
    assertEquals(View.VISIBLE, startButton.getVisibility());
    assertEquals(1f, startButton.getAlpha(), 0.01f);
    startButton.performClick();
    idleFor(1);
    // The click starts MainActivity within one looper second.
    Intent next = shadowOf(splash).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
  }
}
