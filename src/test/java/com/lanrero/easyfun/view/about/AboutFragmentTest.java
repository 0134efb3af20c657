/*
 * Walks the About screen reached through MainActivity's drawer. It covers the version line, the
 * user-agreement and privacy rows, and seven taps on the version to switch the workflow between
 * normal and test mode. It also covers the config editor shown in test mode and seven taps on the
 * icon to show the channel. The page a row opens depends on the current workflow and its network
 * check, so the order matters: server pages first, bundled pages once test mode is on, then test
 * mode off again. The test leaves WorkFlowManager.INSTANCE at flow type 0.
 */
package com.lanrero.easyfun.view.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.lanrero.easyfun.R;
import com.lanrero.easyfun.flow.RemoteWorkflow;
import com.lanrero.easyfun.view.MainActivity;
import com.lanrero.easyfun.view.WebViewActivity;
import com.lanrero.easyfun.workflow.WorkFlowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job: the About screen from the drawer: version, the two policy rows, the two seven-tap toggles. */
@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {

  /**
   * Set at the start of the test; tap() and open() read it.
   */
  private MainActivity main;

  private void tap(int id, int times) {
    // Clicks the view the given number of times back to back, then runs whatever the clicks
    // posted.
    for (int i = 0; i < times; i++) main.findViewById(id).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Clicks a row and waits (in real time: the network check runs on the IO dispatcher) for the page it opens. */
  private Intent open(int row) throws Exception {
    tap(row, 1);
    Intent next = null;
    // Polls up to 40 × 100 ms = 4 s and returns null if nothing was started in that time.
    for (int i = 0; i < 40 && next == null; i++) {
      Thread.sleep(100);
      shadowOf(Looper.getMainLooper()).idle();
      next = shadowOf(main).getNextStartedActivity();
    }
    return next;
  }

  @Test
  public void rowsOpenTheirPagesAndSevenTapsToggleTestModeOrShowTheChannel() throws Exception {
    main = Robolectric.buildActivity(MainActivity.class).setup().get();
    ((NavigationView) main.findViewById(R.id.navView)).getMenu().performIdentifierAction(R.id.aboutFragment, 0);
    shadowOf(Looper.getMainLooper()).idle();
    TextView version = main.findViewById(R.id.tvVersion);
    // The version text is "version", a newline, then the version name.
    assertEquals("version\n1.0.5", version.getText().toString());

    // The normal workflow counts the network as available: the server's pages.
    assertEquals(RemoteWorkflow.Companion.serverUrl() + "license.html", open(R.id.rowUserAgreement).getDataString());
    assertEquals(RemoteWorkflow.Companion.serverUrl() + "privacy.html", open(R.id.rowPrivacy).getDataString());

    // Seven taps turn test mode on: flow type 1, a toast, " test" appended to the version, and the
    // test-mode panel shown.
    tap(R.id.tvVersion, 7);
    assertEquals(1, WorkFlowManager.INSTANCE.getCurrentFlowType());
    assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Game test mode: Turn on"));
    assertEquals("version\n1.0.5 test", version.getText().toString());
    assertEquals(View.VISIBLE, main.findViewById(R.id.layoutTestMode).getVisibility());
    ((EditText) main.findViewById(R.id.etConfig)).setText("android_test");
    // btnEdit stores the typed text as the current workflow's config.
    tap(R.id.btnEdit, 1);
    assertEquals("android_test", WorkFlowManager.INSTANCE.getCurrentWorkflow().getConfig());

    // The test workflow checks the network, which fails here: the bundled pages.
    Intent local = open(R.id.rowUserAgreement);
    assertEquals(WebViewActivity.class.getName(), local.getComponent().getClassName());
    assertEquals("file:///android_asset/license.html", local.getDataString());

    // Seven more taps turn it off again: flow type 0 and the panel hidden.
    tap(R.id.tvVersion, 7);
    assertEquals(0, WorkFlowManager.INSTANCE.getCurrentFlowType());
    assertEquals(View.GONE, main.findViewById(R.id.layoutTestMode).getVisibility());

    // Seven taps on the icon show a toast of app information that starts with channel code 000000.
    tap(R.id.ivIcon, 7);
    assertTrue(ShadowToast.getTextOfLatestToast().startsWith("App Infos:\n\nChannel code: 000000"));
  }
}
