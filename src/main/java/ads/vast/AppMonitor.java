/*
 * Routes records to the cache through a Handler on the given looper, so addRecord always runs on
 * that looper's thread, whoever sends the message.
 */
package ads.vast;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Watches for apps that an ad sent the user to install: message 2 carries a CacheRecord, which is
 * added to the AppRecordCache on the handler's thread.
 */
public class AppMonitor {

    public static final int MSG_ADD_RECORD = 2;

    public final AppRecordCache cache;
    public Handler handler;

    public AppMonitor(AppRecordCache cache, Looper looper) {
        this.cache = cache;
        this.handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                // Other message codes, and payloads that are null or not a CacheRecord, are
                // silently dropped.
                if (msg.what == MSG_ADD_RECORD && msg.obj instanceof CacheRecord) {
                    AppMonitor.this.cache.addRecord((CacheRecord) msg.obj);
                }
            }
        };
    }
}
