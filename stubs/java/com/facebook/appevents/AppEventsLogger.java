// Stand-in for the Facebook SDK (com.facebook:facebook-core), which the registry does not serve here: only the
// members the project calls. Events are written to the Android log under the
// application's package name, since there is no Facebook backend to send them to.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class AppEventsLogger {
    private final String packageName;

    private AppEventsLogger(Context context) {
        packageName = context.getPackageName();
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger(context);
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.i("AppEventsLogger", packageName + ": " + eventName + (parameters == null ? "" : " " + parameters));
    }
}
