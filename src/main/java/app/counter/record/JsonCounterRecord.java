/*
 * Counter record whose value is a JSON object string, reported as a map of its top-level keys plus
 * the repeat count.
 */
package app.counter.record;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonCounterRecord extends CounterRecord {
    public String json;
    public Map<String, Object> params;

    public JsonCounterRecord(long timestamp, String process, String path) {
        super(timestamp, process, path);
    }

    @Override
    public Map<String, Object> toMap() {
        // Parses at most once: skipped when there is no JSON or when params already holds the
        // result of an earlier call.
        if (!(this.json == null || this.params != null)) {
            try {
                HashMap hashMap = new HashMap();
                JSONObject jsonObject = new JSONObject(this.json);
                Iterator keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    hashMap.put(key, jsonObject.get(key));
                }
                this.params = hashMap;
            } catch (JSONException e) {
                // Unparsable data yields only the repeat count.
            }
        }
        Map<String, Object> map = this.params;
        if (map == null) {
            map = new HashMap();
        }
        // The repeat entry is written into the cached params map itself, so it replaces any JSON
        // key named repeat.
        map.put("repeat", Integer.valueOf(this.repeat));
        return map;
    }
}
