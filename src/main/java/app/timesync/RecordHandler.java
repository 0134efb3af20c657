/*
 * Batches record events on a dedicated HandlerThread and appends them to a file. Producers post
 * MSG_RECORD messages carrying a RecordPayload to handler; RecordLoopHandler queues them in
 * pending and calls writePending once MAX_PENDING is reached. MSG_UPLOAD writes the queue only
 * when forceUpload is set, then asks config to flush while it has no channel. pending is an
 * unsynchronized list, used by the loop handler on the record thread.
 */
package app.timesync;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Owns the record thread. Message 1 carries a {@link RecordPayload} that is queued in memory;
 * message 3 asks for an upload: the queue is written to the storage folder (all of it when
 * {@link #setForceUpload} was called with true, otherwise once it is full) and, while the config
 * has no channel (the activation token), the config's flush is called.
 */
public class RecordHandler {

    /**
     * Message codes for handler; the switch ignores any other what.
     */
    public static final int MSG_RECORD = 1;
    public static final int MSG_UPLOAD = 3;
    /**
     * Size that triggers a write on MSG_RECORD: the 20th queued record writes all 20.
     */
    public static final int MAX_PENDING = 20;

    /**
     * Supplies the storage folder, the channel and flush.
     */
    public final RecorderConfig config;
    public final HandlerThread thread;
    public final Handler handler;
    public final List<RecordPayload> pending = new ArrayList<>();
    /**
     * volatile, so a value set from any thread is seen by the record thread at the next
     * MSG_UPLOAD.
     */
    public volatile boolean forceUpload;

    /**
     * A non-static inner class, so it is created through a RecordHandler instance (outer.new
     * RecordPayload(...)). data is kept by reference and read only when the batch is written, so
     * changes made before then are written too.
     */
    public class RecordPayload {
        public final String key;
        public final String subKey;
        public final Map<String, Object> data;

        public RecordPayload(String key, String subKey, Map<String, Object> data) {
            this.key = key;
            this.subKey = subKey;
            this.data = data;
        }
    }

    public class RecordLoopHandler extends Handler {
        public RecordLoopHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case MSG_RECORD:
                    // obj must be a RecordPayload; anything else throws ClassCastException on the
                    // record thread.
                    pending.add((RecordPayload) message.obj);
                    // After a failed write the size stays at or above 20, so every later record
                    // tries the whole write again.
                    if (pending.size() >= MAX_PENDING) {
                        writePending();
                    }
                    break;
                case MSG_UPLOAD:
                    // Without forceUpload the queue is left to the size trigger, so fewer than 20
                    // records can wait until more arrive or a forced upload comes.
                    if (forceUpload) {
                        writePending();
                    }
                    // Records go out under the config's channel, the activation token; while there is
                    // none, the config is asked to flush, which starts an activation.
                    if (TextUtils.isEmpty(config.getChannel())) {
                        config.flush();
                    }
                    break;
            }
        }
    }

    public RecordHandler(RecorderConfig config) {
        this.config = config;
        thread = new HandlerThread("usa_record");
        // The thread must be started before getLooper, which waits until the thread's looper
        // exists.
        thread.start();
        handler = new RecordLoopHandler(thread.getLooper());
    }

    public void setForceUpload(boolean forceUpload) {
        this.forceUpload = forceUpload;
    }

    /**
     * Appends each queued record as one JSON line to "records" in the storage folder and empties
     * the queue. A failed write keeps the queue for the next attempt.
     */
    public void writePending() {
        // An empty queue opens no file.
        if (pending.isEmpty()) {
            return;
        }
        // FileOutputStream does not create missing folders, so without the storage folder the
        // write throws and the queue is kept.
        File file = new File(config.getStorageFolder(), "records");
        // Append mode adds to earlier batches. try-with-resources closes, and so flushes, the
        // writer even when a put or write throws.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8")) {
            for (RecordPayload payload : pending) {
                JSONObject line = new JSONObject();
                // JSONObject.put with a null value stores nothing, so a null key or sub key is
                // left out of the line.
                line.put("key", payload.key);
                line.put("sub_key", payload.subKey);
                line.put("values", new JSONObject(payload.data));
                // JSONObject.toString emits no raw line breaks, so each record stays on a single
                // line.
                writer.write(line.toString());
                writer.write('\n');
            }
            // The queue is cleared only after every line is written; an exception before this
            // point leaves it as it was.
            pending.clear();
        } catch (Exception e) {
            Log.w("Usa_RecordHandler", e.toString());
        }
    }
}
