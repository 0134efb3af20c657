/*
 * Spreads push status reports over a random delay and persists each delayed one in
 * SharedPreferences. A singleton created through Holder picks a preference file per process.
 * schedule either sends a PushStatusTask through TaskManager's handler at once, or adds a
 * DataPoint to pendingPoints and writes it on a single background thread under the request's dedup
 * key. RemovePendingTask later deletes sent keys and clears flushing.
 */
package opa.upload;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.google.gson.Gson;

import app.core2.AppContext;
import app.log.LogHub;
import app.net.NamedThreadFactory;
import app.opa.OpaConfig;
import app.request.PushStatusRequest;
import app.sync.PushStatusTask;
import app.task.TaskManager;
import app.util.text.StringUtils;
import app.util2.AppUtils;

import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class DataPointScheduler {

    public static final long ONE_DAY_MILLIS = TimeUnit.DAYS.toMillis(1);

    public Gson gson;

    public ExecutorService executor;

    public SharedPreferences prefs;

    public volatile boolean enabled = false;

    /**
     * Cleared by RemovePendingTask once its removals are committed.
     */
    public volatile boolean flushing = false;

    /**
     * Copy-on-write so readers can iterate while schedule adds; DataPoint equality drops exact
     * duplicates.
     */
    public CopyOnWriteArraySet<DataPoint> pendingPoints = new CopyOnWriteArraySet<>();

    public static DataPointScheduler getInstance() {
        // Holder's field is initialized on first access, so the constructor, with its context and
        // process lookups, runs once at that point.
        return Holder.instance;
    }

    private DataPointScheduler() {
        Context context = AppContext.getContext();
        // The main process uses "pending_data_point"; a process named "app:push" uses
        // "push_pending_data_point". Any other secondary process gets no prefs, and schedule then
        // sends at once.
        if (AppUtils.isMainProcess(context)) {
            prefs = context.getSharedPreferences("pending_data_point", Context.MODE_PRIVATE);
        } else {
            String currentProcessNameOrNull = AppUtils.getCurrentProcessNameOrNull(context);
            if (currentProcessNameOrNull.contains(":")) {
                // Takes the second piece of the split: "a:b:c" gives "b".
                String processSuffix = currentProcessNameOrNull.split(":")[1];
                prefs = context.getSharedPreferences(processSuffix + "_pending_data_point", Context.MODE_PRIVATE);
            }
        }
        gson = new Gson();
        // A single worker thread, so preference writes happen in the order they were queued.
        executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("analyze"));
    }

    public void schedule(final PushStatusRequest request) {

        // Without a preference file nothing can be persisted, so the report is sent right away.
        if (prefs == null) {
            TaskManager tm = TaskManager.ManagerHolder.instance;
            PushStatusTask task = new PushStatusTask(request);
            Handler handler = tm.handler;
            handler.sendMessage(handler.obtainMessage(1, task));
            return;
        }

        // Math.random is in [0, 1), so the delay falls in [0, planMillis).
        double factor = Math.random();
        long planMillis;
        try {
            // The upper bound comes from the user's "opa_data_point_delay" value in minutes,
            // default 20; any read or parse failure falls back to 20.
            String delayMinuteString = OpaConfig.getCurrentUserState().getStringOrDefault("opa_data_point_delay", String.valueOf(20L));
            long delayMinute = Long.parseLong(delayMinuteString);
            planMillis = TimeUnit.MINUTES.toMillis(delayMinute);
        } catch (Exception e) {
            planMillis = TimeUnit.MINUTES.toMillis(20L);
        }
        // Example: factor 0.25 with 20 minutes (1200000 ms) plans 300000 ms, five minutes ahead. A
        // result of 0 or less, from a zero or negative setting or a tiny factor, sends right away.
        long randomMillis = Math.round(factor * planMillis);

        if (randomMillis > 0) {
            LogHub.debug("d", StringUtils.newBuilderOne("plan: ").append(randomMillis / 1000).toString());
            long currentTime = System.currentTimeMillis();
            final DataPoint point = new DataPoint(currentTime + randomMillis, request);

            // The point is in memory at once while the disk write is queued; a later point with
            // the same dedup key replaces the stored entry.
            pendingPoints.add(point);

            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // commit blocks until written, and it runs on the executor thread, not the
                    // caller's.
                    prefs.edit().putString(request.getDedupKey(), gson.toJson(point)).commit();
                }
            });
        } else {
            TaskManager tm = TaskManager.ManagerHolder.instance;
            PushStatusTask task = new PushStatusTask(request);
            Handler handler = tm.handler;
            handler.sendMessage(handler.obtainMessage(1, task));
        }
    }

    public static class Holder {
        public static DataPointScheduler instance = new DataPointScheduler();
    }
}
