/*
 * Placement kinds; getName lowercases with Locale.US, so INTERSTITIAL gives "interstitial".
 */
package com.belvivia.ads.format;

import java.util.Locale;

public enum PlacementType {

    INLINE, INTERSTITIAL;

    public String getName() {
        return toString().toLowerCase(Locale.US);
    }
}
