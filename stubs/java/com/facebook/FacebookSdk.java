// Stand-in for the Facebook SDK (com.facebook:facebook-core), which the registry does not serve here: only the
// members the project calls. The SDK counts as initialised once sdkInitialize has run for the application.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static volatile Context applicationContext;

    private FacebookSdk() {}

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static boolean isInitialized() {
        return applicationContext != null;
    }
}
