/*
 * Keeps one process-wide instance whose constructor starts a dedicated looper thread and binds an
 * EventHandler to it. Posted payloads are therefore parsed and passed on one at a time, in arrival
 * order, and never on the poster's thread. The context field is set from outside after creation,
 * and WarmupTask checks it before touching the database.
 */
package app.push2;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.fenreto.opa.response.PushEvent;
import com.google.gson.Gson;

import app.log.LogHub;

import java.util.concurrent.Executor;

/**
 * Remote-process holder of the context (PushEventDatabase opens its database with it) and of the
 * handler that takes pushed data in: message 3001 carries the JSON array of PushEvents that
 * RemoteService2.addTag received, which is parsed and handed to PushEventManager.onNewArrival on
 * the handler's own thread.
 */
public class ConfigManager {
    public static final int MSG_NEW_EVENTS = 3001;

    public static final Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;

    public Context context;
    public Handler handler;

    /**
     * The JVM initialises the nested holder on the first getInstance call, so the instance is
     * created lazily and only once.
     */
    public static class InstanceHolder {
        public static final ConfigManager INSTANCE = new ConfigManager();
    }

    public static ConfigManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public ConfigManager() {
        // The thread is started and never quit, so it lives as long as the process.
        HandlerThread thread = new HandlerThread("opa_data");
        thread.start();
        handler = new EventHandler(thread.getLooper());
    }

    public static class EventHandler extends Handler {
        public EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Any other message code, or an obj that is not a String, is dropped without logging.
            if (msg.what != MSG_NEW_EVENTS || !(msg.obj instanceof String)) {
                return;
            }
            try {
                PushEvent[] events = new Gson().fromJson((String) msg.obj, PushEvent[].class);
                // A null parse result is skipped rather than passed on.
                if (events != null) {
                    PushEventManager.getInstance().onNewArrival(events);
                }
            } catch (Exception e) {
                // Bad JSON (or a null entry in the array) drops this payload only.
                LogHub.error("s", "processThirdPartyData: e:" + e);
            }
        }
    }

    /**
     * Opens the event database (creating its table if needed) off the main thread, so the next
     * push or check does not pay for it.
     */
    public static class WarmupTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            // Without a context the task does nothing, and the table is left to
            // PushController.initialize.
            if (getInstance().context != null) {
                PushEventDatabase.getInstance().ensureTable();
            }
            return null;
        }
    }
}
