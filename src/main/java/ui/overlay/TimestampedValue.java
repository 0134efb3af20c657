/*
 * Pairs a non-null value with SystemClock uptime in milliseconds at wrapping; the value is final,
 * the timestamp can be reassigned.
 */
package ui.overlay;

import android.os.SystemClock;

import androidx.annotation.NonNull;

public class TimestampedValue<T> {
    @NonNull
    public final T value;
    public long timestamp;

    public TimestampedValue(@NonNull final T value) {
        this.value = value;
        this.timestamp = SystemClock.uptimeMillis();
    }
}
