/*
 * Lazily created singleton that keeps per-host values in SharedPreferences under keys joined from
 * host, "_" and key, together with a single-thread executor built from a factory named "remote".
 * putValues only writes when the calling thread's name starts with "remote" and commits
 * synchronously, while getIntValue reads from any thread. The preferences field has to be assigned
 * before either method is used.
 */
package app.push2;

import android.content.SharedPreferences;

import app.log.LogHub;
import app.net.NamedThreadFactory;
import app.util.text.StringUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PreferenceStore {
    public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new NamedThreadFactory("remote"));
    /**
     * Not assigned by this class; reads and writes here dereference it directly.
     */
    public SharedPreferences preferences;
    public static PreferenceStore instance;
    /**
     * Key suffixes that buildKey combines with a host; PrefsCleanupTask removes all six of them
     * for one host.
     */
    public static String KEY_PUSH_TIME = "apt";
    public static String KEY_LAST_PUSH_TIME = "lpt";
    public static String KEY_LAST_CLICK_TIME = "lct";
    public static String KEY_IS_SHOWN = "is_shown";
    public static String KEY_IS_CLICKED = "is_clicked";
    public static String KEY_MESSAGE_DST_USER = "message_dst_user";

    public static PreferenceStore getInstance() {
        // Double-checked creation, so the class lock is taken only while instance is still null.
        if (instance == null) {
            synchronized (PreferenceStore.class) {
                if (instance == null) {
                    instance = new PreferenceStore();
                }
            }
        }
        return instance;
    }

    public final String buildKey(String hostKey, String key) {
        return StringUtils.concatTriple(hostKey, "_", key);
    }

    public int getIntValue(String host, String key) {
        String fullKey = buildKey(host, key);
        // A key that was never written reads as 0.
        return preferences.getInt(fullKey, 0);
    }

    public boolean putValues(String host, String[] keyValues, Object[] values) {
        String poolName = Thread.currentThread().getName();
        // Writes are refused with a debug log unless the current thread's name starts with
        // "remote"; a null name is refused too.
        if (poolName != null && poolName.startsWith("remote")) {
            // The two arrays must pair up one-to-one; a length mismatch writes nothing and returns
            // false.
            if (keyValues.length != values.length) {
                return false;
            } else {
                int count = keyValues.length;
                SharedPreferences.Editor editor = preferences.edit();
                for (int i = 0; i < count; i++) {
                    String fullKey = buildKey(host, keyValues[i]);
                    Object value = values[i];
                    // Only Integer, Boolean, Float, Long and String values are stored; any other
                    // type, including null, is skipped silently while the remaining pairs are
                    // still written.
                    if (value instanceof Integer) {
                        editor.putInt(fullKey, (int) value);
                    } else if (value instanceof Boolean) {
                        editor.putBoolean(fullKey, (boolean) value);
                    } else if (value instanceof Float) {
                        editor.putFloat(fullKey, (float) value);
                    } else if (value instanceof Long) {
                        editor.putLong(fullKey, (long) value);
                    } else if (value instanceof String) {
                        editor.putString(fullKey, (String) value);
                    }
                }
                // commit blocks until the write finishes and returns whether it succeeded, which
                // becomes the method's result.
                return editor.commit();
            }
        } else {
            LogHub.debug("OPA", "Illegal pool name: " + poolName);
            return false;
        }
    }

}
