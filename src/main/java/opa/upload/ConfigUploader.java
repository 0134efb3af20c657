/*
 * Decides whether the local notification config differs from the last one the server accepted and,
 * if so, sends it through a throttled upload. Status and map are each read lazily from the store:
 * the client values via getClientStatus and ConfigCache, the server values inside uploadIfChanged,
 * with -1 meaning not loaded and -2 meaning the store is unavailable. scheduleUpload queues an
 * UploadNotiConfigTask on TaskManager's handler, and UploadCallback saves the accepted status and
 * map as the server side, so the next comparison finds no change.
 */
package opa.upload;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cloud.opa.request.NotiConfigRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import app.config.stub.StubKeyValueStore;
import app.log.LogHub;
import app.opa.OpaConfig;
import app.push.TimedRunnable;
import app.push.Throttle;
import app.sync.UploadNotiConfigTask;
import app.task.TaskManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigUploader {
    private static final String TAG = "ConfigUpload";

    /**
     * -1 means not loaded yet; when nothing was stored, the client status loads as 1.
     */
    public static int clientStatus = -1;
    public static int serverStatus = -1;

    public static int getClientStatus() {
        if (clientStatus == -1) {
            if (!OpaConfig.isActive()) {
                // -2 is returned without caching, so the store is read once OpaConfig becomes
                // active.
                return -2;
            }
            clientStatus = OpaConfig.getStore().getInt("GLOBAL_OPA_CONFIG_CLIENT", 1);
        }
        return clientStatus;
    }

    public static boolean isClientEnabled() {
        // Both 1 and the -2 not-initialized value count as enabled; only a stored 0 disables.
        return getClientStatus() != 0;
    }

    public static void uploadIfChanged() {
        int uploadStatus = getClientStatus();
        int remoteStatus;
        if (serverStatus == -1) {
            // A stub store counts as not initialized, and serverStatus stays -1 so it is read
            // again next time.
            if (!OpaConfig.isActive() || OpaConfig.getStore().getClass() == StubKeyValueStore.class) {
                remoteStatus = -2;
            } else {
                // With no server entry this is -1, which differs from the default client status of
                // 1, so the first call with a real store uploads.
                serverStatus = OpaConfig.getStore().getInt("GLOBAL_OPA_CONFIG_SERVER", -1);
                remoteStatus = serverStatus;
            }
        } else {
            remoteStatus = serverStatus;
        }
        boolean shouldUpload = true;
        boolean statusChanged;
        // If either side is -2 the status alone never triggers an upload; the config maps can
        // still do so below.
        if (uploadStatus != -2 && remoteStatus != -2) {
            if (uploadStatus != remoteStatus) {
                statusChanged = true;
            } else {
                LogHub.debug(TAG, "Not need to upload, current status = " + uploadStatus);
                statusChanged = false;
            }
        } else {
            LogHub.info(TAG, "Unable to upload config because not initialized");
            statusChanged = false;
        }
        Map<String, Integer> uploadConfig = ConfigCache.getClientConfig();
        Map<String, Integer> remoteConfig = ConfigCache.serverConfig;
        // Same lazy load as ConfigCache.getClientConfig but for the server map: values truncated
        // to int, and null or malformed JSON resets the stored entry to "{}".
        if (remoteConfig == null) {
            if (!OpaConfig.isActive()) {
                remoteConfig = null;
            } else {
                ConfigCache.serverConfig = new ConcurrentHashMap<>();
                String s = OpaConfig.getStore().getString("BRANCH_OPA_CONFIG_SERVER", "{}");
                try {
                    Map<String, Double> cached = new Gson().fromJson(s, Map.class);
                    if (cached != null) {
                        for (Map.Entry<String, Double> entry : cached.entrySet()) {
                            ConfigCache.serverConfig.put(entry.getKey(), entry.getValue().intValue());
                        }
                    } else {
                        OpaConfig.getStore().put("BRANCH_OPA_CONFIG_SERVER", "{}");
                    }
                } catch (JsonSyntaxException ignored) {
                    OpaConfig.getStore().put("BRANCH_OPA_CONFIG_SERVER", "{}");
                }
                remoteConfig = ConfigCache.serverConfig;
            }
        }
        // Upload happens when the status changed or when both maps are loaded and differ. Example:
        // status 1 vs 1 with maps {a=1} vs {a=2} uploads; status 1 vs -1 uploads even with equal
        // maps.
        if (uploadConfig == null || remoteConfig == null) {
            LogHub.info(TAG, "Unable to upload config because not initialized");
            shouldUpload = statusChanged;
        } else if (uploadConfig.equals(remoteConfig)) {
            LogHub.debug(TAG, "Not need to upload, current status = " + uploadStatus);
            shouldUpload = statusChanged;
        }
        if (shouldUpload) {
            scheduleUpload(uploadStatus, uploadConfig);
        }
    }

    public static void scheduleUpload(final int status, Map<String, Integer> config) {
        LogHub.debug(TAG, "ConfigUpload: Inventory_" + status);
        // The same copy goes into the request and into UploadCallback, which stores it as the
        // server map on success, so later changes to the cached map do not alter what was sent.
        final Map configCopy = new HashMap<>(config);
        Throttle throttle = ConfigUploader.uploadThrottle;
        Runnable upload = new Runnable() {
            @Override
            public void run() {
                // The user is checked when the throttled task runs, not when it was scheduled;
                // with no user this run sends nothing.
                if (!TextUtils.isEmpty(OpaConfig.getCurrentUser())) {
                    NotiConfigRequest serverRequest = new NotiConfigRequest(status, configCopy);
                    LogHub.debug(TAG, "ConfigUpload: Request_" + status);
                    UploadCallback serverCallback = new UploadCallback(status, configCopy);
                    TaskManager taskManager = TaskManager.ManagerHolder.instance;
                    UploadNotiConfigTask task = new UploadNotiConfigTask(serverRequest, serverCallback);
                    Handler handler = taskManager.handler;
                    handler.sendMessage(handler.obtainMessage(1, task));
                }
            }
        };
        // Replace any pending upload, then run now or after the rest of the interval
        Runnable pending = throttle.pendingTask;
        // Cancelling the queued runnable means that of several quick calls only the latest status
        // and map are sent.
        if (pending != null) {
            throttle.handler.removeCallbacks(pending);
        }
        throttle.pendingTask = new TimedRunnable(throttle, upload);
        long currentTime = System.currentTimeMillis();
        long lastRun = throttle.lastRunTime;
        long interval = throttle.intervalMillis;
        // Example with the 3000 ms interval: last run at 10000, now 14000 posts at once and sets
        // lastRunTime; now 11000 waits 3000 - 11000 + 10000 = 2000 ms. A clock set back below
        // lastRunTime waits a full interval.
        if (currentTime - lastRun >= interval) {
            throttle.handler.post(throttle.pendingTask);
            throttle.lastRunTime = currentTime;
        } else if (currentTime < lastRun) {
            throttle.handler.postDelayed(throttle.pendingTask, interval);
        } else {
            throttle.handler.postDelayed(throttle.pendingTask, interval - currentTime + lastRun);
        }
    }

    /**
     * One throttle shared by all uploads, posting on the main looper with a 3000 ms interval.
     */
    public static Throttle uploadThrottle = new Throttle(Looper.getMainLooper(), 3000L);
}
