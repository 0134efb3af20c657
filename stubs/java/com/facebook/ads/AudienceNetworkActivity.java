// Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk), which the registry does not
// serve: only the members the project calls. Without the SDK there is no ad server, so every load ends in the
// listener's onError with a no-fill AdError, posted to the main thread.
package com.facebook.ads;

import android.app.Activity;
import android.os.Bundle;

/** The activity that shows the network's full-screen ads; with no ad ever loaded there is nothing to show. */
public class AudienceNetworkActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Closes at once in this stub, unlike the real activity, which shows the ad.
        finish();
    }
}
