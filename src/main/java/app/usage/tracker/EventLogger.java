/*
 * Base class for event sinks. Subclasses implement logEvent, and the identity getters return null
 * or -1 to mean unknown.
 */
package app.usage.tracker;

import java.util.Map;

public abstract class EventLogger {

	public abstract void logEvent(String type, String action, Map<String, Object> values);

	public String getAppName() {
		return null;
	};

	public String getPackageName() {
		return null;
	};

	public int getVersionCode() {
		return -1;
	}

	public String getVersionName() {
		return null;
	}

}
