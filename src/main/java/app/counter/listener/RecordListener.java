/*
 * Callback that receives each flushed counter record as its path and value map.
 */
package app.counter.listener;

import java.util.Map;

public interface RecordListener {
    void report(String path, Map<String, Object> map);
}
