/*
 * KeyValueStore backed by a SharedPreferences file. Reads return the stored value or the caller's
 * default, and each write saves one string or int through an asynchronous apply.
 */
package app.activate.provider;

import android.content.Context;
import android.content.SharedPreferences;

import app.config4.KeyValueStore;

public final class PreferenceStore implements KeyValueStore {

    public final SharedPreferences prefs;

    public PreferenceStore(Context context) {
        // Mode 0 is Context.MODE_PRIVATE, so the file is private to this app.
        prefs = context.getSharedPreferences("wkbase_opa_sp", 0);
    }

    @Override
    public String getString(String key, String defaultValue) {
        // With no preferences object, reads fall back to the default instead of throwing.
        return prefs != null ? prefs.getString(key, defaultValue) : defaultValue;
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return prefs != null ? prefs.getInt(key, defaultValue) : defaultValue;
    }

    @Override
    public void put(String key, String value) {
        SharedPreferences sp = prefs;
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            if (editor != null) {
                SharedPreferences.Editor edited = editor.putString(key, value);
                if (edited != null) {
                    // apply updates memory at once and writes to disk in the background, so a read
                    // right after this call already sees the new value.
                    edited.apply();
                }
            }
        }
    }

    @Override
    public void put(String key, int value) {
        SharedPreferences sp = prefs;
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            if (editor != null) {
                SharedPreferences.Editor edited = editor.putInt(key, value);
                if (edited != null) {
                    edited.apply();
                }
            }
        }
    }

}
