// Stand-in for the MoPub SDK (com.mopub:mopub-sdk: init, consent, banner, interstitial and native parts), which no
// registry serves: only the members the project calls. Initialization succeeds; without MoPub's ad server every load
// ends in the listener's failure callback with a no-fill code, posted to the main thread.
package com.mopub.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.mopub.common.privacy.PersonalInfoManager;

public final class MoPub {
    private static volatile boolean initialized;
    private static volatile PersonalInfoManager personalInfoManager;

    private MoPub() {}

    public static boolean isSdkInitialized() {
        return initialized;
    }

    public static void initializeSdk(Context context, SdkConfiguration configuration,
            final SdkInitializationListener listener) {
        if (context == null || configuration == null) throw new IllegalArgumentException("context and configuration are required");
        synchronized (MoPub.class) {
            if (personalInfoManager == null) personalInfoManager = new PersonalInfoManager();
        }
        // Initialization always succeeds here and fetches nothing. The configuration's ad unit and
        // log level are not read.
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = true;
            if (listener != null) listener.onInitializationFinished();
        });
    }

    /** Null until initializeSdk has been called. */
    public static PersonalInfoManager getPersonalInformationManager() {
        return personalInfoManager;
    }
}
