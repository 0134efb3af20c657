package ad.view;

import ad.mediation.NativeAdBase2;

import app.di.Strings;

public final class AdConfigHolder {

    public static String label;
    public final NativeAdBase2 store;

    static {
        label = Strings.decode("");
        label = Strings.decode("");
    }

    public AdConfigHolder(NativeAdBase2 nativeAdBase2) {
        Strings.decode("");
        this.store = nativeAdBase2;
    }
}
