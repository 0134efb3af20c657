/*
 * Checks the TuManager singleton in one test. It covers the lookup of a TU id from a game name and
 * a placement name, and the gate that reports placements as not loaded and refuses loads. It also
 * covers the AdViewRegistry, which holds MAX ad views by ad unit. Lookups and the gate need no
 * activity. Creating an ad view needs a live MainActivity and an idle main looper before the
 * registry can return it.
 */
package com.lanrero.easyfun.tu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.applovin.sdk.AppLovinSdk;
import com.lanrero.easyfun.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** TuManager's id table, its TU gate, and the MAX views of its registry. */
@RunWith(RobolectricTestRunner.class)
public class TuManagerTest {

  @Test
  public void tuIdsGateAndMaxViewsOfTheRegistry() {
    TuManager tu = TuManager.INSTANCE;
    assertEquals(Integer.valueOf(1000926), tu.findTuId("Sudoku", "Enter"));
    assertEquals(Integer.valueOf(1001101), tu.findTuId("Chess", "Enter"));
    // An empty placement name finds no id, and hasTu agrees with findTuId's null.
    assertNull(tu.findTuId("Chess", ""));
    assertFalse(tu.hasTu("Chess", ""));

    // Until the Armada SDK takes over SdkBootstrap's buffer, no TU placement is showable.
    assertFalse(tu.isTuLoaded(1001298));
    // While the gate is closed, both load paths return false: by id string and by game name.
    assertFalse(tu.loadTuById("1001298", null));
    assertFalse(tu.loadTuByName("Sudoku"));

    // App made the registry, which started AppLovin with MAX mediation.
    TuManager.AdViewRegistry registry = tu.getRegistry();
    assertEquals("max", AppLovinSdk.getInstance(RuntimeEnvironment.getApplication()).getMediationProvider());
    // The registry maps a TU id to a MAX ad unit string.
    assertEquals("YOUR_MAX_AD_UNIT_ID", registry.getTokensByTuId().get(1001298));
    Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    TuManager.AdViewRegistry.AdViewHolder holder = tu.createAdView(main, "unit-x");
    // Idling runs the setup the new ad view posted before the registry is queried.
    shadowOf(Looper.getMainLooper()).idle();
    assertSame(holder, registry.findAdView("unit-x"));
    assertTrue(holder.getAutoRefresh());
    // The MAX view's first child is a TextView reading "Ad".
    assertEquals("Ad", ((TextView) holder.getMaxAdViews().getChildAt(0)).getText().toString());
  }
}
