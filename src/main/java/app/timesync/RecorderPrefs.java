/*
 * Lazily created singleton over the private dp_setting SharedPreferences. It holds Recorder's
 * flags, calibration times and upload interval. It uses three key schemes: the last_ prefix, the
 * last_time_ prefix, and has_ from wrapKey. A value must be read with the same scheme it was
 * written with.
 */
package app.timesync;

import android.content.Context;
import android.content.SharedPreferences;

import app.core2.AppContext;

public class RecorderPrefs {

    public static volatile RecorderPrefs instance;
    public SharedPreferences prefs;

    /**
     * Reads AppContext's context on the first getInstance, so that context must already be set.
     */
    public RecorderPrefs() {
        prefs = AppContext.getContext().getSharedPreferences("dp_setting", Context.MODE_PRIVATE);
    }

    public long getLastCalibrationTime(String key) {
        String lastStart = "last_" + key;
        Long result = prefs.getLong(lastStart, 0);
        return result;
    }

    public void setLastCalibrationTime(String key, long value) {
        String lastKey = "last_" + key;
        prefs.edit().putLong(lastKey, value).commit();

    }

    /**
     * Example: the key correcttime reads last_time_correcttime, which defaults to 0 when absent.
     */
    public long getRawLastCalibrationTime(String key) {
        String lastStart = "last_time_" + key;
        Long result = prefs.getLong(lastStart, 0);
        return result;
    }

    public static RecorderPrefs getInstance() {
        if (instance == null) {
            synchronized (RecorderPrefs.class) {
                if (instance == null) {
                    instance = new RecorderPrefs();
                }
            }
        }
        return instance;
    }

    public void saveForceUploadInterval(long interval) {
        // apply writes in the background, unlike the commit calls elsewhere, which block until the
        // write is done.
        prefs.edit().putLong("force_upload_interval", interval).apply();
    }

    public final String wrapKey(String s) {
        return "has_" + s;
    }

}
