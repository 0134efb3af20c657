/*
 * Contract for starting, stopping and querying a repeating forced upload, with the interval in
 * milliseconds.
 */
package app.timesync;

import android.content.Context;

public interface UploadScheduler {
    void schedule(Context context, long interval);

    void cancel(Context context);

    boolean isActive();
}
