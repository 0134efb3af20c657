// Stand-in for Unity Ads 3.x (com.unity3d.ads:unity-ads: UnityAds, MetaData and the UnityBanners API), which no
// registry serves: only the members the project calls. Initialization succeeds; without Unity's ad server no
// placement ever becomes ready: asking for one is answered with a no-fill error through the listener, on the main thread.
// Metadata (such as the consent flags) is kept on the device in the stand-in's own preferences file.
package com.unity3d.ads.metadata;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.LinkedHashMap;
import java.util.Map;

public class MetaData {
    private static final String PREFS = "unityads-metadata";

    private final Context context;
    private final Map<String, Object> entries = new LinkedHashMap<>();

    public MetaData(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public synchronized void set(String key, Object value) {
        if (key == null || key.isEmpty()) return;
        entries.put(key, value);
    }

    public synchronized void commit() {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, Object> e : entries.entrySet()) {
            Object v = e.getValue();
            if (v == null) editor.remove(e.getKey());
            else if (v instanceof Boolean) editor.putBoolean(e.getKey(), (Boolean) v);
            else if (v instanceof Integer) editor.putInt(e.getKey(), (Integer) v);
            else if (v instanceof Long) editor.putLong(e.getKey(), (Long) v);
            else if (v instanceof Float) editor.putFloat(e.getKey(), (Float) v);
            else editor.putString(e.getKey(), String.valueOf(v));
        }
        editor.apply();
        entries.clear();
    }
}
