package app.sampling.data;

import java.util.HashMap;

import org.json.JSONArray;

/**
 * Pending events per event id, shared by all upload tasks.
 */
public class UploadCache {
    public HashMap<String, JSONArray> arrays = new HashMap<>();
}
