/*
 * On each connectivity broadcast after the recorder is initialized, checks whether the network
 * type changed. When the new type is 1 or 4 and the stored "correct" value is still 0, it asks the
 * recorder's dispatcher for a time calibration. TimeChangeReceiver sets that value back to 0,
 * which allows the next calibration.
 */
package com.fenreto.cule.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.cache.NetworkUtils;
import app.timesync.Recorder;
import app.timesync.RecorderPrefs;

public class InternetReceiver extends BroadcastReceiver {

    /**
     * Static, so it is shared across receiver instances; starting at -1 makes the first broadcast
     * count as a change unless getNetworkType() itself returns -1.
     */
    public static int lastNetworkType = -1;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Returning here leaves lastNetworkType untouched, so a broadcast before initialization
        // does not use up the change.
        if (!Recorder.isInitialized()) {
            return;
        }
        int networkType = NetworkUtils.getNetworkType();
        if (networkType != lastNetworkType) {
            lastNetworkType = networkType;
            // 只在网络类型 1 和 4 下, 且 "correct" 标记尚未设置时继续
            switch (networkType) {
                case 1: {
                    RecorderPrefs prefs = RecorderPrefs.getInstance();
                    String key = prefs.wrapKey("correct");
                    if (prefs.prefs.getLong(key, 0L) != 0L) {
                        return;
                    }
                    break;
                }
                case 4: {
                    RecorderPrefs prefs = RecorderPrefs.getInstance();
                    String key = prefs.wrapKey("correct");
                    if (prefs.prefs.getLong(key, 0L) != 0L) {
                        return;
                    }
                    break;
                }
                default:
                    return;
            }
            Recorder.getDispatcher().requestCalibration();
        }
    }

}
