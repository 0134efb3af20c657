/*
 * Provides an Activity object that is never launched but can serve as a Context once it is given a
 * base context by hand.
 */
package app.ad.sdk.core.mediation.unity;

import android.app.Activity;
import android.content.Context;

/**
 * An Activity that the system never starts: UnityAdsManager hands it to UnityAds.initialize when no activity of the
 * app is in front. attachContext gives it a base context (the application's) so that it works as a Context.
 */
public class FallbackActivity extends Activity {
    /**
     * Call this once before use, because a ContextWrapper accepts its base context only once and
     * throws on a second attach.
     */
    public void attachContext(Context context) {
        attachBaseContext(context);
    }
}
