/*
 * Shared helpers for the Robolectric tests. serve() returns a running local server and grants the
 * permissions the manifest requests. waitFor advances the main looper in 100 ms steps while real
 * threads run. posted, tap and open walk a notification through to the activity it starts. The
 * ServerUp shadows start the server inside callApplicationOnCreate and park it in startedFirst,
 * which serve() then takes, so a test must still call serve() to get and later stop that server.
 */
package com.lanrero.easyfun;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import app.core.SettingStore;
import com.dorvitec.business.config.SettingId;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import localserver.LocalServer;
import playstore.PlayStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The program's start for the tests of its server jobs: the local server up (before the Application where a test names
 * ServerUp), the manifest's permissions granted; and a notification's tap.
 */
public final class ProgramStart {
  private ProgramStart() {}

  /** The server that ServerUp started before the program, until serve() takes it. */
  private static LocalServer startedFirst;

  /**
   * The device as the program finds it on a phone: the local server up before the Application's onCreate (the
   * start's first data point asks it the time, once). Named in a test's @Config(shadows = ...).
   */
  @Implements(Instrumentation.class)
  public static class ServerUp extends ShadowInstrumentation {
    /**
     * Runs the hook, then Instrumentation's own method, so the Application's onCreate finds the
     * server already up; if the hook throws, onCreate never runs.
     */
    @Implementation
    protected void callApplicationOnCreate(Application app) throws Exception {
      beforeStart(app);
      // reflector with @Direct reaches Instrumentation's real method rather than this shadow
      // again, which would recurse.
      reflector(Calls.class, realObject).callApplicationOnCreate(app);
    }

    /**
     * A protected hook so subclasses can add setup before the Application starts; each run
     * overwrites startedFirst with a new server.
     */
    protected void beforeStart(Application app) throws Exception {
      startedFirst = LocalServer.start();
    }
  }

  /** ServerUp, and the Play Store stand-in installed with its referrer (PlayStore.REFERRER). */
  @Implements(Instrumentation.class)
  public static class ServerUpAndPlayStore extends ServerUp {
    @Override
    protected void beforeStart(Application app) throws Exception {
      // The server starts first, then the store is installed with its referrer; both are in place
      // before onCreate.
      super.beforeStart(app);
      PlayStore.install(app, PlayStore.REFERRER);
    }
  }

  @ForType(Instrumentation.class)
  interface Calls {
    @Direct
    void callApplicationOnCreate(Application app);
  }

  /** Starts the local server (or takes the one ServerUp started) and grants the manifest's permissions, as an installer does. */
  public static LocalServer serve() throws Exception {
    // Takes the parked server if there is one; otherwise starts a new one, which is then up only
    // after the Application has started.
    LocalServer server = startedFirst != null ? startedFirst : LocalServer.start();
    startedFirst = null;
    Application app = RuntimeEnvironment.getApplication();
    // requestedPermissions lists what the manifest asks for; granting them all keeps every
    // permission check in the program on its granted path.
    shadowOf(app).grantPermissions(app.getPackageManager()
        .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    return server;
  }

  /** Runs the main looper, in step with the program's IO threads, until done holds or the seconds pass. */
  public static boolean waitFor(BooleanSupplier done, int seconds) throws InterruptedException {
    // seconds * 10 steps of 100 ms looper time plus 100 ms real sleep: for 30, at most 300 checks
    // over about 30 s on each clock.
    for (int step = 0; step < seconds * 10; step++) {
      // The main looper moves only when idled, so posted and delayed work runs here in 100 ms
      // slices.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      // Checked after the idle and before the sleep, so a condition that already holds returns
      // after one slice.
      if (done.getAsBoolean()) return true;
      // The real sleep lets background threads progress, since they do not follow the looper's
      // clock.
      Thread.sleep(100);
    }
    return false;
  }

  public static boolean received(LocalServer server, String path) {
    // Exact path match, not a prefix.
    return server.received().stream().anyMatch(request -> request.path.equals(path));
  }

  /** Whether the program has logged, under tag, a line holding each of the texts. */
  public static boolean logged(String tag, String... texts) {
    // Every text must be in one and the same message; matches spread across different lines do not
    // count.
    return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> Arrays.stream(texts).allMatch(item.msg::contains));
  }

  /** The activation token the program keeps. */
  public static String token() {
    // Reads the stored activation token; the tests treat an empty string as no token kept.
    return SettingStore.getInstance(RuntimeEnvironment.getApplication()).getStringById(SettingId.ACTIVATE_TOKEN);
  }

  /** The notification with this title, once the program has posted it (null if it does not within 30 s). */
  public static Notification posted(String title) throws InterruptedException {
    NotificationManager manager =
        (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    // String.valueOf turns a missing title into text rather than null, so a notification without a
    // title never throws here.
    Predicate<Notification> titled = n -> title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
    // The wait's result is ignored; the lookup below returns null if the wait timed out.
    waitFor(() -> shadowOf(manager).getAllNotifications().stream().anyMatch(titled), 30);
    return shadowOf(manager).getAllNotifications().stream().filter(titled).findFirst().orElse(null);
  }

  /** Taps a notification as the system does: fires its content intent, and the screen it opens starts. */
  public static ActivityController<? extends Activity> tap(Notification notification) throws Exception {
    // Firing the PendingIntent records the started activity on the application's shadow instead of
    // launching it.
    notification.contentIntent.send();
    // Reads the next started activity, so any earlier started intent no test has read would be
    // taken instead of the tap's.
    return open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
  }

  /** Starts the activity an intent names, through create, start and resume. */
  public static ActivityController<? extends Activity> open(Intent intent) throws ClassNotFoundException {
    // The class comes from the intent's component, so the intent must be explicit; setup takes the
    // activity through create, start, postCreate, resume and visible.
    return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
        intent).setup();
  }
}
