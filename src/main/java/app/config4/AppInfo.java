/*
 * Declares what the rest of the program asks about the running app: user, device, network,
 * environment, base URL, token and trust data, plus a key lookup with a fallback and an
 * event-tracking hook.
 */
package app.config4;

import com.fenreto.p.TrustMeta;

import java.util.Map;

/**
 * 应用信息
 */
public interface AppInfo {

	String getUserId();

	/**
	 * 网络环境
	 */
	String getNetworkType();

	String getEnvironment();

	/**
	 * 域名
	 */
	String getBaseUrl();

	/**
	 * token
	 */
	String getAccessToken();

	String getDeviceId();

	String getAppVersion();

	String getChannelId();

	String getPackageName();

	String getStringOrDefault(String key, String defaultValue);

	/**
	 * java 证书
	 */
	TrustMeta getTrustMeta();

	boolean isDebugMode();

	String getRegion();

	/**
	 * 打点
	 */
	void trackEvent(String eventName, String prop, Map<String, Object> extMap);

}
