/*
 * Opens a private SharedPreferences file with the stored name, using the context held by
 * SamplingManager. getPrefs returns null until that context exists, then caches the result.
 */
package app.prefs2;

import android.content.Context;
import android.content.SharedPreferences;

import app.sampling.SamplingManager;

/**
 * 按需获取指定名称的SharePref
 */
public class PrefsStore {

	public SharedPreferences prefs;
	public String prefsName;

	public PrefsStore(String fileName) {
		this.prefsName = fileName;
	}

	public final SharedPreferences getPrefs() {
		if (null == prefs) {
			try {
				Context context = SamplingManager.getInstance().context;
				if (null != context) {
					prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return prefs;
	}
}
