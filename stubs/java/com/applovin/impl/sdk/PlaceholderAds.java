// Part of the AppLovin SDK stand-in (com.applovin:applovin-sdk), which no registry serves: keeps the
// activity in front (the classic full-screen ads are shown on it), the placeholder ad the classic
// formats load, and the plain full-screen placeholder screen.
package com.applovin.impl.sdk;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.applovin.sdk.AppLovinAd;

import java.lang.ref.WeakReference;

public final class PlaceholderAds {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static boolean watching;
    private static WeakReference<Activity> resumed = new WeakReference<>(null);

    private PlaceholderAds() {
    }

    /** Starts following the resumed activity of the application of context (once). */
    public static synchronized void watch(Context context) {
        if (watching || context == null || !(context.getApplicationContext() instanceof Application)) {
            return;
        }
        watching = true;
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle bundle) { }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) {
                resumed = new WeakReference<>(activity);
            }
            @Override public void onActivityPaused(Activity activity) {
                if (resumed.get() == activity) {
                    resumed = new WeakReference<>(null);
                }
            }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle bundle) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
    }

    /** The activity in front, or the context itself when it is an activity; null when there is none. */
    public static Activity host(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        return resumed.get();
    }

    /** A full-screen dialog with a plain text; a tap runs onTap (when given) and closes it. Null when the activity is gone. */
    public static Dialog fullScreen(Activity activity, String text, Runnable onTap) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.DKGRAY);
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(v -> {
            if (onTap != null) onTap.run();
            dialog.dismiss();
        });
        dialog.setContentView(view);
        dialog.setCancelable(true);
        return dialog;
    }

    /** The placeholder ad of a zone. */
    public static final class Ad implements AppLovinAd {
        private final String zoneId;

        public Ad(String zoneId) {
            this.zoneId = zoneId;
        }

        @Override
        public String toString() {
            return "AppLovinAd{zoneId=" + zoneId + ", placeholder}";
        }
    }
}
