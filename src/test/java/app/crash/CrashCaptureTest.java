/*
 * Checks that the program's default uncaught-exception handler is an UncaughtHandler. It redirects
 * that handler's onward handler into a list, crashes a worker thread, then expects a
 * CrashCollector log line and exactly one handed-on error.
 */
package app.crash;

import static com.lanrero.easyfun.ProgramStart.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Crash capture from the program's start: an uncaught crash on a background thread is logged, then handed on. */
@RunWith(RobolectricTestRunner.class)
public class CrashCaptureTest {

  @Test
  public void anUncaughtCrashIsLoggedAndHandedOn() throws Exception {
    Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
    // The installed handler's text is the failure message, so a failed check names whatever
    // handler is installed instead.
    assertTrue(String.valueOf(installed), installed instanceof UncaughtHandler);
    // The handler that was the default before the program installed its own.
    List<Throwable> handedOn = new ArrayList<>();
    ((UncaughtHandler) installed).getOwner().setNextHandler((thread, error) -> handedOn.add(error));

    Thread worker = new Thread(() -> {
      throw new IllegalStateException("crash on a worker thread");
    }, "worker");
    worker.start();
    // join returns only after the dying thread has run its uncaught handler, so the checks below
    // need no polling.
    worker.join();

    assertTrue(logged("CrashCollector", "recordUsage: getInternalSummary", "crash on a worker thread"));
    assertEquals(1, handedOn.size());
    assertEquals("crash on a worker thread", handedOn.get(0).getMessage());
  }
}
