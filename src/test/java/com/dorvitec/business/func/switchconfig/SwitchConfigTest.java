/*
 * Waits for the first switch config fetch to be stored under wkbase_switches_config. It then makes
 * the server answer 304 and forces a refresh. Finally it checks that the second request carries
 * the stored version and that the stored config is unchanged.
 */
package com.dorvitec.business.func.switchconfig;

import static com.lanrero.easyfun.ProgramStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.core.SettingStore;
import com.lanrero.easyfun.ProgramStart;

import java.util.List;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The switch config: fetched once the program is activated and stored; a 304 answer keeps what is stored. */
@RunWith(RobolectricTestRunner.class)
public class SwitchConfigTest {
  private static final String PATH = "/b/integrated/interface/v4";

  private static SettingStore settings() {
    return SettingStore.getInstance(RuntimeEnvironment.getApplication());
  }

  @Test
  public void theFetchedSwitchesAreStoredAndA304KeepsThem() throws Exception {
    LocalServer server = ProgramStart.serve();
    try {
      // Up to 40 s, because the fetch happens only once activation has run.
      assertTrue(waitFor(() -> settings().getString("wkbase_switches_config", null) != null, 40));
      String stored = settings().getString("wkbase_switches_config", null);
      assertTrue(stored, stored.contains("\"key\":\"opa_push\",\"enabled\":true"));

      // Nothing newer on the server: the next request carries the stored version and is answered 304.
      server.answer(PATH, 304, "");
      RemoteConfigManagerImpl.INSTANCE.forceRefresh();
      // Polling the request time setting tells the test the forced request has completed before
      // requests are counted.
      assertTrue(waitFor(() -> settings().getLong("switch_last_request_config_time", 0) > 1, 20));
      List<LocalServer.Received> requests = server.received();
      // Only the switch config requests are kept, so index 0 is the first fetch and index 1 the
      // forced refresh.
      requests.removeIf(request -> !request.path.equals(PATH));
      assertEquals(2, requests.size());
      // The forced request must send back the stored config's version, which is what lets the
      // server answer 304.
      assertTrue(requests.get(1).body, requests.get(1).body.contains("\"version\":\"1\""));
      assertEquals(stored, settings().getString("wkbase_switches_config", null));
    } finally {
      server.stop();
    }
  }
}
