/*
 * The constructor works out a short name for the current process and a start time, then runs a
 * background task on a single-thread executor. The task reads from a content provider every
 * counter row of that process whose page timestamp differs from the start time, passes each row to
 * the listener, and deletes the same selection. context, listener, processName and startTime are
 * set before the task is submitted, and the task reads them through the outer instance. The
 * listener is called on the executor thread.
 */
package app.counter.record;

import android.app.ActivityManager;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Process;
import android.text.TextUtils;

import app.counter.context.ContextSource;
import app.counter.context.ContextSourceImpl;
import app.counter.listener.RecordListener;

import com.gardavio.android.counter_dp.record.CounterDPRecordContentProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RecordFlusher {
    public Context context;
    public RecordListener listener;
    public String processName;
    public long startTime;

    public ExecutorService executor;
    /**
     * Runs load, report and delete in that order; the delete runs only when the load returned a
     * list, so a failed query leaves the rows in place.
     */
    public class FlushTask extends AsyncTask<Object, Object, Object> {
        @Override
        public Object doInBackground(Object... params) {
            List<CounterRecord> loadRecords = loadRecords(RecordFlusher.this.context, RecordFlusher.this.startTime, RecordFlusher.this.processName);
            if (loadRecords != null) {
                for (CounterRecord counterRecord : loadRecords) {
                    RecordFlusher.this.listener.report(counterRecord.path, counterRecord.toMap());
                }
                deleteRecords(RecordFlusher.this.context, RecordFlusher.this.startTime, RecordFlusher.this.processName);
            }
            return null;
        }

        /**
         * Returns null when the provider cannot be queried or gives no cursor; otherwise returns a
         * list with one entry per row read.
         */
        public final List<CounterRecord> loadRecords(Context context, long timestamp, String process) {
            Cursor query;
            try {
                // Null projection returns all columns, and a null sort order leaves row order to
                // the provider.
                query = context.getContentResolver().query(CounterDPRecordContentProvider.getContentUri(context), null, "page_timestamp <> ? AND process_name = ?", new String[]{String.valueOf(timestamp), process}, null);
                if (query == null) {
                    return null;
                }
            } catch (Exception e) {
                return null;
            }
            ArrayList arrayList = new ArrayList();
            // Rows read before a failure are still returned.
            try {
                while (query.moveToNext()) {
                    String valueData = null;
                    int valueType = 0;
                    // Each column is looked up by name; a missing column keeps its default: 0 for
                    // timestamp, type and repeat, null for strings.
                    int timestampIndex = query.getColumnIndex("page_timestamp");
                    long pageTimestamp = 0;
                    if (timestampIndex >= 0) {
                        pageTimestamp = (long) query.getInt(timestampIndex);
                    }
                    int processIndex = query.getColumnIndex("process_name");
                    String recordProcess = processIndex >= 0 ? query.getString(processIndex) : null;
                    int pathIndex = query.getColumnIndex("path");
                    String recordPath = pathIndex >= 0 ? query.getString(pathIndex) : null;
                    int typeIndex = query.getColumnIndex("value_type");
                    if (typeIndex >= 0) {
                        valueType = query.getInt(typeIndex);
                    }
                    int dataIndex = query.getColumnIndex("value_data");
                    if (dataIndex >= 0) {
                        valueData = query.getString(dataIndex);
                    }
                    int repeatIndex = query.getColumnIndex("repeat");
                    int repeat = repeatIndex >= 0 ? query.getInt(repeatIndex) : 0;
                    CounterRecord counterRecord = null;
                    // value_type 0 is a plain string value and 1 is a JSON object string.
                    if (valueType == 0) {
                        SingleValueRecord singleValueRecord = new SingleValueRecord(pageTimestamp, recordProcess, recordPath);
                        singleValueRecord.singleValue = valueData;
                        singleValueRecord.repeat = repeat;
                        counterRecord = singleValueRecord;
                    } else if (valueType == 1) {
                        JsonCounterRecord jsonCounterRecord = new JsonCounterRecord(pageTimestamp, recordProcess, recordPath);
                        jsonCounterRecord.json = valueData;
                        jsonCounterRecord.repeat = repeat;
                        counterRecord = jsonCounterRecord;
                    }
                    arrayList.add(counterRecord);
                }
                query.close();
            } catch (Exception e) {
            }
            return arrayList;
        }

        /**
         * Errors are ignored, so rows that fail to delete stay in the table and still match the
         * selection of a later flush that uses another start time.
         */
        public final void deleteRecords(Context context, long timestamp, String process) {
            try {
                context.getContentResolver().delete(CounterDPRecordContentProvider.getContentUri(context), "page_timestamp <> ? AND process_name = ?", new String[]{String.valueOf(timestamp), process});
            } catch (Exception e) {
            }
        }

        public FlushTask() {
        }
    }

    /**
     * source must be a ContextSourceImpl, because it is cast to reach its Context.
     */
    public RecordFlusher(Context context, RecordListener listener, ContextSource source) {
        String name = null;
        this.context = context;
        this.listener = listener;
        // The activity manager comes from the source's context, not from the context argument.
        ActivityManager activityManager = (ActivityManager) ((ContextSourceImpl) source).context.getSystemService("activity");
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> list = null;
            try {
                list = activityManager.getRunningAppProcesses();
            } catch (Exception e) {
            }
            if (list != null) {
                Iterator<ActivityManager.RunningAppProcessInfo> it = list.iterator();
                while (true) {
                    if (it.hasNext()) {
                        ActivityManager.RunningAppProcessInfo info = it.next();
                        // Matches this process by pid. Example: a process named a.b:push gives the
                        // name push, and a.b gives main.
                        if (info.pid == Process.myPid() && !TextUtils.isEmpty(info.processName)) {
                            // The suffix after ':' names a secondary process; without one it is the main process.
                            int lastIndexOf = info.processName.lastIndexOf(":");
                            if (lastIndexOf < 0) {
                                name = "main";
                            } else {
                                name = info.processName.substring(lastIndexOf + 1);
                            }
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
        }
        // Stays null when the manager is unavailable, the process list cannot be read, or no entry
        // matches this pid.
        this.processName = name;
        // This start time is the page timestamp that the flush excludes from both the query and
        // the delete.
        this.startTime = System.currentTimeMillis();

        // Each instance has its own single-thread executor, which runs this one flush task.
        this.executor = Executors.newSingleThreadExecutor();
        // Submitted last, so every field the task reads is already set.
        new FlushTask().executeOnExecutor(this.executor);
    }
}
