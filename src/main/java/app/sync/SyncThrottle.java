/*
 * Rate-limits sync requests: throttledSync posts message code 3 to the TaskManager handler at most
 * once per 20-second window, tracked in one static timestamp.
 */
package app.sync;

import app.task.TaskManager;

import java.util.concurrent.TimeUnit;

/**
 * 消息同步 节流器
 */
public class SyncThrottle {

	/**
	 * Starts at zero, so the first call, made at any current wall-clock time, triggers a sync.
	 */
	public static long lastSyncTime = 0;

	public static final long SYNC_INTERVAL_MS = TimeUnit.SECONDS.toMillis(20);

	public static void throttledSync() {
		long current = System.currentTimeMillis();
		// handle clock go backwards
		if (Math.abs(current - lastSyncTime) > SYNC_INTERVAL_MS) {
			lastSyncTime = current;
			TaskManager taskManager = TaskManager.ManagerHolder.instance;
			taskManager.handler.sendMessage(taskManager.handler.obtainMessage(3));
		}
	}

}
