/*
 * Stores per-event sampling ratios as floats in a named preferences store, each under a key built
 * from a fixed prefix and the event name.
 */
package app.sampling.data;

import android.content.SharedPreferences;

import app.prefs2.PrefsStore;
import app.util.text.StringUtils;

public class SamplingController {
    private static final String SAMPLING_RATIO_PREFIX = "SAMPLING_RATIO##";
    /**
     * Event name whose ratio applies to events that have no ratio of their own.
     */
    public static final String DEFAULT_RATIO = "default";

    public final String prefKey(String event) {
        return StringUtils.concatPair(SAMPLING_RATIO_PREFIX, event);
    }

    public PrefsStore prefs = new PrefsStore("android.sampling.data_sampling_controller_prefs");

    public void saveRatio(String event, float ratio) {
        PrefsStore prefsStore = this.prefs;
        String key = prefKey(event);

        SharedPreferences prefs = prefsStore.getPrefs();
        if (prefs != null) {
            try {
                // apply updates the in-memory preferences at once and writes them to disk in the
                // background; errors are ignored.
                prefs.edit().putFloat(key, ratio).apply();
            } catch (Exception e) {
            }
        }
    }
}
