/*
 * Reads the wrapper redirect limit (default 3) and the GDPR consent flag (default false) from the
 * preferences held by a PrefsHolder built from the context.
 */
package ads.vast;

import android.content.Context;

public class AdConfig3 {
    public PrefsHolder prefs;

    public int getWrapperLimit() {
        return this.prefs.prefs.getInt("KEY_INT_LIMIT_WRAPPER_COUNT", 3);
    }

    public boolean isGdprConsent() {
        return this.prefs.prefs.getBoolean("KEY_BOOLEAN_GDPRCONSENT", false);
    }

    public AdConfig3(Context context) {
        this.prefs = new PrefsHolder(context);
    }
}
