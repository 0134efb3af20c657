/*
 * Writes ad SDK events to the debug log as one line each.
 */
package ads.vast;

import android.content.Context;
import android.util.Log;

/**
 * Logs ad SDK events about an app record (AppRecordCache logs event 11 when it stores one).
 */
public class EventLogger {

    public static final String TAG = "EventLogger";

    public static void log(Context context, int event, CacheRecord record, Object extra) {
        // A null record gives an empty detail. For example, event 11 with record (r1, app, 5) and
        // no extra logs "event 11: r1, app, 5".
        String detail = record == null ? "" : record.key + ", " + record.value + ", " + record.createdAt;
        Log.d(TAG, "event " + event + ": " + detail + (extra == null ? "" : ", " + extra));
    }
}
