/*
 * Once the recorder is initialized, a time-change broadcast clears the stored "correct" value, so
 * the next network change to type 1 or 4 in InternetReceiver requests calibration again.
 */
package com.fenreto.cule.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.timesync.Recorder;
import app.timesync.RecorderPrefs;

/**
 * 系统时间变化时把 "correct" 标记重置为0.
 */
public class TimeChangeReceiver extends BroadcastReceiver {

    public TimeChangeReceiver() {
        // empty
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Recorder.isInitialized()) {
            return;
        }
        if (Recorder.isDebug()) {
            Log.i("Usa_Time_change", "Time Change!");
        }
        RecorderPrefs prefs = RecorderPrefs.getInstance();
        String key = prefs.wrapKey("correct");
        // commit() writes synchronously, so the value is stored before onReceive returns.
        prefs.prefs.edit().putLong(key, 0L).commit();
    }

}
