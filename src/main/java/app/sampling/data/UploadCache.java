/*
 * Pending JSON arrays of events keyed by event name, held in a synchronized map.
 */
package app.sampling.data;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class UploadCache {
    public Map<String, JSONArray> arrays = Collections.synchronizedMap(new HashMap<>());
}
