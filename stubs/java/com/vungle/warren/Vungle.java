// Stand-in for the Vungle SDK 6.x (com.vungle:publisher-sdk-android, package com.vungle.warren), which no registry
// serves: only the members the project calls. Without Vungle's ad server nothing is ever cached: a load answers
// with a no-fill error through its callback and a play with an error, both on the main thread.
// Nothing in the project starts the SDK (it has no init call), so isInitialized() answers false.
package com.vungle.warren;

import android.os.Handler;
import android.os.Looper;
import com.vungle.warren.error.VungleException;

public final class Vungle {
    public enum Consent { OPTED_IN, OPTED_OUT }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static volatile Consent consent;
    private static volatile String consentMessageVersion;

    private Vungle() {}

    public static boolean isInitialized() {
        return false;
    }

    /** Consent the app gave, or null while it gave none. */
    public static Consent getConsentStatus() {
        return consent;
    }

    public static void updateConsentStatus(Consent status, String consentMessageVersion) {
        consent = status;
        Vungle.consentMessageVersion = consentMessageVersion;
    }

    /** Whether an ad is cached for the placement; with no ad server none ever is. */
    public static boolean canPlayAd(String placementId) {
        return false;
    }

    /**
     * The SDK fails a load made before initialization with a not-initialized error; here every
     * load gets no fill.
     */
    public static void loadAd(final String placementId, final LoadAdCallback callback) {
        if (callback == null) return;
        MAIN.post(() -> callback.onError(placementId, new VungleException("No fill for placement " + placementId)));
    }

    public static void playAd(final String placementId, AdConfig config, final PlayAdCallback callback) {
        if (callback == null) return;
        MAIN.post(() -> callback.onError(placementId, new VungleException("No ad cached for placement " + placementId)));
    }
}
