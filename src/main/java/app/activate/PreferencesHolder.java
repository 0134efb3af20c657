/*
 * Process-wide singleton holding a SharedPreferences reference that other code assigns.
 * ActivateClient.getToken reads the token from it and treats a null reference as having no token.
 */
package app.activate;

import android.content.SharedPreferences;

public class PreferencesHolder {
    public static volatile PreferencesHolder instance;

    public SharedPreferences preferences;

    public static PreferencesHolder getInstance() {
        if (null == instance) {
            synchronized (PreferencesHolder.class) {
                if (null == PreferencesHolder.instance)
                    PreferencesHolder.instance = new PreferencesHolder();
            }
        }

        return PreferencesHolder.instance;
    }
}
