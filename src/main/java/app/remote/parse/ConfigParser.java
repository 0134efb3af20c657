/*
 * Turns the policy JSON into a map from platform name to FrequencyRecord. parseMap handles empty
 * input and malformed JSON by returning an empty map, picks the object that holds the platforms,
 * and passes each object-valued entry to parseRecord. Map order follows the order in which keys()
 * yields the names.
 */
package app.remote.parse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the frequency policy (the PLC_CONF answer, also kept by the store) into one FrequencyRecord
 * per platform name. The platforms sit under "data" (or at the top level); each one may give
 * fastClickWindow, fastClickCap, requestInterval (seconds), impressionCap and clickCap (per day) and
 * requestCaps, a list of {seconds, count}. A value left out stays 0 (no cap).
 */
public final class ConfigParser {

    private ConfigParser() {
    }

    public static Map<String, FrequencyRecord> parseMap(String json) {
        Map<String, FrequencyRecord> result = new LinkedHashMap<>();
        if (json == null || json.isEmpty()) {
            return result;
        }
        try {
            JSONObject root = new JSONObject(json);
            JSONObject platforms = root.optJSONObject("data");
            if (platforms == null) {
                // Without a "data" object the top level is read; scalar top-level fields such as a
                // result code are skipped below because they are not objects.
                platforms = root;
            }
            Iterator<String> keys = platforms.keys();
            while (keys.hasNext()) {
                String platform = keys.next();
                JSONObject item = platforms.optJSONObject(platform);
                // A platform whose value is not a JSON object gets no entry at all, rather than an
                // all-zero record.
                if (item != null) {
                    result.put(platform, parseRecord(item));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static FrequencyRecord parseRecord(JSONObject item) {
        FrequencyRecord record = new FrequencyRecord();
        // The record's fields are reused under other names: fastClickWindow goes to timestamp,
        // fastClickCap to count, requestInterval to lastTimestamp, impressionCap to dayCount and
        // clickCap to totalCount.
        record.timestamp = item.optLong("fastClickWindow", 0);
        record.count = item.optInt("fastClickCap", 0);
        record.lastTimestamp = item.optLong("requestInterval", 0);
        record.dayCount = item.optInt("impressionCap", 0);
        record.totalCount = item.optInt("clickCap", 0);
        JSONArray caps = item.optJSONArray("requestCaps");
        if (caps != null) {
            // Entries that are not objects are skipped. For example, [{"seconds":60,"count":3}]
            // adds one slot with time 60 and hits 3, in list order.
            for (int i = 0; i < caps.length(); i++) {
                JSONObject cap = caps.optJSONObject(i);
                if (cap != null) {
                    FrequencyRecord.Slot slot = new FrequencyRecord.Slot();
                    slot.time = cap.optLong("seconds", 0);
                    slot.hits = cap.optInt("count", 0);
                    record.slots.add(slot);
                }
            }
        }
        return record;
    }
}
