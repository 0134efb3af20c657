/*
 * Singleton SQLite helper for a version-1 database holding one events table, which maps a push id
 * to a JSON copy of its PushEvent. The table is created by ensureTable rather than onCreate, so
 * ensureTable has to run before the queries in the other methods can succeed. hasEvent,
 * deleteEvent and saveEvents catch and log their errors instead of throwing, and saveEvents
 * upserts by calling hasEvent and then updating or inserting.
 */
package app.push2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.log.LogHub;
import app.util.text.StringUtils;
import com.google.gson.Gson;

import com.fenreto.opa.response.PushEvent;

public class PushEventDatabase extends SQLiteOpenHelper {
    public static final String TAG = PushEventDatabase.class.getSimpleName();
    public boolean tableCreated;

    /**
     * Holder idiom: the instance, and with it the ConfigManager context lookup, is created only
     * when getInstance is first called.
     */
    public static class InstanceHolder {
        public static final PushEventDatabase INSTANCE = new PushEventDatabase();
    }

    public static PushEventDatabase getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public PushEventDatabase() {
        // Takes its context from ConfigManager.getInstance(), so that context has to be available
        // when the holder class first loads.
        super(ConfigManager.getInstance().context, "opaDB", null, 1);
    }

    /**
     * Left empty; the events table is created on demand by ensureTable instead.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public final boolean hasEvent(String id) {
        Cursor cursor = null;
        try {
            cursor = getWritableDatabase().query("events", null,
                    "push_id = ?", new String[]{id}, null, null, null);
            // Any row for the id gives true; no row, or any exception from the query, gives false.
            if (cursor.moveToFirst()) {
                return true;
            } else {
                LogHub.debug(TAG, "checkExist: no push_id:" + id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor on every path, including the early true
            // return.
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public void deleteEvent(String pushId) {
        // Null or empty ids are ignored, and delete errors are only logged.
        if (pushId != null && pushId.length() != 0) {
            try {
                getWritableDatabase().delete("events", "push_id = ?", new String[]{pushId});
            } catch (Exception e) {
                LogHub.error(TAG, StringUtils.newBuilderOne("deleteOldPushEvent: e:").append(e.getMessage()).toString());
            }
        }
    }

    public void ensureTable() {
        if (!tableCreated) {
            // Double-checked on the class lock so concurrent first callers run the CREATE once; IF
            // NOT EXISTS also leaves an existing table untouched, and a failure leaves
            // tableCreated false so a later call retries.
            synchronized (PushEventDatabase.class) {
                if (!tableCreated) {
                    try {
                        String sql = "CREATE TABLE IF NOT EXISTS events (push_id TEXT PRIMARY KEY, msg TEXT);";
                        SQLiteDatabase database = getWritableDatabase();
                        database.execSQL(sql);
                        tableCreated = true;
                    } catch (Exception e) {
                        LogHub.error(TAG, "initialize: e:" + e.getMessage());
                    }
                }
            }
        }
    }

    public void saveEvents(PushEvent[] events) {
        int count = events.length;
        int pushEventIndex = 0;
        PushEvent pushEvent;
        for (; pushEventIndex < count; ++pushEventIndex) {
            pushEvent = events[pushEventIndex];
            // Null events and events without a push id are skipped; every other event is
            // serialized in full with Gson.
            if (pushEvent != null && pushEvent.pushId != null && pushEvent.pushId.length() != 0) {
                String msg = new Gson().toJson(pushEvent);
                try {
                    // An existing id gets its msg replaced and a new id gets a row; an error on
                    // one event is logged and the loop continues with the next.
                    if (this.hasEvent(pushEvent.pushId)) {
                        ContentValues values = new ContentValues();
                        values.put("msg", msg);
                        this.getWritableDatabase().update("events", values, "push_id = ?", new String[]{pushEvent.pushId});
                    } else {
                        ContentValues values = new ContentValues();
                        values.put("push_id", pushEvent.pushId);
                        values.put("msg", msg);
                        // The string "null" is the nullColumnHack column name, not a null value;
                        // it only matters for an empty ContentValues, and this one always holds
                        // two columns.
                        this.getWritableDatabase().insert("events", "null", values);
                    }
                } catch (Throwable e) {
                    LogHub.error(TAG, StringUtils.newBuilderOne("onNewArrivalOpaEvents: e:").append(e.toString()).toString());
                }
            }
        }
    }
}
