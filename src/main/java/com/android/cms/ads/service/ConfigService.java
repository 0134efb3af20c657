/*
 * Runs as an Android service that handles two kinds of start intent, chosen by the
 * "KEY_SERVICE_TYPE" extra. Type 0 starts a background config fetch when the saved last-pull time
 * is at least four hours old, then requests location. Type 1 handles a native-ad click: it fires
 * each tracking URL, notifies any registered video listener, opens the click-through target and
 * stops the service. shouldPullConfig is checked both by the static starter and again inside
 * onStartCommand. onCreate builds the config manager before any start command is handled.
 */
package com.android.cms.ads.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.cms.ads.activity.WebPageActivity;
import com.safedk.android.utils.Logger;

import app.ads.config.ConfigFetchTask;
import app.ads.listener.VideoListeners;
import ads.vast.AdConfig3;
import ads.vast.LocationTracker;
import ads.vast.NativeAdRegistry;
import ads.vast.PrefsHolder;
import ads.vast.RetryingRequestSender;

import java.lang.ref.WeakReference;

public class ConfigService extends Service {
    public AdConfig3 configManager;

    // Config is pulled again at most every 4 hours
    public static boolean shouldPullConfig(Context ctx) {
        // Reads the saved time from preferences, where a missing value defaults to 0, so the first
        // check always reports a pull as due. The window is 4*60*60*1000 = 14,400,000 ms. Math.abs
        // also treats a saved time that lies 4 hours or more in the future as due.
        SharedPreferences prefs = new PrefsHolder(ctx).prefs;
        long savedTime = prefs.getLong("KEY_LONG_LAST_PULL_CONFIGTIME", 0);
        return Math.abs(System.currentTimeMillis() - savedTime) >= 4 * 60 * 60 * 1000;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        // A missing type extra reads as 0, so an intent without it takes the config path.
        switch(intent.getIntExtra("KEY_SERVICE_TYPE", 0)) {
            case 0:
                if (shouldPullConfig(this)) {
                    // The fetch runs on its own thread because onStartCommand is called on the
                    // main thread.
                    new Thread(new ConfigFetchTask(this)).start();
                }

                // Location is requested on every type-0 start, even when no pull is due.
                LocationTracker locTracker = new LocationTracker(this);
                locTracker.requestLocation();
                break;
            case 1:
                // Defaults to -1 when absent; it is only used as the key for the listener registry
                // lookup.
                int notificationId = intent.getIntExtra("KEY_NOTIFICATION_ID", -1);
                // Each tracking URL is sent with no callbacks, so results are not observed here.
                for (String url : intent.getStringArrayListExtra("KEY_NATIVE_TRACKING")) {
                    RetryingRequestSender.sendWithCallback(url, null, null);
                }
                String clickUrl = intent.getStringExtra("KEY_NATIVE_CLICKTHROUGH");
                if (!TextUtils.isEmpty(clickUrl)) {
                    Intent openIntent = null;
                    boolean isDeeplink = intent.getBooleanExtra("KEY_NATIVE_DEEPLINK", false);
                    // A deeplink opens the URL through ACTION_VIEW; NEW_TASK is required because
                    // the activity is started from a Service context.
                    if (isDeeplink) {
                       openIntent = new Intent(Intent.ACTION_VIEW);
                       openIntent.setData(Uri.parse(clickUrl));
                       openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else {
                        // A non-deeplink URL opens in the in-app web page activity.
                        openIntent = WebPageActivity.createIntent(this, clickUrl, "", null);
                    }
                    // The registry holds weak references, so both the entry and its referent may
                    // be gone; either case skips the callback.
                    WeakReference<VideoListeners.Listener> vlRef = NativeAdRegistry.listenerRefs.get(notificationId);
                    VideoListeners.Listener vl = vlRef != null ? vlRef.get() : null;
                    if (vl != null) {
                        vl.onVideoEnded();
                    }
                    // Launch failures are swallowed so that stopSelf still runs.
                    try {
                        startActivitySafely(this,openIntent);
                    } catch (Exception e) {
                    }
                    // The service stops itself only on this path, when a click URL was present.
                    stopSelf();
                }
                break;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.configManager = new AdConfig3(this);
    }

    /**
     * Starts the service for type 0 only when a pull is due, and swallows any exception from
     * startService so callers never fail.
     */
    public static void startConfigService(Context ctx) {
        if (shouldPullConfig(ctx)) {
            try {
                Intent intent = new Intent(ctx, ConfigService.class);
                intent.putExtra("KEY_SERVICE_TYPE", 0);
                ctx.startService(intent);
            } catch (Exception ignored) {}
        }
    }

    /**
     * The log call runs before the null check; a null intent is then ignored.
     */
    public static void startActivitySafely(Service service, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Service;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        service.startActivity(intent);
    }
}
