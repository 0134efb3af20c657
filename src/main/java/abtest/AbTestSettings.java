/*
 * Keeps one lazily created instance per process. Its SharedPreferences field must be assigned from
 * outside before settings work. Until then, reads return the caller's default and writes are
 * dropped with a debug log. Writes use apply(), so they are queued asynchronously and not
 * committed before the method returns.
 */
package abtest;

import android.content.SharedPreferences;

/**
 * app ABTest设置项类，保存ABTest模块自身的配置项
 */
public class AbTestSettings {

  /**
   * 单例模式设计
   */
  public volatile static AbTestSettings instance;

  public SharedPreferences preferences;

  /**
   * Double-checked locking: the volatile instance field lets the unsynchronized first read see a
   * fully built object.
   */
  public static AbTestSettings getInstance() {
    if (null == instance) {
      synchronized (AbTestSettings.class) {
        if (null == instance) {
          instance = new AbTestSettings();
        }
      }
    }
    return instance;
  }

  public long getLongSetting(String key, long defaultValue) {

    if (preferences == null) {
      AbLog.debug("ABTestSettings",
              "getLongSetting: key=[%s], need initialize!!!", key);
      return defaultValue;
    }
    return preferences.getLong(key, defaultValue);
  }

  public void setLongSetting(String key, long value) {
    if (preferences == null) {
      AbLog.debug("ABTestSettings",
              "setLongSetting: key=[%s], need initialize!!!", key);
      return;
    }

    SharedPreferences.Editor et = preferences.edit();
    et.putLong(key, value);
    et.apply();
  }

  public void setStringSetting(String key, String value) {
    if (preferences == null) {
      AbLog.debug("ABTestSettings",
              "setStringSetting: key=[%s], need initialize!!!", key);
      return;
    }

    SharedPreferences.Editor et = preferences.edit();
    et.putString(key, value);
    et.apply();
  }

}
