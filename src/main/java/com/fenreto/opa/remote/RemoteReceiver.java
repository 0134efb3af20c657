/*
 * Reacts to four broadcast actions by asking the shared PushManager to pull data, and for most of
 * them also by running SyncThrottle.throttledSync. The unlock action also starts a ConfigManager
 * warm-up task on ConfigManager.executor. Network and doze changes check connectivity with
 * NetworkUtils before pulling; config updates and unlock do not.
 */
package com.fenreto.opa.remote;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.log.LogHub;
import app.cache.NetworkUtils;
import app.sync.SyncThrottle;
import app.push2.ConfigManager;
import app.push2.PushManager;

/**
 * Routes config-update, connectivity, doze and unlock broadcasts. Every branch initializes
 * PushManager before it uses InstanceHolder.instance.
 */
public class RemoteReceiver extends BroadcastReceiver {
    public static final String TAG = RemoteReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        LogHub.debug(TAG, "onReceive: intent:" + intent);
        // A null intent or action returns before PushManager is touched.
        if (intent == null || intent.getAction() == null) {
            return;
        }
        String action = intent.getAction();
        // Pulls without a connectivity check and without a throttled sync.
        if (action.equals("com.fenreto.opa.action.UPDATE_CONFIG")) {
            PushManager.getInstance().initialize(context);
            PushManager.InstanceHolder.instance.requestPullData();
        } else if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            LogHub.debug(TAG, "onReceive: network is changed");
            PushManager.getInstance().initialize(context);

            // The initialization above still runs when offline; only the pull and the sync wait
            // for a connection.
            if (NetworkUtils.isConnected()) {
                PushManager.InstanceHolder.instance.requestPullData();
                SyncThrottle.throttledSync();
            }
        } else {
            // Below API 23 the doze action is not matched here and falls through to the unlock
            // check, so it is ignored. Any action not listed is ignored too.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    action.equals("android.os.action.DEVICE_IDLE_MODE_CHANGED")) {
                // Unlike the connectivity branch, an offline doze change returns before
                // PushManager is initialized.
                if (!NetworkUtils.isConnected()) {
                    return;
                }
                PushManager.getInstance().initialize(context);
                PushManager.InstanceHolder.instance.requestPullData();
                SyncThrottle.throttledSync();
            } else if (action.equals("android.intent.action.USER_PRESENT")) {
                PushManager.getInstance().initialize(context);
                PushManager.InstanceHolder.instance.requestPullData();
                SyncThrottle.throttledSync();
                new ConfigManager.WarmupTask().executeOnExecutor(ConfigManager.executor);
            }
        }
    }
}
