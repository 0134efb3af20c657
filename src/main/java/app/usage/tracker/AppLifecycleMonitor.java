/*
 * Watches activity lifecycle and screen state for the whole app through a singleton.
 * LifecycleTracker counts started activities to detect moving to the foreground and to the
 * background. It times third-party ad activities, groups activities into ActivitySession objects
 * by task, and keeps a SessionRecorder of events for each foreground period. For the activity that
 * brings the app to the foreground, it stores lock, screen and USB state, then logs that data with
 * timing and unlock details when the activity stops. ScreenStateReceiver pauses or resumes
 * ExposureTracker and records the time of each unlock.
 */
package app.usage.tracker;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemClock;

import ads.vast.LiveDataObserverUtils;
import ad.material.AdMaterialRecord;
import ads.visibility.ExposureTracker;
import ad.request.freq.AdLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 运营用户APP生命周期的记录管理
 */
public class AppLifecycleMonitor {
	/**
	 * onActivityStopped logs through this logger with no null check, so it must be set before the
	 * first foreground entry.
	 */
	public static EventLogger eventLogger;
	
	// 记录三方广告的持续时间
	public static HashMap<Long, Long> thirdPartyDurations = new HashMap<Long, Long>();
	public static long thirdPartyStartTime;

	public static String sourceTag;

	public static class ActivityTimer {
		/**
		 * Both times come from elapsedRealtime. Because the last pause overwrites durationMs, it
		 * holds only the latest resumed span, not a total.
		 */
		public long startTime;
		public long durationMs;
	}

	public class LifecycleTracker implements Application.ActivityLifecycleCallbacks {
		/**
		 * Keyed by activity hashCode. Only the activity that brings the app to the foreground gets
		 * a timer.
		 */
		public Map<Integer, ActivityTimer> activityTimers = new HashMap<>();
		public int activityCount;
		public long resumeStart;
		public long totalResumeTime;
		public AtomicInteger startedCount;
		public ActivityRecord lastActivity;
		public long foregroundStart;

		public LifecycleTracker() {
			activityCount = 0;
			resumeStart = 0L;
			totalResumeTime = 0L;
			startedCount = new AtomicInteger(0);
		}

		public void onActivityCreated(Activity activity, Bundle paramBundle) {
			AdLog.logDebug("c", "onActivityCreated: activity:" + activity);

			boolean sTracked = false;
			// The activity joins the first session that accepts it. If none does, a new session is
			// opened for it.
			for (ActivitySession session : sessions) {
				if (session.trackActivity(activity)) {
					sTracked = true;
					break;
				}
			}

			if (!sTracked) {
				ActivitySession session = new ActivitySession(AppLifecycleMonitor.this.launcherName,
						AppLifecycleMonitor.this.sessionOrigin, eventLogger);
				session.trackActivity(activity);
				sessions.add(session);
			}
		}

		public void onActivityDestroyed(Activity activity) {
			AdLog.logDebug("c", "onActivityDestroyed: activity:" + activity);
			List<ActivitySession> toBeRemoved = new ArrayList<ActivitySession>();
			for (ActivitySession session : sessions) {
				boolean finished = true;
				// A session whose count has reached 0 or below is removed on this pass, even if
				// the destroyed activity was not in its tasks.
				if (session.taskIds.contains(activity.getTaskId())) {
					session.activityCount--;
				}
				if (session.activityCount <= 0) {
					if (session.logger != null) {
						// 组装会话数据，但未上报
						HashMap<String, Object> sessionData = new HashMap<>();
						sessionData.put("launcher_is_root", session.launchedFromLauncher);
						sessionData.put("session_origin", session.origin);
						sessionData.put("created_activities", session.createdActivities.toString());
						sessionData.put("session_id", session.sessionId);
					}
				} else {
					finished = false;
				}
				if (finished) {
					toBeRemoved.add(session);
				}
			}
			sessions.removeAll(toBeRemoved);
		}

		public void onActivityPaused(Activity activity) {
			// Adds the time since the last resume. Because totalResumeTime is reset on entering
			// the background, it sums resumed time within one foreground period.
			totalResumeTime += SystemClock.elapsedRealtime() - resumeStart;
			AdLog.logDebug("c", "onActivityPaused: activity:" + activity + ", mTotalResumeTime:"
					+ totalResumeTime);
			if (thirdPartyActivities.contains(activity.getClass().getName())) {
				long v = System.currentTimeMillis() - thirdPartyStartTime;
				// Only the first pause for each start key is stored. For example, key 1000 paused
				// at 4000 stores 3000, and a later pause at 6000 with the same key is ignored.
				if (!thirdPartyDurations.containsKey(thirdPartyStartTime)) {
					AdLog.logDebug("MetisMaterialRecord", "((((((( third sdk activity show duration: " + v);
					thirdPartyDurations.put(thirdPartyStartTime, v);
				}
			}

			if (session != null) {
				session.recordEvent("pause", activity);
			}

			if(activityTimers.containsKey(activity.hashCode())) {
				ActivityTimer timer = (ActivityTimer) activityTimers.get(activity.hashCode());
				timer.durationMs = SystemClock.elapsedRealtime() - timer.startTime;
			}
		}

		public void onActivityResumed(Activity activity) {
			AdLog.logDebug("c", "onActivityResumed: activity:" + activity);
			if (thirdPartyActivities.contains(activity.getClass().getName())) {
				long curMtr = System.currentTimeMillis() - AdMaterialRecord.globalTimestamp;
				AdLog.logDebug("MetisMaterialRecord", "((((((( call third sdk activity short????????: " + curMtr);
				// The start time is the global ad material timestamp, not the current time, so the
				// stored durations are measured from that timestamp.
				thirdPartyStartTime = AdMaterialRecord.globalTimestamp;
			}

			resumeStart = SystemClock.elapsedRealtime();

			ActivityRecord activityRecord = new ActivityRecord();
			activityRecord.name = activity.getClass().getName();
			activityRecord.hash = activity.hashCode();
			// lastActivity becomes after_activity in onActivityStopped when it differs from the
			// activity that is stopping.
			lastActivity = activityRecord;

			if(activityTimers.containsKey(activity.hashCode())) {
				ActivityTimer timer = (ActivityTimer) activityTimers.get(activity.hashCode());
				timer.startTime = SystemClock.elapsedRealtime();
			}

			if (session != null) {
				session.recordEvent("resume", activity);
			}
		}

		public void onActivitySaveInstanceState(Activity activity, Bundle paramBundle) {
			AdLog.logDebug("c", "onActivitySaveInstanceState: activity:" + activity);
		}

		public void onActivityStarted(Activity activity) {
			activityCount++;
			AdLog.logDebug("c", "onActivityStarted: activity:" + activity + ", mActivityCount:" + activityCount);
			if (startedCount.incrementAndGet() > 0) {
				inBackground.set(false);
				AdLog.logDebug("ActivityLifecycleListener", "onActivityStarted:AppIsBackground="+ inBackground.get());
			}

			// A count of 1 means the app has just come to the foreground. A new SessionRecorder
			// replaces any earlier one.
			if (activityCount == 1) {
				AdLog.logDebug("c", "onActivityStarted: app enter foreground");
				foregroundStart = SystemClock.elapsedRealtime();
				session = new SessionRecorder(eventLogger);

				String currentName = activity.getClass().getCanonicalName();
				boolean isLocked = false;
				try {
					// Any failure while reading the lock state leaves isLocked false.
					KeyguardManager manager = (KeyguardManager) application.getSystemService(Context.KEYGUARD_SERVICE);
					isLocked = manager.isKeyguardLocked();
				} catch (Exception e) {
				}
				boolean isScreenOn = false;
				PowerManager pm = (PowerManager) application.getSystemService(Context.POWER_SERVICE);
				if (pm != null)
					isScreenOn = pm.isScreenOn();
				boolean isUsbConnect = LiveDataObserverUtils.isUsbConnected(application);
				AdLog.logDebug("c", "onActivityStarted: activity: isLocked : " + isLocked + ", isScreenOn : " + isScreenOn);
				AdLog.logDebug("c", "onActivityStarted: activity:" + currentName
						+ " launch from desktop");
				HashMap<String, Object> activityData = new HashMap<>();
				activityData.put("activity", currentName);
				activityData.put("is_locked", isLocked);
				activityData.put("is_screen_on", isScreenOn);
				activityData.put("is_usb_connect", isUsbConnect);
				activityExtras.put(activity.hashCode(), activityData);

				ActivityTimer timer = new ActivityTimer();
				activityTimers.put(activity.hashCode(), timer);
			}

			if (session != null) {
				session.recordEvent("start", activity);
				// SessionRecorder.startedCount begins at -1, so the first start brings it to 0 and
				// each later start adds 1.
				session.startedCount++;
			}

			// Recording the top activity lets ActivitySession accept an activity from a new task
			// while topActivity is set.
			for (ActivitySession s : sessions) {
				int taskId = activity.getTaskId();
				if (s.taskIds.contains(taskId)) {
					s.topActivity = activity.getClass().getName();
				}
			}
		}

		public void onActivityStopped(Activity activity) {
			activityCount--;
			AdLog.logDebug("c", "onActivityStopped: activity:" + activity + ", mActivityCount:"
					+ activityCount);
			if (startedCount.decrementAndGet() == 0) {
				inBackground.set(true);
				AdLog.logDebug("ActivityLifecycleListener", "onActivityStopped:AppIsBackground="+ inBackground.get());
			}
			int activityHash = activity.hashCode();
			if (activityExtras.containsKey(activityHash)) {
				HashMap<String, Object> activityData = activityExtras.get(activityHash);
				// usbTime is the time from the last unlock to the foreground entry. The entry
				// counts as a user unlock unless it came 200 ms or more after the unlock.
				// Unlocking at 5000 and entering at 5100 gives 100 and true; entering at 5300
				// gives 300 and false; entering before the unlock gives a negative value and true.
				long usbTime = foregroundStart - userPresentTime;
				boolean isUserUnlock = !(usbTime >= 0L && Math.abs(usbTime) >= 200);
				String afterActivity = "";
				if (lastActivity != null && lastActivity.hash != activityHash) {
					afterActivity = lastActivity.name;
				}

				long showDuration = 0L;
				if (activityTimers.containsKey(activityHash)) {
					showDuration = activityTimers.get(activityHash).durationMs;
				}

				AdLog.logDebug("c",
						"onActivityStopped: activity : " + activity.getClass().getName()
						+ ", afteractivity: " + afterActivity + ", unlock interval : " + usbTime
						);

				if (activityData != null) {
					activityData.put("show_duration", showDuration);
					activityData.put("after_activity", afterActivity);
					activityData.put("activity_start_time", foregroundStart);
					activityData.put("user_present_time", userPresentTime);
					activityData.put("unlock_interval", usbTime);
					activityData.put("is_user_unlock", isUserUnlock);
					eventLogger.logEvent("usage_pgd_metis", "ad_pop_from_desktop", activityData);
				}
				// Removing the entry means a later stop of an activity with the same hash logs
				// nothing.
				activityExtras.remove(activityHash);
			}

			if (activityTimers.containsKey(activityHash)) {
				activityTimers.remove(activityHash);
			}

			if (session != null) {
				session.recordEvent("stop", activity);
			}

			// When the last started activity stops, all state for the foreground period is cleared
			// and the recorder is dropped.
			if (activityCount == 0) {
				AdLog.logDebug("c", "onActivityStopped: app enter background");
				activityExtras.clear();
				activityTimers.clear();
				lastActivity = null;
				resumeStart = 0L;
				totalResumeTime = 0L;
				if (session != null) {
					if (session.logger != null) {
						// 组装会话数据，但未上报
						HashMap<String, Object> sessionData = new HashMap<>();
						sessionData.put("enter_time", session.enterTime);
						sessionData.put("session_id", String.valueOf(session.enterTime));
						sessionData.put("events", session.events.toString());
					}
					session = null;
				}
			}

			for (ActivitySession s : sessions) {
				// topActivity is cleared only when the stopping activity is the one recorded as
				// top for that session's task.
				if (s.taskIds.contains(activity.getTaskId()) && activity.getClass().getName().equals(s.topActivity)) {
					s.topActivity = null;
				}
			}
		}
	}
	
	public class ScreenStateReceiver extends BroadcastReceiver {

		public String action = null;

		@Override
		public void onReceive(Context context, Intent intent) {
			action = intent.getAction();
			// Screen-on resumes exposure tracking only when the keyguard is not secure. With a
			// secure lock, tracking stays paused until ACTION_USER_PRESENT, which also stamps
			// userPresentTime.
			if (Intent.ACTION_SCREEN_ON.equals(action)) {
				AdLog.logDebug("c", "ACTION_SCREEN_ON //////");
				boolean needUnlocked = false;
				KeyguardManager manager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
				if (manager != null) {
					needUnlocked = manager.isKeyguardSecure();
				}
				if (!needUnlocked) {
					ExposureTracker.setAllPaused(false);
				}
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				ExposureTracker.setAllPaused(true);
			} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
				 AdLog.logDebug("c", "ACTION_USER_PRESENT //////");
				 userPresentTime = SystemClock.elapsedRealtime();
				 ExposureTracker.setAllPaused(false);
			}
		}
	}

	public static class ActivityRecord {
		public String name;
		public int hash;
		
	}

	public SessionRecorder session = null;
	public ArrayList<ActivitySession> sessions = new ArrayList<ActivitySession>();
	public LifecycleTracker appConfig;
	/**
	 * Holds data for the foreground-entry activity, keyed by hashCode, from its start until its
	 * stop.
	 */
	public HashMap<Integer, HashMap<String, Object>> activityExtras = new HashMap<Integer, HashMap<String, Object>>();

	public static AppLifecycleMonitor instance;
	public ScreenStateReceiver screenReceiver;
	public String sessionOrigin;
	public String launcherName;
	public List<String> thirdPartyActivities;
	public static long userPresentTime;
	/**
	 * Starts true and becomes true again whenever startedCount drops to 0.
	 */
	public AtomicBoolean inBackground;
	/**
	 * Used for system services here and for package info in AppInfoLogger. It must be set before
	 * the first foreground entry.
	 */
	public static Application application;

	public AppLifecycleMonitor() {
		// Six activity class names treated as third-party ad screens, matched by exact class name.
		thirdPartyActivities = new ArrayList<String>();
		thirdPartyActivities.add("com.facebook.ads.AudienceNetworkActivity");
		thirdPartyActivities.add("com.unity3d.services.ads.adunit.AdUnitActivity");
		thirdPartyActivities.add("com.google.android.gms.ads.AdActivity");
		thirdPartyActivities.add("com.mopub.mobileads.MraidActivity");
		thirdPartyActivities.add("com.mopub.mobileads.MoPubActivity");
		thirdPartyActivities.add("com.applovin.adview.AppLovinInterstitialActivity");
		
		inBackground = new AtomicBoolean(true);
		screenReceiver = new ScreenStateReceiver();
	}

	public static AppLifecycleMonitor getInstance() {
		if (instance == null) {
			synchronized (AppLifecycleMonitor.class) {
				if (instance == null) {
					instance = new AppLifecycleMonitor();
				}
			}
		}
		return instance;
	}

}
