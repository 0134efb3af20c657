/*
 * Holds the EventCallback passed to the constructor, next to a class-wide label string set in the
 * static initializer.
 */
package ad.view;

import ad.mediation.EventCallback;

import app.di.Strings;

public final class AdConfigHolder {

    public static String label;
    public final EventCallback store;

    static {
        label = Strings.decode("");
        label = Strings.decode("");
    }

    public AdConfigHolder(EventCallback nativeAdBase2) {
        Strings.decode("");
        this.store = nativeAdBase2;
    }
}
