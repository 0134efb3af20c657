/*
 * Runs the whole app under Robolectric as a user would, for a span of virtual time that keeps pace
 * with the wall clock. start() keeps a stack of ActivityControllers and, every 250 ms tick, idles
 * the main looper, opens whatever the top screen or the application started, unwinds finishing
 * screens and hands their results down. It then captures the top screen and lets actAsUser take at
 * most one user step. The step lists MAIN_STEPS and GAME_STEPS are walked through the counters
 * mainStep and gameStep, and printLog reads ShadowLog from where it last stopped. Once every
 * screen has finished, tapPushes plays the notification taps, and the server's received requests
 * are summed.
 */
package com.lanrero.easyfun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.content.pm.ShortcutInfo;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import abtest.AbLog;
import app.bridge.JsBridge;
import com.dorvitec.business.wwkk;
import com.dorvitec.business.func.firebase.push.FMessagingService;
import com.google.android.material.navigation.NavigationView;
import com.lanrero.easyfun.view.MainActivity;
import com.lanrero.easyfun.view.game.GameWebViewActivity;
import com.lanrero.easyfun.view.store.StoreFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The program's start, with Robolectric as its host (README, "Starting the program"): the local server up and the Play
 * Store stand-in installed (its install referrer, PlayStore.REFERRER) before the Application's onCreate, the
 * Application from the manifest, the launcher activity from the manifest's MAIN/LAUNCHER intent, the main looper running; each activity it starts is started in turn, and a result that an
 * activity finishes with goes back to the one that asked for it. It then does what a user does on
 * each screen: accepts a dialog that asks (the consent step), taps the splash's start button once it
 * shows, then goes through the main screen's steps (MAIN_STEPS: favourite, Favourite, a game, Recent,
 * rating, About) and presses back on Store; with the app closed, it taps the served push, then delivers two FCM
 * messages and taps the one posted (tapPushes). The looper's clock keeps to the real one, as the program's
 * IO work (loads, delays) runs in real time. Every screen shown (an activity, or a dialog over it),
 * and each screen after a user step, is written as a PNG to target/screens/ and printed.
 * Run it with: mvn -B test -Dtest=StartProgram
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ProgramStart.ServerUpAndPlayStore.class)
public class StartProgram {
  /**
   * Run length in seconds, from the system property start.seconds or else 90; the loop stops at
   * RUN_SECONDS * 1000 ms of virtual time, or earlier if the stack empties.
   */
  private static final long RUN_SECONDS = Long.getLong("start.seconds", 90);
  /**
   * Usual wait in ms between user steps: a step runs only once the previous one is at least this
   * old.
   */
  private static final long GAP = 1500;
  /**
   * Names of the screens in the order they were first captured; its size gives the number prefix
   * of each PNG.
   */
  private final List<String> shown = new ArrayList<>();
  /**
   * Key of the last captured screen (identity, step count, name); a different key counts as a new
   * screen.
   */
  private String lastScreen;
  /**
   * Count of all user steps taken; it is part of the screen key, so the capture after any step is
   * recorded as a new screen even when the same view stays up.
   */
  private int userSteps;
  /**
   * Index of the next MAIN_STEPS entry; once it reaches the list's size the main screen gets no
   * more steps.
   */
  private int mainStep;
  /**
   * Index of the next GAME_STEPS entry, advanced only while the game screen is on top.
   */
  private int gameStep;
  /**
   * Loop time in ms of the last main step, against which the next main step's gap is measured.
   */
  private long lastStepMs;
  /**
   * On-screen time in ms of the game screen at its last step; unlike lastStepMs it is counted from
   * when that screen last came up.
   */
  private long lastGameStepMs;
  /**
   * How many ShadowLog lines printLog has already looked at, so each line is considered once over
   * the whole run.
   */
  private int logged;
  /** The screens on the stack under another one, stopped. */
  private final Set<ActivityController<? extends Activity>> stopped = new HashSet<>();
  /** The program's log of the bridge calls, the data points they record, the shortcut results and the ads. */
  private static final Set<String> PROGRAM_LOG = Set.of("FromJS", "DataPointCollector", "ShortcutManager", "WKBASE");
  /** The records of page and session tracing, the monitors, the crash logger and the install referrer, as logged. */
  private static final Pattern TRACE_RECORD = Pattern.compile("dpRecord(ByType)?: (duration_collect|path_\\w+|B_PROCESS_\\w+"
      + "|usage_crash_collect|(page|event|session|ad) [A-Z]+|/COMMERCIAL/[A-Z/]+) ");
  /** The program's log of its server jobs: activation, switch config, A/B tests, time calibration, stats posts. */
  private static final Set<String> SERVER_JOB_LOG = Set.of("Activate", "Active", "ActiveTask", "RemoteConfigManagerImpl",
      "ABTest", "Usa_TimeCalibration", "AntiCheatProcessor", "GaidUpload", "InstallReferrer");
  /**
   * The last JavaScript evaluated in the game WebView that has been reported, so the same answer
   * is not printed again on later ticks.
   */
  private String answered;

  /**
   * A user act on the main screen.
   */
  private interface Act {
    void on(MainActivity main) throws Exception;
  }

  /** A user step: how long after the one before, what it is, and the act on the screen. */
  private static final class Step<A> {
    /**
     * Wait in ms after the previous step of the same list before this step may run.
     */
    final long gapMs;
    final String what;
    final A act;

    Step(long gapMs, String what, A act) {
      this.gapMs = gapMs;
      this.what = what;
      this.act = act;
    }
  }

  /** What the user does on the main screen, each step a while after the one before. */
  private static final List<Step<Act>> MAIN_STEPS = List.of(
      new Step<>(4000, "taps the favourite button of the current banner game on Store",
          m -> store(m).getBinding().btnAddFavorite.performClick()),
      new Step<>(GAP, "opens the drawer", StartProgram::openDrawer),
      new Step<>(GAP, "taps Favourite in the drawer", m -> drawerItem(m, R.id.favoriteFragment)),
      new Step<>(GAP, "presses back", MainActivity::onBackPressed),
      new Step<>(GAP, "taps the first game in the Store grid",
          m -> store(m).getBinding().recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick()),
      new Step<>(GAP, "opens the drawer", StartProgram::openDrawer),
      new Step<>(GAP, "taps Recent in the drawer", m -> drawerItem(m, R.id.recentFragment)),
      new Step<>(GAP, "presses back", MainActivity::onBackPressed),
      new Step<>(GAP, "opens the drawer", StartProgram::openDrawer),
      new Step<>(GAP, "taps rate us in the drawer", m -> drawerItem(m, R.id.rateUs)),
      // The dialog slides up and plays its hint (about 3 s) before it takes stars.
      new Step<>(3500, "picks 2 stars", m -> ShadowDialog.getLatestDialog().findViewById(R.id.ivStar2).performClick()),
      new Step<>(GAP, "ticks the first reason",
          m -> ((CompoundButton) ShadowDialog.getLatestDialog().findViewById(R.id.cb1)).setChecked(true)),
      new Step<>(GAP, "taps Submit", m -> ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick()),
      new Step<>(GAP, "opens the drawer", StartProgram::openDrawer),
      new Step<>(GAP, "taps About in the drawer", m -> drawerItem(m, R.id.aboutFragment)),
      new Step<>(GAP, "taps the version seven times", m -> tapVersion(m)),
      new Step<>(GAP, "taps the version seven more times", m -> tapVersion(m)),
      new Step<>(GAP, "presses back", MainActivity::onBackPressed),
      new Step<>(GAP, "presses back on Store", MainActivity::onBackPressed));

  /**
   * A user act on the game screen, given the bridge object that the page's script would call.
   */
  private interface PageAct {
    void on(GameWebViewActivity game, JsBridge page) throws Exception;
  }

  /**
   * What the user does on the game page, each step a while after the one before. Robolectric's WebView runs no script, so
   * each tap makes the bridge call that the page's script makes for it (game/tap/index.html).
   */
  private static final List<Step<PageAct>> GAME_STEPS = List.of(
      new Step<>(GAP, "the page loads", StartProgram::loadPage),
      new Step<>(GAP, "taps the square", (game, page) -> {
        // The same bridge calls the page's tap handler makes: a bare event, then the score, the
        // tap time, the win flag and a JSON level record.
        page.record("tap");
        page.record("score", 1);
        page.record("last_tap", String.valueOf(System.currentTimeMillis()));
        page.record("won", false);
        page.recordWithJson("level", "{\"level\":1,\"score\":1}");
      }),
      new Step<>(GAP, "taps 'Load interstitial'",
          (game, page) -> System.out.println("page: loadInterstitial: " + page.loadInterstitial("1001099"))),
      new Step<>(GAP, "taps 'Show interstitial'", (game, page) -> page.showInterstitial("1001099")),
      new Step<>(GAP, "taps 'Load rewarded video'", (game, page) -> page.loadRewardVideo("1001298")),
      new Step<>(GAP, "taps 'Watch a video for a hint'", (game, page) -> page.showRewardVideo("1001298")),
      new Step<>(GAP, "taps 'Add to home screen'", (game, page) -> {
        Uri url = Uri.parse(shadowOf(game.getBinding().webView).getLastLoadedUrl());
        String origin = url.getScheme() + "://" + url.getAuthority();
        page.addShortcut(Integer.parseInt(url.getQueryParameter("gameId")), url.getQueryParameter("gameName"),
            origin + url.getPath(), origin + "/game/tap/icon.png");
      }),
      new Step<>(GAP, "taps Yes in the dialog", (game, page) -> ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick()),
      new Step<>(9000, "looks at the home screen", StartProgram::shortcutReported),
      // The MAX banner that the game screen took from TuManager's registry shows on its next refresh (30 s).
      new Step<>(11000, "looks at the banner", (game, page) -> System.out.println("banner: "
          + (game.getBinding().materialView.isShown() ? "shown" : "not shown") + " in materialView")),
      new Step<>(GAP, "presses back", (game, page) -> game.onBackPressed()));

  @Test
  public void start() throws Exception {
    // Deletes the PNGs of an earlier run so target/screens holds only this run's captures;
    // listFiles gives null when the directory doesn't exist yet.
    File[] old = new File("target/screens").listFiles((dir, file) -> file.endsWith(".png"));
    if (old != null) for (File png : old) png.delete();
    // The server started first, the manifest's permissions granted, as an installer does.
    LocalServer server = ProgramStart.serve();
    try {
      // The Application that Robolectric created from the manifest, whose onCreate has already
      // run.
      Application app = RuntimeEnvironment.getApplication();
      System.out.println("application: " + app.getClass().getName());
      // As a debug build: the program logs (App sets this from FLAG_DEBUGGABLE, which Robolectric leaves off), the
      // A/B client too, from its INFO lines (ABTestClientImpl.init logs it from VERBOSE in a debug build).
      wwkk.debugEnabled = true;
      AbLog.logLevel = Log.INFO;
      Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
      // The first screen is the one the launcher intent names, opened through ProgramStart.open.
      stack.push(ProgramStart.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())));
      // Marks of the once-only acts already done, such as accept:Name and start:Name.
      Set<String> done = new HashSet<>();
      // Loop time at which the current top screen came up; actAsUser gets the time since then as
      // on-screen time.
      long shownSince = 0;
      long startNanos = System.nanoTime();
      for (long ms = 0; ms < RUN_SECONDS * 1000 && !stack.isEmpty(); ms += 250) {
        // Keeps virtual time from running ahead of the real clock: e.g. at ms 1000 with 800 ms
        // really passed it sleeps 200 ms, and if real time is already ahead it goes on at once.
        long ahead = ms - (System.nanoTime() - startNanos) / 1_000_000;
        if (ahead > 0) Thread.sleep(ahead);
        // Runs the main-looper tasks due in the next 250 ms and moves the looper clock by as much.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        Activity top = stack.peek().get();
        // A start for a result is taken from the top activity, so the result later goes back to
        // the screen that asked for it.
        ShadowActivity.IntentForResult forResult = shadowOf(top).getNextStartedActivityForResult();
        // A start for a result is also in the plain list: taken from it too, it starts once.
        Intent plain = shadowOf(app).getNextStartedActivity();
        // The for-result intent wins; the plain one is read in any case so it isn't seen again on
        // the next tick.
        Intent next = forResult != null ? forResult.intent : plain;
        // An intent with no component, such as an implicit one, is not opened here and is dropped.
        if (next != null && next.getComponent() != null) {
          // With FLAG_ACTIVITY_CLEAR_TOP, an instance of the class already on the stack ends, with
          // all screens above it, before the new one is pushed.
          if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) clearTop(stack, next);
          // The screen below is paused while the new one comes up, then stopped under it.
          ActivityController<? extends Activity> below = stack.isEmpty() || stopped.contains(stack.peek()) ? null
              : stack.peek().pause();
          stack.push(ProgramStart.open(next));
          // The screen below is stopped only after the new one is up, in the platform's order of
          // pause, start of the new screen, then stop.
          if (below != null) stopped.add(below.stop());
          // The new screen's on-screen time starts at this tick.
          shownSince = ms;
        } else if (top.isFinishing()) {
          ActivityController<? extends Activity> finished = stack.pop().pause();
          if (!stack.isEmpty()) {
            // The screen below comes back, with the result the finished one left.
            shadowOf(stack.peek().get()).receiveResult(finished.getIntent(),
                shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
            // Only a screen that was stopped under the finished one is restarted and resumed.
            if (stopped.remove(stack.peek())) stack.peek().restart().resume();
            shownSince = ms;
          }
          // The finished screen is stopped and destroyed only after the one below has come back.
          finished.stop().destroy();
          System.out.println("finished: " + top.getClass().getSimpleName());
          // The popped screen is not captured or acted on; the next tick handles the new top.
          continue;
        }
        // Read again, since a screen may have been pushed during this tick.
        top = stack.peek().get();
        capture(top);
        actAsUser(top, done, ms, ms - shownSince);
        printLog(top);
        printNotifications(app);
      }
      // An empty stack means every screen finished and the app is closed; a run that ran out of
      // time skips the pushes.
      if (stack.isEmpty()) {
        tapPushes(app, server);
        // Away from the app past the tracers' two-minute session timeout: the session ends.
        System.out.println("user: leaves the app for two minutes");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2).plusSeconds(5));
        // With no game screen given, only the server-job, trace and push lines are printed.
        printLog(null);
      }
      System.out.println("screens shown: " + shown);
      // Counts requests by method and path, e.g. three GET /a requests print once as (3x);
      // LinkedHashMap keeps first-seen order.
      Map<String, Integer> requests = new LinkedHashMap<>();
      for (LocalServer.Received request : server.received()) requests.merge(request.method + " " + request.path, 1, Integer::sum);
      requests.forEach((request, times) -> System.out.println("local server received: " + request + " (" + times + "x)"));
      // The referrer upload bodies are printed in full.
      server.received().stream().filter(request -> request.path.equals("/b/referrer/upload"))
          .forEach(request -> System.out.println("local server received: POST /b/referrer/upload " + request.body));
    } finally {
      // The server is stopped even when a step throws.
      server.stop();
    }
  }

  /** What a user does on each screen, once each. */
  private void actAsUser(Activity activity, Set<String> done, long ms, long onScreenMs) throws Exception {
    // Tries the acts in a fixed order: accept a showing dialog, tap the start button, then the
    // next game or main step; a tick does at most one of them, since the first two return and a
    // screen is either the game or the main one.
    Dialog dialog = ShadowDialog.getLatestDialog();
    String name = activity.getClass().getSimpleName();
    // The accept mark is per activity class name, so a dialog is accepted at most once on each
    // kind of screen.
    if (dialog != null && dialog.isShowing() && done.add("accept:" + name)) {
      View accept = dialog.findViewById(android.R.id.button1);
      // android.R.id.button1 is the positive button of a platform AlertDialog.
      if (accept != null && accept.getVisibility() == View.VISIBLE) {
        System.out.println("user: accepts the dialog on " + name);
        accept.performClick();
        userSteps++;
        return;
      }
      // A dialog without a visible positive button leaves the mark unset, so a later dialog on
      // this screen can still be accepted.
      done.remove("accept:" + name);
    }
    // The start button is looked up by resource name, as only some screens have one; getIdentifier
    // returns 0 when the id doesn't exist, and then there is no button.
    int button = activity.getResources().getIdentifier("ivButton", "id", activity.getPackageName());
    View start = button == 0 ? null : activity.findViewById(button);
    // Tapped once per screen class, and only once it is shown and past half opacity, so the tap
    // doesn't land early in its fade-in.
    if (start != null && start.isShown() && start.getAlpha() > 0.5f && done.add("start:" + name)) {
      System.out.println("user: taps the start button on " + name);
      start.performClick();
      userSteps++;
      return;
    }
    if (activity instanceof GameWebViewActivity) {
      GameWebViewActivity game = (GameWebViewActivity) activity;
      // A game step runs once the screen has been up for the step's gap since the last game step;
      // e.g. with two gaps of 1500 ms, the first step runs at 1500 ms on screen and the second at
      // 3000 ms.
      if (gameStep < GAME_STEPS.size() && onScreenMs - lastGameStepMs >= GAME_STEPS.get(gameStep).gapMs) {
        Step<PageAct> step = GAME_STEPS.get(gameStep++);
        lastGameStepMs = onScreenMs;
        System.out.println("user: " + step.what + " (game page)");
        // The bridge is the object the program registered on the WebView under the name LanreRo.
        step.act.on(game, (JsBridge) shadowOf(game.getBinding().webView).getJavascriptInterface("LanreRo"));
        userSteps++;
      }
      printLog(game);
      // The program answers the page by evaluating javascript: URLs; the newest one is checked
      // against the loaded page text.
      String answer = shadowOf(game.getBinding().webView).getLastEvaluatedJavascript();
      if (answer != null && !answer.equals(answered)) {
        answered = answer;
        // The function name lies between the javascript: prefix and the first parenthesis; e.g.
        // javascript:onReward(1) gives onReward, and the page must contain "function onReward(".
        String function = answer.substring("javascript:".length(), answer.indexOf('('));
        System.out.println("page: the program answers " + answer + (page.contains("function " + function + "(")
            ? " (a function of the page)" : " (NOT a function of the page)"));
      }
    }
    if (activity instanceof MainActivity && mainStep < MAIN_STEPS.size()) {
      Step<Act> step = MAIN_STEPS.get(mainStep);
      // Both the time on screen and the time since the last main step must reach the gap, so after
      // coming back from the game the next step still waits; e.g. with a gap of 1500, a screen
      // back for 1000 ms waits another 500 ms.
      if (Math.min(onScreenMs, ms - lastStepMs) >= step.gapMs) {
        System.out.println("user: " + step.what);
        step.act.on((MainActivity) activity);
        // Advanced only after the act returns, so an act that throws ends the test instead of
        // being skipped.
        mainStep++;
        userSteps++;
        lastStepMs = ms;
      }
    }
  }

  /**
   * The program's new log lines of its server jobs and of the records its tracers, monitors and crash logger keep, and
   * on the game screen those of the page's calls.
   */
  private void printLog(Activity top) {
    // ShadowLog keeps every line since the test began; logged marks where the last call stopped.
    List<ShadowLog.LogItem> log = ShadowLog.getLogs();
    for (; logged < log.size(); logged++) {
      ShadowLog.LogItem item = log.get(logged);
      // && binds before ||, so a line prints if any one clause holds: a server-job tag, a
      // page-call tag while on the game screen, a push tag or record while tapping pushes, or a
      // trace record.
      if (SERVER_JOB_LOG.contains(item.tag) || top instanceof GameWebViewActivity && PROGRAM_LOG.contains(item.tag)
          || tapping && (PUSH_LOG.contains(item.tag) || PUSH_RECORD.matcher(item.msg).lookingAt())
          || item.tag.equals("DataPointCollector") && TRACE_RECORD.matcher(item.msg).lookingAt()) {
        System.out.println("log: " + item.tag + ": " + item.msg);
      }
    }
  }

  /** The program's log of a push and its tap: the OPA action, the launcher's handling of the push's data. */
  private static final Set<String> PUSH_LOG = Set.of("WKBaseOpaHandler", "c");
  /** The data points of a push and its tap (the /B/ events, the OPA status records). */
  private static final Pattern PUSH_RECORD = Pattern.compile("dpRecord(ByType)?: (/B/\\w+|usage_opa_push) ");
  /**
   * True only during tapPushes, so push log lines print only there.
   */
  private boolean tapping;

  /**
   * With the app closed, the user taps the served push; then two FCM messages arrive as the messaging host delivers
   * them, one with a title and a url entry, one with neither title nor body, and the user taps what is posted.
   */
  private void tapPushes(Application app, LocalServer server) throws Exception {
    tapping = true;
    NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    // ProgramStart.posted finds a notification by its title; when the served push isn't there, its
    // tap is skipped.
    Notification served = ProgramStart.posted("New game: Sudoku");
    if (served != null) {
      System.out.println("user: taps the notification \"New game: Sudoku\"");
      followTap(app, served);
      System.out.println("notifications left: " + shadowOf(manager).getAllNotifications().size());
      // Waits for a request body with the ACT_CLICK event before printing the click events sent to
      // /c/v1/event.
      ProgramStart.waitFor(() -> server.received().stream().anyMatch(r -> r.body.contains("\"ACT_CLICK\"")), 10);
      server.received().stream().filter(r -> r.path.equals("/c/v1/event") && r.body.contains("\"ACT_CLICK\""))
          .forEach(r -> System.out.println("local server received: POST /c/v1/event " + r.body));
    }
    // Each message is title, body, url; the second has neither title nor body, so only its url
    // extra is sent.
    String[][] messages = {{"Tonight's tournament", "Play now", "https://127.0.0.1/privacy.html"},
        {null, null, "https://127.0.0.1/license.html"}};
    for (String[] message : messages) {
      // Counted before, so the printed count is what this message added.
      int before = shadowOf(manager).getAllNotifications().size();
      System.out.println("FCM: a message with title " + message[0] + ", body " + message[1] + ", url " + message[2]);
      // Built as the messaging service receives a message: the RECEIVE action with the data as
      // extras, the gcm.n notification keys only when there is a title.
      Intent receive = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("url", message[2]);
      if (message[0] != null) receive.putExtra("gcm.n.title", message[0]).putExtra("gcm.n.body", message[1]);
      // The service is created and given the intent through onStartCommand, as the system delivers
      // it.
      Robolectric.buildService(FMessagingService.class, receive).create().startCommand(0, 1);
      // Runs what the service posted to the main looper before notifications are counted.
      shadowOf(Looper.getMainLooper()).idle();
      printLog(null);
      printNotifications(app);
      System.out.println("notifications posted: " + (shadowOf(manager).getAllNotifications().size() - before));
    }
    Notification posted = ProgramStart.posted("Tonight's tournament");
    System.out.println("user: taps the notification \"Tonight's tournament\"");
    followTap(app, posted);
    tapping = false;
  }

  /** Fires a notification's content intent as the system does, starts the screen it opens and prints what that starts. */
  private void followTap(Application app, Notification notification) throws Exception {
    // ProgramStart.tap fires the content intent and returns the screen it opened.
    ActivityController<? extends Activity> screen = ProgramStart.tap(notification);
    Intent opened = screen.get().getIntent();
    System.out.println("opens: " + opened.getComponent().getShortClassName() + " with " + opened.getExtras());
    printLog(null);
    // Drains every start the opened screen made, printing each one; none of them is opened.
    for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
      System.out.println("then starts: " + next.getComponent().getShortClassName() + " with " + next.getExtras());
    }
    // Waits with a condition that is never met, so the opened screen's work has time to log before
    // the last printLog and teardown.
    ProgramStart.waitFor(() -> false, 2);
    printLog(null);
    // Taken down in the platform's order of pause, stop, destroy.
    screen.pause().stop().destroy();
  }

  /**
   * Notifications already printed, so printNotifications prints each one the first time it sees
   * it.
   */
  private final Set<Notification> notified = new HashSet<>();

  /** Each notification the program posts: its title, text, small icon and channel. */
  private void printNotifications(Application app) {
    List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
        .getAllNotifications();
    for (Notification notification : posted) {
      if (!notified.add(notification)) continue;
      // The small icon is printed by its resource name.
      System.out.println("notification: title \"" + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
          + "\", text \"" + notification.extras.getCharSequence(Notification.EXTRA_TEXT) + "\", icon "
          + app.getResources().getResourceName(notification.getSmallIcon().getResId()) + ", channel "
          + notification.getChannelId());
    }
  }

  /**
   * Shared by loadPage, which fills it with the fetched page, and actAsUser, which looks up
   * answered function names in it.
   */
  private static String page = "";

  /**
   * The WebView's part: the page at the URL the game screen loaded, from the local server, the client's page
   * started and finished, then the call its script makes on load.
   */
  private static void loadPage(GameWebViewActivity game, JsBridge bridge) throws Exception {
    // A real load is played by hand: the client's onPageStarted, the page fetched from the local
    // server over HTTP, onPageFinished, then the bridge call the page's script makes on load.
    WebView web = game.getBinding().webView;
    String url = shadowOf(web).getLastLoadedUrl();
    System.out.println("page: the game screen loads " + url);
    shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
    try (InputStream in = connection.getInputStream()) {
      page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
    // The title is printed when the page has one.
    Matcher title = Pattern.compile("<title>(.*)</title>").matcher(page);
    System.out.println("page: HTTP " + connection.getResponseCode() + ", " + page.length() + " chars, title "
        + (title.find() ? title.group(1) : "none") + ", bridge object window." + bridge.getInterfaceName());
    shadowOf(web).getWebViewClient().onPageFinished(web, url);
    bridge.record("game_start");
  }

  /** The launcher's pinned shortcuts (the program's report of the added one is in its log). */
  private static void shortcutReported(GameWebViewActivity game, JsBridge bridge) {
    // Pinned shortcuts from the platform ShortcutManager, each printed with its label and the data
    // URL of its intent.
    for (ShortcutInfo pinned : game.getSystemService(android.content.pm.ShortcutManager.class).getPinnedShortcuts()) {
      System.out.println("home screen: shortcut " + pinned.getShortLabel() + " -> " + pinned.getIntent().getDataString());
    }
    // The size of the pending list kept by the program's own ShortcutManager.
    System.out.println("pending shortcuts: " + app.livedata.ShortcutManager.INSTANCE.getPendingShortcuts().size());
  }

  /**
   * Throws ClassCastException if the shown fragment is not Store; the steps that call it run while
   * Store is shown.
   */
  private static StoreFragment store(MainActivity main) {
    return (StoreFragment) shownFragment(main);
  }

  private static Fragment shownFragment(MainActivity main) {
    // The nav host's child fragment manager holds the destinations, and its primary navigation
    // fragment is the one shown.
    Fragment host = main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    return host.getChildFragmentManager().getPrimaryNavigationFragment();
  }

  private static void openDrawer(MainActivity main) {
    // Sends the home item that the toolbar's navigation icon sends when tapped.
    main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
  }

  /**
   * performIdentifierAction runs the item's action as a tap in the menu would.
   */
  private static void drawerItem(MainActivity main, int id) {
    ((NavigationView) main.findViewById(R.id.navView)).getMenu().performIdentifierAction(id, 0);
  }

  private static void tapVersion(MainActivity main) {
    // Seven taps in a row; the looper is idled so the toast is posted before its text is read,
    // with newlines flattened to keep it on one output line.
    for (int i = 0; i < 7; i++) main.findViewById(R.id.tvVersion).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    System.out.println("toast: " + ShadowToast.getTextOfLatestToast().replace('\n', ' '));
  }

  /** FLAG_ACTIVITY_CLEAR_TOP: an instance of the started class already on the stack ends, with those above it. */
  private void clearTop(Deque<ActivityController<? extends Activity>> stack, Intent next) {
    String type = next.getComponent().getClassName();
    // With no instance of the class on the stack nothing is cleared, and the new screen just goes
    // on top.
    if (stack.stream().noneMatch(c -> c.get().getClass().getName().equals(type))) return;
    // Pops from the top down to and including the first instance of the class; e.g. Main, Game,
    // Other with a start of Game clears Other and Game, leaving Main.
    while (true) {
      ActivityController<? extends Activity> cleared = stack.pop();
      cleared.get().finish();
      // A screen stopped under another was already paused and stopped, so only destroy is left;
      // the top screen is paused and stopped first.
      if (!stopped.remove(cleared)) cleared.pause().stop();
      cleared.destroy();
      System.out.println("finished: " + cleared.get().getClass().getSimpleName() + " (cleared by a new start)");
      if (cleared.get().getClass().getName().equals(type)) return;
    }
  }

  private void capture(Activity activity) throws Exception {
    Dialog dialog = ShadowDialog.getLatestDialog();
    // A showing dialog is the screen in place of the activity under it.
    Object screen = dialog != null && dialog.isShowing() ? dialog : activity;
    View root = screen instanceof Dialog
        ? ((Dialog) screen).getWindow().getDecorView()
        : activity.getWindow().getDecorView();
    // Main screen names take the nav destination's label, e.g. MainActivity-Store; a dialog adds
    // its class name.
    String name = activity.getClass().getSimpleName() + (activity instanceof MainActivity
        ? "-" + Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getLabel()
        : screen instanceof Dialog ? "-" + screen.getClass().getSimpleName() : "");
    // A new screen: another activity or dialog, or the same one after a user step.
    String key = System.identityHashCode(screen) + " " + userSteps + " " + name;
    // Only a new key adds to shown and prints the screen; the PNG's number, e.g. 03 for the third
    // screen, comes from shown's size.
    if (!key.equals(lastScreen)) {
      lastScreen = key;
      shown.add(name);
      System.out.println("screen: " + name);
    }
    // Rewritten while the screen stays, so the PNG shows it as it last looked (images load late).
    writePng(root, String.format("%02d-%s.png", shown.size(), name));
  }

  private static void writePng(View root, String fileName) throws Exception {
    // A view not yet laid out has size 0; it is measured and laid out at 480 by 800 so it can be
    // drawn.
    int width = root.getWidth() > 0 ? root.getWidth() : 480;
    int height = root.getHeight() > 0 ? root.getHeight() : 800;
    if (root.getWidth() == 0) {
      root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
          View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
      root.layout(0, 0, width, height);
    }
    // ARGB_8888 keeps alpha; PNG is lossless, so the quality of 100 has no effect.
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    File dir = new File("target/screens");
    dir.mkdirs();
    try (FileOutputStream out = new FileOutputStream(new File(dir, fileName))) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }
}
