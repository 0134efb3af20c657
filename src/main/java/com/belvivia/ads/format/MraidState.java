/*
 * Lists MRAID states; getName lowercases with Locale.US, so EXPANDED gives "expanded" whatever the
 * device locale.
 */
package com.belvivia.ads.format;

import java.util.Locale;

public enum MraidState {
    LOADING, DEFAULT, RESIZED, EXPANDED, HIDDEN;

    public String getName() {
        return toString().toLowerCase(Locale.US);
    }
}
