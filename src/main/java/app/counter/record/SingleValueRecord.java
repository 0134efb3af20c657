/*
 * Counter record holding one string value, which is reported under single_key together with the
 * repeat count.
 */
package app.counter.record;

import java.util.HashMap;
import java.util.Map;

public class SingleValueRecord extends CounterRecord {
    public String singleValue;

    public SingleValueRecord(long timestamp, String process, String path) {
        super(timestamp, process, path);
    }

    @Override
    public Map<String, Object> toMap() {
        // Builds a new map on each call; a null value is stored as a null entry.
        HashMap hashMap = new HashMap();
        hashMap.put("single_key", this.singleValue);
        hashMap.put("repeat", Integer.valueOf(this.repeat));
        return hashMap;
    }
}
