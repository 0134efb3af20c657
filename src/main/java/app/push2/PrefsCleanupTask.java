/*
 * Runnable that deletes all six per-host push keys for one host from the store's preferences in a
 * single synchronous commit. It edits store.preferences directly, so the thread-name check in
 * putValues does not apply here.
 */
package app.push2;

import android.content.SharedPreferences;

public class PrefsCleanupTask implements Runnable {
    public final PreferenceStore store;
    public final String key;

    public PrefsCleanupTask(PreferenceStore store, String key) {
        this.store = store;
        this.key = key;
    }

    @Override
    public void run() {
        SharedPreferences.Editor editor = store.preferences.edit();
        editor.remove(store.buildKey(key, PreferenceStore.KEY_PUSH_TIME));
        editor.remove(store.buildKey(key, PreferenceStore.KEY_LAST_PUSH_TIME));
        editor.remove(store.buildKey(key, PreferenceStore.KEY_LAST_CLICK_TIME));
        editor.remove(store.buildKey(key, PreferenceStore.KEY_IS_SHOWN));
        editor.remove(store.buildKey(key, PreferenceStore.KEY_IS_CLICKED));
        editor.remove(store.buildKey(key, PreferenceStore.KEY_MESSAGE_DST_USER));
        // The commit result is ignored, so a failed delete goes unreported.
        editor.commit();
    }
}
