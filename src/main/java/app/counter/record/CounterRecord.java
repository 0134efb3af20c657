/*
 * Base for a stored counter record: a path and repeat count, with toMap giving the values that are
 * reported.
 */
package app.counter.record;

import java.util.Map;

public abstract class CounterRecord {
    public int repeat;
    public String path;

    public abstract Map<String, Object> toMap();

    public CounterRecord(long timestamp, String process, String path) {
        this.path = path;
    }
}
