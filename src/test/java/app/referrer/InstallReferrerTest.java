/*
 * Covers two cases of reading the install referrer. With ServerUpAndPlayStore, the store is
 * installed before the Application starts, so the referrer read at start is uploaded after
 * activation and logged as a data point. Without it, the referrer client never becomes ready, and
 * nothing is uploaded even after a token exists.
 */
package app.referrer;

import static com.lanrero.easyfun.ProgramStart.logged;
import static com.lanrero.easyfun.ProgramStart.received;
import static com.lanrero.easyfun.ProgramStart.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorvitec.business.wwkk;
import com.google.gson.JsonParser;
import com.lanrero.easyfun.ProgramStart;

import localserver.LocalServer;
import playstore.PlayStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The install referrer, read at the start from the Play Store's referrer service. */
@RunWith(RobolectricTestRunner.class)
public class InstallReferrerTest {

  /**
   * The shadow is named on the method because the store must exist before the Application's
   * onCreate, which runs before the test body.
   */
  @Test
  @Config(shadows = ProgramStart.ServerUpAndPlayStore.class)
  public void theStoresReferrerIsRecordedAndUploadedOnceActivated() throws Exception {
    // The data points show in the log as in a debug build.
    wwkk.debugEnabled = true;
    LocalServer server = ProgramStart.serve();
    try {
      // The body is parsed as JSON so the referrer field is compared exactly, not found as a
      // substring.
      assertTrue(waitFor(() -> server.received().stream().anyMatch(request -> request.path.equals("/b/referrer/upload")
          && PlayStore.REFERRER.equals(JsonParser.parseString(request.body).getAsJsonObject().get("referrer").getAsString())),
          30));
      assertTrue(logged("DataPointCollector", "dpRecord: /COMMERCIAL/INSTALL/REFERRER/ ",
          "install_referrer=" + PlayStore.REFERRER));
    } finally {
      server.stop();
    }
  }

  /** On a device with no Play Store the library's setup ends with an error code: no referrer is read or uploaded. */
  @Test
  public void withNoPlayStoreNothingIsUploaded() throws Exception {
    LocalServer server = ProgramStart.serve();
    try {
      // Checked at once: with no store, the referrer client is not ready at start.
      assertFalse(InstallReferrerListener.Companion.getReferrerClient().isReady());
      // Waiting for the token first means activation has run, so an upload gated on it has had its
      // chance before the 3 s window below.
      assertTrue(waitFor(() -> !ProgramStart.token().isEmpty(), 30));
      assertFalse(waitFor(() -> received(server, "/b/referrer/upload"), 3));
    } finally {
      server.stop();
    }
  }
}
