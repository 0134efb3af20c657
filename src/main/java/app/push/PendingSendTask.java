/*
 * Periodically flushes data points that are due from DataPointScheduler. It picks the due points
 * and removes them from the pending list. It then posts one PushStatusTask per point to
 * TaskManager's handler as message 1, and finally passes their dedup keys to RemovePendingTask on
 * the scheduler's executor. The flushing flag keeps two runs from overlapping.
 */
package app.push;

import android.os.Handler;

import opa.upload.DataPoint;
import opa.upload.DataPointScheduler;
import opa.upload.RemovePendingTask;
import app.sync.PushStatusTask;
import app.log.LogHub;
import app.task.TaskManager;
import app.cache.NetworkUtils;
import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public class PendingSendTask extends TimerTask {

    public PendingSendTask(PushCenter pushCenter) {
    }

    @Override
    public void run() {
        DataPointScheduler scheduler = DataPointScheduler.getInstance();
        // This does nothing until PushInitTask has loaded the stored points and set enabled, or
        // while another run holds flushing.
        if (scheduler.prefs == null || !scheduler.enabled || scheduler.flushing) {
            return;
        }

        scheduler.flushing = true;
        final List<DataPoint> pendingPoints = new ArrayList<>();
        final ArrayList<String> keys = new ArrayList<>();
        for (DataPoint item : scheduler.pendingPoints) {
            long now = System.currentTimeMillis();
            // A point is due when its plan time has passed, or when it lies more than
            // ONE_DAY_MILLIS ahead; such points are sent now instead of waited for.
            if (item.planTime < now || item.planTime - now > DataPointScheduler.ONE_DAY_MILLIS) {
                pendingPoints.add(item);
                keys.add(item.data.getDedupKey());
            }
        }
        // Each early exit clears flushing, so the next tick, 20 s later, can try again with the
        // points still pending.
        if (pendingPoints.size() == 0) {
            scheduler.flushing = false;
            return;
        }
        // When offline, the due points stay in the list and are picked up by a later run.
        if (!NetworkUtils.isConnected()) {
            scheduler.flushing = false;
            return;
        }

        LogHub.debug("d", StringUtils.newBuilderOne("send: ").append(pendingPoints.size()).toString());
        // The points are removed before they are sent, so an overlapping or later run cannot pick
        // them up a second time.
        scheduler.pendingPoints.removeAll(pendingPoints);

        for (DataPoint point : pendingPoints) {
            TaskManager taskManager = TaskManager.ManagerHolder.instance;
            PushStatusTask task = new PushStatusTask(point.data);
            Handler handler = taskManager.handler;
            handler.sendMessage(handler.obtainMessage(1, task));
        }

        scheduler.executor.execute(new RemovePendingTask(scheduler, keys));
    }
}
