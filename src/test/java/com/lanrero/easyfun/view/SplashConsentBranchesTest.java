/*
 * Covers the other branches of SplashActivity's consent dialog. Declining finishes the screen
 * without storing consent. Under flow type 1 with no reachable network, the two links in the
 * dialog text open WebViewActivity on the bundled license and privacy pages. The links are found
 * as ClickableSpans in the message's Spanned text and invoked directly.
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

import com.lanrero.easyfun.workflow.WorkFlowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The consent dialog's other branches: decline, and the two links with no network. */
@RunWith(RobolectricTestRunner.class)
public class SplashConsentBranchesTest {

  private SplashActivity splash;
  private AlertDialog dialog;

  private void start() {
    splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    dialog = (AlertDialog) ShadowDialog.getLatestDialog();
  }

  private static void idleFor(int seconds) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
  }

  @Test
  public void declineClosesTheLauncherScreen() {
    start();
    // The negative button declines.
    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    idleFor(1);
    assertFalse(PrivacyManager.getInstance(splash).isPolicyAccepted());
    assertTrue(splash.isFinishing());
  }

  @Test
  public void offlineTheTwoLinksOpenTheBundledPages() {
    // The test mode's flow checks the network; the probe's host never resolves here.
    WorkFlowManager.INSTANCE.setCurrentFlowType(1);
    // The flow type is set before start(), so the activity is created under flow type 1.
    start();
    TextView message = dialog.findViewById(android.R.id.message);
    Spanned text = (Spanned) message.getText();
    // The test matches pages[i] to links[i] in the order getSpans returns them.
    ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
    assertEquals(2, links.length);
    String[] pages = {"file:///android_asset/license.html", "file:///android_asset/privacy.html"};
    for (int i = 0; i < 2; i++) {
      links[i].onClick(message);
      // Two looper seconds give the network check time to fail before the started activity is
      // read.
      idleFor(2);
      Intent next = shadowOf(splash).getNextStartedActivity();
      assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
      assertEquals(pages[i], next.getDataString());
    }
  }
}
