/*
 * Supplies fixed placeholder answers for every AppInfo query, so code that needs an AppInfo can
 * run without real user, device or network data. Nothing is read from outside and no state is
 * kept.
 */
package app.config.stub;

import com.fenreto.p.TrustMeta;

import app.config4.AppInfo;

import java.util.Map;

public class StubAppInfo implements AppInfo {

	@Override
	public String getUserId() {
		return "no_user";
	}

	@Override
	public String getNetworkType() {
		return "0";
	}

	@Override
	public String getEnvironment() {
		return "fake";
	}

	@Override
	public String getBaseUrl() {
		return "http://127.0.0.1";
	}

	@Override
	public String getAccessToken() {
		return "";
	}

	@Override
	public boolean isDebugMode() {
		return false;
	}

	@Override
	public String getRegion() {
		return "null";
	}

	@Override
	public String getDeviceId() {
		return "null";
	}

	@Override
	public String getAppVersion() {
		return "000000";
	}

	@Override
	public String getChannelId() {
		return "000000";
	}

	@Override
	public String getPackageName() {
		return "test";
	}

	/**
	 * Ignores the key and returns the caller's default, so every lookup behaves as if nothing were
	 * configured.
	 */
	@Override
	public String getStringOrDefault(String key, String defaultValue) {
		return defaultValue;
	}

	@Override
	public TrustMeta getTrustMeta() {
		// No trust data is provided, so callers receive null.
		return null;
	}

	/**
	 * Events are dropped because the method body is empty.
	 */
	@Override
	public void trackEvent(String eventName, String prop, Map<String, Object> extMap) {

	}

}
