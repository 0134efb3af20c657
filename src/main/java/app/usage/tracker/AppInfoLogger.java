/*
 * Wraps another EventLogger and adds app identity fields to each event before passing it on. Each
 * getter first returns its cached value. Failing that, it copies the fallback's value, and failing
 * that, it reads the installed package info through the application held by AppLifecycleMonitor;
 * any value found is cached. logEvent puts these values into the given map and forwards it.
 * Without a fallback, the event is dropped.
 */
package app.usage.tracker;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Map;

/**
 * 用户APP的信息管理
 */
public class AppInfoLogger extends EventLogger {
	public String appName;
	public String packageName;
	public int versionCode;
	public String versionName;
	public EventLogger fallback;
	
	public AppInfoLogger(EventLogger fallback) {
		// -1 means the version code is not yet known, matching the default
		// EventLogger.getVersionCode. Any other value is returned as the cached one.
		versionCode = -1;
		this.fallback = fallback;
	}

	@Override
	public String getAppName() {
		if (null != appName) {
			return appName;
		}
		// A null from the fallback falls through to the package manager lookup.
		if (null != fallback && null != fallback.getAppName()) {
			appName = fallback.getAppName();
			return appName;
		}
		if (null == AppLifecycleMonitor.application) {
			return null;
		}
		try {
			PackageManager packageManager = AppLifecycleMonitor.application.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(AppLifecycleMonitor.application.getPackageName(), 0);
			// labelRes is the string resource id of the app label. If getString fails, the catch
			// returns null and nothing is cached, so a later call tries again.
			int labelRes = packageInfo.applicationInfo.labelRes;
			appName = AppLifecycleMonitor.application.getResources().getString(labelRes);
			return appName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public String getPackageName() {
		if (null != packageName) {
			return packageName;
		}
		if (null != fallback && null != fallback.getPackageName()) {
			packageName = fallback.getPackageName();
			return packageName;
		}
		if (null == AppLifecycleMonitor.application) {
			return null;
		}
		try {
			PackageManager packageManager = AppLifecycleMonitor.application.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(AppLifecycleMonitor.application.getPackageName(), 0);
			packageName = packageInfo.packageName;
			return packageName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public int getVersionCode() {
		if (-1 != versionCode) {
			return versionCode;
		}
		if (null != fallback && -1 != fallback.getVersionCode()) {
			versionCode = fallback.getVersionCode();
			return versionCode;
		}
		if (null == AppLifecycleMonitor.application) {
			// Without an application this returns 0, not -1, and caches nothing.
			return 0;
		}
		try {
			PackageManager packageManager = AppLifecycleMonitor.application.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(AppLifecycleMonitor.application.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
			return versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public String getVersionName() {
		if (null != versionName) {
			return versionName;
		}
		if (null != fallback && null != fallback.getVersionName()) {
			versionName = fallback.getVersionName();
			return versionName;
		}
		if (null == AppLifecycleMonitor.application) {
			return null;
		}
		try {
			PackageManager packageManager = AppLifecycleMonitor.application.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(AppLifecycleMonitor.application.getPackageName(), 0);
			versionName = packageInfo.versionName;
			return versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void logEvent(String type, String action, Map<String, Object> values) {
		String appName = getAppName();
		String pkg = getPackageName();
		String versionName = getVersionName();
		int versionCode = getVersionCode();
		if (null != fallback) {

			// The values map is changed in place and must be mutable. An unresolved name stays
			// null, and an unresolved version code is written as 0.
			values.put("app_name", appName);
			values.put("package_name", pkg);
			values.put("version_name", versionName);
			values.put("version_code", versionCode);
			values.put("sdk_version", "4.4");
			fallback.logEvent(type, action, values);
		}
	}

}
