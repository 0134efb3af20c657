package com.lanrero.easyfun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The program's start, with Robolectric as its host (README, "Starting the program"): the local server
 * up, the Application from the manifest, the launcher activity from the manifest's MAIN/LAUNCHER
 * intent, the main looper running; each activity it starts is started in turn, and a result that an
 * activity finishes with goes back to the one that asked for it. It then does what a user does on
 * each screen: accepts a dialog that asks (the consent step), taps the splash's start button once it
 * shows, and after a while on the main screen presses back. Every screen shown (an activity, or a
 * dialog over it) is written as a PNG to target/screens/ and printed.
 * Run it with: mvn -B test -Dtest=StartProgram
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {
  private static final long RUN_SECONDS = Long.getLong("start.seconds", 15);
  private final List<String> shown = new ArrayList<>();
  private Object lastScreen;

  @Test
  public void start() throws Exception {
    LocalServer server = LocalServer.start();
    try {
      Application app = RuntimeEnvironment.getApplication();
      System.out.println("application: " + app.getClass().getName());
      Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
      stack.push(startActivity(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())));
      Set<String> done = new HashSet<>();
      long shownSince = 0;
      for (long ms = 0; ms < RUN_SECONDS * 1000 && !stack.isEmpty(); ms += 250) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        Activity top = stack.peek().get();
        ShadowActivity.IntentForResult forResult = shadowOf(top).getNextStartedActivityForResult();
        Intent next = forResult != null ? forResult.intent : shadowOf(app).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
          stack.push(startActivity(next));
          shownSince = ms;
        } else if (top.isFinishing()) {
          ActivityController<? extends Activity> finished = stack.pop();
          if (!stack.isEmpty()) {
            shadowOf(stack.peek().get()).receiveResult(finished.getIntent(),
                shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
            shownSince = ms;
          }
          finished.pause().stop().destroy();
          System.out.println("finished: " + top.getClass().getSimpleName());
          continue;
        }
        top = stack.peek().get();
        capture(top);
        actAsUser(top, done, ms - shownSince);
      }
      System.out.println("screens shown: " + shown);
    } finally {
      server.stop();
    }
  }

  /** What a user does on each screen, once each. */
  private static void actAsUser(Activity activity, Set<String> done, long onScreenMs) {
    Dialog dialog = ShadowDialog.getLatestDialog();
    String name = activity.getClass().getSimpleName();
    if (dialog != null && dialog.isShowing() && done.add("accept:" + name)) {
      View accept = dialog.findViewById(android.R.id.button1);
      if (accept != null && accept.getVisibility() == View.VISIBLE) {
        System.out.println("user: accepts the dialog on " + name);
        accept.performClick();
        return;
      }
      done.remove("accept:" + name);
    }
    int button = activity.getResources().getIdentifier("ivButton", "id", activity.getPackageName());
    View start = button == 0 ? null : activity.findViewById(button);
    if (start != null && start.isShown() && start.getAlpha() > 0.5f && done.add("start:" + name)) {
      System.out.println("user: taps the start button on " + name);
      start.performClick();
      return;
    }
    if ("MainActivity".equals(name) && onScreenMs >= 3000 && done.add("back:" + name)) {
      System.out.println("user: presses back on " + name);
      activity.onBackPressed();
    }
  }

  private ActivityController<? extends Activity> startActivity(Intent intent) throws ClassNotFoundException {
    Class<? extends Activity> type =
        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    return Robolectric.buildActivity(type, intent).setup();
  }

  private void capture(Activity activity) throws Exception {
    Dialog dialog = ShadowDialog.getLatestDialog();
    Object screen = dialog != null && dialog.isShowing() ? dialog : activity;
    View root = screen instanceof Dialog
        ? ((Dialog) screen).getWindow().getDecorView()
        : activity.getWindow().getDecorView();
    String name = screen instanceof Dialog
        ? activity.getClass().getSimpleName() + "-" + screen.getClass().getSimpleName()
        : activity.getClass().getSimpleName();
    if (screen != lastScreen) {
      lastScreen = screen;
      shown.add(name);
      System.out.println("screen: " + name);
    }
    // Rewritten while the screen stays, so the PNG shows it as it last looked (images load late).
    writePng(root, String.format("%02d-%s.png", shown.size(), name));
  }

  private static void writePng(View root, String fileName) throws Exception {
    int width = root.getWidth() > 0 ? root.getWidth() : 480;
    int height = root.getHeight() > 0 ? root.getHeight() : 800;
    if (root.getWidth() == 0) {
      root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
          View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
      root.layout(0, 0, width, height);
    }
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    File dir = new File("target/screens");
    dir.mkdirs();
    try (FileOutputStream out = new FileOutputStream(new File(dir, fileName))) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }
}
