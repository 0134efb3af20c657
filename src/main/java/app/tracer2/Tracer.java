/*
 * Process-level tracing entry point. The constructor wires up the shared activity lifecycle
 * tracker, a page lifecycle logger and the debug overlay connector. The instance reports how the
 * app was opened from its flag fields. getInstance and getTraceConfig throw until the static
 * instance field is set, and isInitialized only checks that field. The overlay branch either sends
 * the user to the overlay permission screen or builds and binds the overlay directly.
 */
package app.tracer2;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.fenreto.buildinfo.Ori;
import com.safedk.android.utils.Logger;

import app.analytics.tracker.PageLifecycleCallbacks;
import app.debug.log.LogModule;
import app.debug.overlay.DebugUiConnector;
import app.debug.overlay.OverlayController;
import app.debug.overlay.OverlayManager;
import app.lifecycle2.ActivityLifecycleTracker;
import app.util.text.StringUtils;
import app.util2.AppUtils;

import java.util.ArrayList;
import java.util.Collections;

public class Tracer {
	public static Tracer instance;
	public static boolean initialized = false;
	public boolean resumed = false;
	public boolean pushNotification = false;
	public boolean ongoingNotification = false;
	public boolean notification = false;
	public boolean outerPopup = false;
	public Context context;
	public String launchSource = null;
	public Tracker tracker;
	public String deviceId;
	public PageLifecycleCallbacks eventLogger;
	public boolean overlayEnabled = false;
	/**
	 * Defaults to 30000 ms, that is, 30 seconds.
	 */
	public long timeoutMillis = 30000L;

	public static Tracer getInstance() {
		if (Tracer.instance == null) {
			throw new IllegalArgumentException("tracer is null, please call init()");
		}
		return instance;
	}
	
	/**
	 * The tracker given at construction, which supplies the event time and session id.
	 */
	public static Tracker getTraceConfig() {
		return getInstance().tracker;
	}

	public static boolean isInitialized() {
		return Tracer.instance != null;
	}
	
	/**
	 * Flags are checked in a fixed priority, with ongoing notification first and resume last,
	 * before the icon-launch fallback. With pushNotification and resumed both true, the result is
	 * PUSH_NOTIFICATION_LAUNCH.
	 */
	public Ori getLaunchType() {
		if (ongoingNotification) {
			return Ori.ONGOING_NOTIFICATION_LAUNCH;
		}
		if (pushNotification) {
			return Ori.PUSH_NOTIFICATION_LAUNCH;
		}
		if (notification) {
			return Ori.NOTIFICATION_LAUNCH;
		}
		if (outerPopup) {
			return Ori.OUTER_POPUP_LAUNCH;
		}
		if (resumed) {
			return Ori.RESUME;
		}
		return Ori.ICON_LAUNCH;
	}
	
	public Tracer(Application application, Tracker tracker) {
		this.context = application;
		// Creates the shared lifecycle tracker only when none exists yet, so later Tracer
		// instances reuse it.
		if (ActivityLifecycleTracker.instance == null) {
			ActivityLifecycleTracker.instance = new ActivityLifecycleTracker(application);
		}
		this.tracker = tracker;
		eventLogger = new PageLifecycleCallbacks(ActivityLifecycleTracker.instance);
		// Holds the current process name as reported by AppUtils.
		deviceId = AppUtils.getCurrentProcessName(application);
		Context c = context;
		int color = Color.parseColor("#FF0000");
		OverlayController.SingletonHolder.instance.controller = new DebugUiConnector(c, new ArrayList<>(
				Collections.singletonList(LogModule.Holder.INSTANCE.getInstance())),
				new DebugUiConnector.OverlayConfig(color, 200, 10, true));
		if (overlayEnabled) {
			DebugUiConnector controller = OverlayController.SingletonHolder.instance.controller;
			if (controller != null) {
				// Below API 23 the overlay permission needs no runtime grant, so only newer
				// systems that lack it take the settings route.
				if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(controller.context)) {
					// Unless the config is enabled, the settings screen opens at most once,
					// remembered by a boolean in the debug_view_config preferences.
					if (!controller.config.enabled) {
						app.ad.trace.Tracer helper = app.ad.trace.Tracer.forName("debug_view_config", 0);
						if (helper.prefs.getBoolean("is_showed_overlay_setting", false)) {
							return;
						}
						helper.prefs.edit().putBoolean("is_showed_overlay_setting", true).apply();
					}
					Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
							Uri.parse(StringUtils.newBuilderOne("package:").append(controller.context.getPackageName()).toString()));
					intent.setFlags(268435456);
					startActivityWithLog(controller.context, intent);
				} else {
					// With the permission present, the overlay is built from the connector's
					// context and config and shares the connector's item list before binding.
					controller.overlay = new OverlayManager(controller.context, controller.config);
					controller.overlay.items = controller.items;
					controller.bind();
				}
			}
		}
	}

	// Reports the call to the SafeDK logger, then starts the activity if an intent is given.
	public static void startActivityWithLog(Context context, Intent intent) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
		// The log line is written even when the intent is null; only the launch is skipped.
		if (intent == null) {
			return;
		}
		context.startActivity(intent);
	}
}
