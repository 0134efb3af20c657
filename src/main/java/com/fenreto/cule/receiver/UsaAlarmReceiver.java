/*
 * Handles the alarm broadcast: when the recorder is initialized and the action is
 * com.fenreto.cule.alarm_operation, it calls Recorder.forceUpload.
 */
package com.fenreto.cule.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.timesync.Recorder;

public class UsaAlarmReceiver extends BroadcastReceiver {

    public UsaAlarmReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Recorder.isInitialized()) {
            return;
        }
        if (Recorder.isDebug()) {
            Log.i("Usa_AlarmReceiver", new StringBuilder("broadcast received from ").append(intent.getStringExtra("from")).toString());
        }
        if ("com.fenreto.cule.alarm_operation".equals(intent.getAction())) {
            // Passes true only when the "from" extra is exactly "force_upload"; any other value,
            // or a missing one, gives false.
            Recorder.forceUpload("force_upload".equals(intent.getStringExtra("from")));
        }
    }
}
