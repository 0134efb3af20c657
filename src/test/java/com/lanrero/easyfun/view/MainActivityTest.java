/*
 * Checks MainActivity's shell in one pass. It covers the start destination and the action bar, and
 * the drawer's menu and header. It then opens the drawer from the home item and uses the rate-us
 * entry, which navigates to the rating dialog and closes the drawer. showFrames() supplies the
 * drawn frames the drawer needs to slide, so each UI action is followed by one call.
 */
package com.lanrero.easyfun.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Menu;
import android.view.View;

import java.time.Duration;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.google.android.material.navigation.NavigationView;
import com.lanrero.easyfun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** The main shell with its toolbar, drawer and navigation graph. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

  /** One second of screen frames: Robolectric draws none itself, and the drawer slides on them. */
  private static void showFrames(MainActivity main) {
    // Native graphics mode lets the decor view draw into a real bitmap the size of the window.
    View screen = main.getWindow().getDecorView();
    Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
    // 50 steps of 20 ms make one second of looper time, each step followed by a draw.
    for (int i = 0; i < 50; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
      screen.draw(new Canvas(bitmap));
    }
  }

  @Test
  public void theShellOpensOnStoreWithItsDrawerAndTheRatingDialog() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    NavController nav = Navigation.findNavController(main, R.id.nav_host_fragment);
    assertNotNull(main.getSupportActionBar());
    assertEquals(R.id.storeFragment, nav.getCurrentDestination().getId());

    NavigationView drawerView = main.findViewById(R.id.navView);
    Menu menu = drawerView.getMenu();
    // findItem returns null for any of the four entries that is absent.
    for (int id : new int[] {R.id.recentFragment, R.id.favoriteFragment, R.id.aboutFragment, R.id.rateUs}) {
      assertNotNull(menu.findItem(id));
    }
    assertEquals(1, drawerView.getHeaderCount());

    DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
    // The home item opens the drawer, as the toolbar's navigation button would.
    main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
    showFrames(main);
    assertTrue(drawer.isDrawerOpen(GravityCompat.START));

    // Rate-us navigates to ratingDialog and shows a dialog, and by the end of the frames the
    // drawer is closed.
    menu.performIdentifierAction(R.id.rateUs, 0);
    showFrames(main);
    assertEquals(R.id.ratingDialog, nav.getCurrentDestination().getId());
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
    assertFalse(drawer.isDrawerOpen(GravityCompat.START));
  }
}
