/*
 * Groups created activities into one launch session by task id. The first activity is always
 * accepted, and the session records whether it was the launcher activity. Later activities are
 * accepted if they belong to a known task, or to a new task while topActivity is set.
 * AppLifecycleMonitor sets topActivity and lowers activityCount as activities start, stop and are
 * destroyed.
 */
package app.usage.tracker;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashSet;

import org.json.JSONArray;

/**
 * APP从启动到退出的会话管理
 */
public class ActivitySession {
	public String launcherName;
	public String origin;
	public boolean launchedFromLauncher;
	public HashSet<Integer> taskIds;
	public EventLogger logger;
	public String sessionId;
	public String topActivity;
	public int activityCount;
	public JSONArray createdActivities;

	public ActivitySession(String launcherName, String origin, EventLogger logger) {
		launchedFromLauncher = false;
		taskIds = new HashSet<Integer>();
		topActivity = null;
		activityCount = 0;
		createdActivities = new JSONArray();

		this.launcherName = launcherName;
		this.origin = origin;
		this.logger = logger;
		// The session id is the creation time in milliseconds, written as a string.
		sessionId = String.valueOf(System.currentTimeMillis());
	}

	public boolean trackActivity(Activity activity) {
		int taskId = activity.getTaskId();
		String name = activity.getClass().getName();

		if (activityCount == 0) {
			launchedFromLauncher = name.equals(launcherName);

			taskIds.add(taskId);
			activityCount++;
			createdActivities.put(name);
			return true;
		}

		if (taskIds.contains(taskId)) {
			activityCount++;
			createdActivities.put(name);
			return true;
		}

		if (!TextUtils.isEmpty(topActivity)) {
			taskIds.add(taskId);
			activityCount++;
			createdActivities.put(name);
			return true;
		}
		
		return false;
	}

}
