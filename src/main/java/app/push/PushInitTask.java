/*
 * Startup sequence for the push system. It restarts the remote service and binds to it, then
 * reloads stored data points into DataPointScheduler and marks the scheduler enabled. Finally it
 * starts the shared Timer with the dispatch, pending-send and config-check tasks. Setting enabled
 * only after loading keeps PendingSendTask from flushing a half-filled list.
 */
package app.push;

import android.content.Context;
import android.content.Intent;

import com.fenreto.opa.remote.RemoteService;

import app.request.PushStatusRequest;
import app.push2.RemoteServiceBinder;
import app.push2.RemoteServiceHelper;
import opa.upload.DataPoint;
import opa.upload.DataPointScheduler;
import app.core2.AppContext;
import app.log.LogHub;
import app.util.text.StringUtils;

import java.util.Map;
import java.util.Timer;

public class PushInitTask implements Runnable {

    public final PushCenter pushCenter;

    public PushInitTask(PushCenter pushCenter) {
        this.pushCenter = pushCenter;
    }

    @Override
    public void run() {
        RemoteServiceBinder binder = RemoteServiceBinder.getInstance();
        // 重启远程服务并重新绑定
        Context context = AppContext.getContext();
        if (context != null) {
            try {
                // The service is stopped and then started to restart it; failures are tolerated so
                // that binding still runs.
                context.stopService(new Intent(context, RemoteService.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                context.startService(new Intent(context, RemoteService.class));
            } catch (RuntimeException ignored) {
            }
            RemoteServiceHelper.setup(context);
            // BIND_AUTO_CREATE creates the service if it is not running. Binding through the
            // application context ties the binding to the process rather than to a short-lived
            // component.
            context.getApplicationContext().bindService(new Intent(context, RemoteService.class), binder.connection, Context.BIND_AUTO_CREATE);
        }

        // 加载本地保存的待发送数据
        DataPointScheduler scheduler = DataPointScheduler.getInstance();
        // Without prefs, enabled stays unset and PendingSendTask keeps returning early.
        if (scheduler.prefs != null) {
            LogHub.debug("d", "load");
            // Only string values are parsed as DataPoint JSON. Null results and unparseable
            // entries are skipped.
            for (Map.Entry entry : scheduler.prefs.getAll().entrySet()) {
                if (entry.getValue() instanceof String) {
                    DataPoint point;
                    try {
                        point = scheduler.gson.fromJson((String) entry.getValue(), DataPoint.class);
                        if (point == null) {
                            continue;
                        }
                    } catch (Exception e) {
                        continue;
                    }
                    PushStatusRequest record = point.data;
                    // A point is kept only if it has a status, status info and a task that reports
                    // itself valid.
                    if (record.pushStatus != null && record.statusInfo != null && record.task != null && record.task.isValid()) {
                        scheduler.pendingPoints.add(point);
                    }
                }
            }
            // enabled is set even when no point was loaded, so new points can be flushed.
            scheduler.enabled = true;
            LogHub.debug("d", StringUtils.newBuilderOne("load: done ").append(scheduler.pendingPoints.size()).toString());
        }

        PushCenter pushCenter = this.pushCenter;
        // The null check starts the timers only once; a repeated run restarts the service and
        // reloads prefs but adds no tasks.
        if (pushCenter.timer == null) {
            pushCenter.timer = new Timer();
            // Dispatch runs after 1 s and then every 3 s. Pending send runs after 2 s and then
            // every 20 s. Config check runs after 6 s and then every 600,000 ms. All three share
            // one Timer thread, so a processPending waiting on its latch delays the other two.
            pushCenter.timer.schedule(new DispatchTimerTask(pushCenter), 1000, 3000);
            pushCenter.timer.schedule(new PendingSendTask(pushCenter), 2000, 20 * 1000);
            pushCenter.timer.schedule(new ConfigCheckTask(pushCenter), 6000, 10 * 60 * 1000L);
        }
    }
}
