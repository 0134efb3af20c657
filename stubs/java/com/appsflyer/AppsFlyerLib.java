// Stand-in for the AppsFlyer SDK 5.x entry point (com.appsflyer.AppsFlyerLib of
// com.appsflyer:af-android-sdk), which no registry serves. Only the members the project calls.
// Nothing is sent to AppsFlyer's servers: settings and the install id are kept on the device,
// events and sessions are written to the Android log, and since no attribution server answers,
// starting to track reports a conversion-data failure to the registered listener, as the SDK does
// when its request fails.
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.security.SecureRandom;
import java.util.Map;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static final String PREFS = "appsflyer-data";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private boolean debugLog;
    private boolean collectImei = true;
    private boolean collectAndroidId = true;
    private String customerUserId;
    private String devKey;
    private AppsFlyerConversionListener conversionListener;

    protected AppsFlyerLib() {}

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void setDebugLog(boolean enabled) {
        debugLog = enabled;
    }

    /**
     * Both flags only show in the init log line in this stub, unlike the real SDK, which uses them
     * to decide which device ids it collects.
     */
    public void setCollectIMEI(boolean collect) {
        collectImei = collect;
    }

    public void setCollectAndroidID(boolean collect) {
        collectAndroidId = collect;
    }

    public void setCustomerUserId(String id) {
        customerUserId = id;
        log("customer user id set: " + id);
    }

    /** Keeps the dev key and the listener that receives the conversion callbacks. */
    public AppsFlyerLib init(String key, AppsFlyerConversionListener listener, Context context) {
        devKey = key;
        conversionListener = listener;
        log("init, dev key " + (key == null || key.isEmpty() ? "missing" : "set")
                + ", imei " + collectImei + ", android id " + collectAndroidId);
        return this;
    }

    /** The install id: created once ("<millis>-<random>", the SDK's form) and kept in preferences. */
    public String getAppsFlyerUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        synchronized (this) {
            String uid = prefs.getString("AF_INSTALLATION", null);
            if (uid == null) {
                long random = new SecureRandom().nextLong() & Long.MAX_VALUE;
                uid = System.currentTimeMillis() + "-" + random;
                prefs.edit().putString("AF_INSTALLATION", uid).apply();
            }
            return uid;
        }
    }

    /**
     * Starts a tracking session. No attribution server is reachable from this build, so the
     * listener given to init is told, on the main thread, that the conversion data failed.
     */
    public void startTracking(Context context) {
        if (devKey == null || devKey.isEmpty()) {
            Log.w(TAG, "startTracking called without a dev key; call init first");
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int launches = prefs.getInt("appsFlyerCount", 0) + 1;
        prefs.edit().putInt("appsFlyerCount", launches).apply();
        log("session start #" + launches + " for " + getAppsFlyerUID(context)
                + (customerUserId != null ? " (cuid " + customerUserId + ")" : ""));
        final AppsFlyerConversionListener listener = conversionListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(
                    () -> listener.onConversionDataFail("attribution server not reachable"));
        }
    }

    public void reportTrackSession(Context context) {
        log("session report for " + getAppsFlyerUID(context));
    }

    /** Records an in-app event in the log; eventValues may be null. */
    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, "event " + eventName + (eventValues == null ? "" : " " + eventValues));
    }

    /** Keeps the push token used for uninstall measurement. */
    public void updateServerUninstallToken(Context context, String token) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("afUninstallToken", token).apply();
        log("uninstall token updated");
    }

    private void log(String msg) {
        if (debugLog) {
            Log.d(TAG, msg);
        }
    }
}
