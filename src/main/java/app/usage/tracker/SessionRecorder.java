/*
 * Collects timed lifecycle events for one foreground period in a JSON array. Each recordEvent
 * appends the activity name, its hashCode, the event name, and the time since creation by both the
 * wall clock and elapsedRealtime.
 */
package app.usage.tracker;

import android.app.Activity;
import android.os.SystemClock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 记录一个用户会话
 */
public class SessionRecorder {
	
	public int startedCount;
	public long enterTime;
	public long elapsedStart;
	
	public EventLogger logger;
	
	public JSONArray events;
	
	public SessionRecorder(EventLogger logger) {
		// Starting at -1 makes the first start, recorded right after creation, bring the count to
		// 0.
		startedCount = -1;
		enterTime = System.currentTimeMillis();
		elapsedStart = SystemClock.elapsedRealtime();
		events = new JSONArray();
		this.logger = logger;
	}
	
	public final void recordEvent(String event, Activity activity) {
		String activityName = activity.getClass().getName();
		int activityHash = activity.hashCode();
		// time shifts if the wall clock changes, but real_time does not. With a steady clock, an
		// event 1500 ms after creation records 1500 for both.
		long time = System.currentTimeMillis() - enterTime;
		long realElapsedTime = SystemClock.elapsedRealtime() - elapsedStart;
		
		try {
			JSONObject eventJson = new JSONObject();
			eventJson.put("activity", activityName);
			eventJson.put("activity_hash", activityHash);
			eventJson.put("event", event);
			eventJson.put("time", time);
			eventJson.put("real_time", realElapsedTime);
			events.put(eventJson);
		} catch (JSONException e) {
			e.printStackTrace();;
		}
	}

}
