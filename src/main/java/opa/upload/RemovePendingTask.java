/*
 * Deletes the given keys from the scheduler's pending-data-point preferences in one commit, then
 * clears its flushing flag; owner.prefs must be non-null.
 */
package opa.upload;

import android.content.SharedPreferences;

import java.util.ArrayList;

public class RemovePendingTask implements Runnable {

    public final ArrayList<String> keys;
    public final DataPointScheduler owner;

    public RemovePendingTask(DataPointScheduler dataPointScheduler, ArrayList<String> keys) {
        this.owner = dataPointScheduler;
        this.keys = keys;
    }

    @Override
    public void run() {
        SharedPreferences.Editor editor = owner.prefs.edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.commit();
        // flushing turns false only after the removals are committed.
        owner.flushing = false;
    }
}
