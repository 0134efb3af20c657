/*
 * Static helpers used across the app, plus three shared static fields. Each helper takes what it
 * needs as arguments and keeps no state. gson, placementTimeMap and appMonitor are plain public
 * statics that start null and are set by other code.
 */
package ads.vast;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Process;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.google.gson.Gson;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Static helpers shared across the app: observing a LiveData for a lifecycle owner, opening a
 * page in the browser, the process name, the USB state and a few shared holders.
 */
public final class LiveDataObserverUtils {

    /** One Gson shared by the sampling uploader, created on first use. */
    public static Gson gson;

    /** Time of the last ad request per placement id, filled by the ad requests. */
    public static ConcurrentHashMap<String, Long> placementTimeMap;

    /** The install monitor that WebPageActivity hands app records to; null until one is set. */
    public static AppMonitor appMonitor;

    private LiveDataObserverUtils() {
    }

    /**
     * Hands each value of liveData to block while owner is at least started; the observer goes
     * away with the owner.
     */
    public static <T> void observe(LifecycleOwner owner, LiveData<T> liveData, final Function1<? super T, Unit> block) {
        // The anonymous Observer adapts the Kotlin function to LiveData. LiveData removes it when
        // the owner is destroyed, so it never needs removing by hand. The Unit that block returns
        // is discarded.
        liveData.observe(owner, new Observer<T>() {
            @Override
            public void onChanged(T value) {
                block.invoke(value);
            }
        });
    }

    /**
     * Opens url in the browser (ACTION_VIEW). From a context that is not an activity the page
     * opens in a new task.
     */
    public static void openUrl(String url, Context context) {
        // Uri.parse does not validate the string. startActivity throws ActivityNotFoundException
        // when no app can handle the URI.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a non-activity context requires NEW_TASK, or startActivity
        // throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Name of the current process (Application.getProcessName on API 28 and up, otherwise the
     * running-process entry with this pid); null when it cannot be found.
     */
    public static String getProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= 28) {
            // On API 28 and up the static call needs no context, so a null context is accepted
            // there.
            return Application.getProcessName();
        }
        if (context == null) return null;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return null;
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) return null;
        // Matching by pid picks this process out of all the app's running process entries.
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) return info.processName;
        }
        return null;
    }

    /**
     * True when the device is powered over USB, read from the sticky battery broadcast.
     */
    public static boolean isUsbConnected(Context context) {
        // A null receiver returns the last sticky battery intent without registering anything, so
        // there is nothing to unregister later.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) return false;
        // A missing extra reads as -1, and AC or wireless power compare unequal, so both cases
        // give false.
        return battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) == BatteryManager.BATTERY_PLUGGED_USB;
    }

    /**
     * Adds the on-screen bounds of every visible view drawn over view (its later siblings, then
     * those of each ancestor) to rects (ExposureChecker); same walk as DeviceInfo.collectVisibleViews.
     */
    public static void collectCoveringRects(android.view.View view, android.view.ViewGroup parent,
                                            java.util.ArrayList<ads.visibility.ScreenRect> rects) {
        // Bounds are gathered first and then copied field by field into ScreenRects. rects is
        // appended to and never cleared here.
        java.util.ArrayList<app.armada.storage.ViewBounds> bounds = new java.util.ArrayList<>();
        app.armada.storage.DeviceInfo.INSTANCE.collectVisibleViews(view, parent, bounds);
        for (app.armada.storage.ViewBounds b : bounds) {
            ads.visibility.ScreenRect r = new ads.visibility.ScreenRect();
            r.x = b.screenX;
            r.y = b.screenY;
            r.width = b.width;
            r.height = b.height;
            rects.add(r);
        }
    }

    /** True when view is attached, shown and not fully transparent (DeviceInfo.isViewVisible). */
    public static boolean isViewShown(android.view.View view) {
        return app.armada.storage.DeviceInfo.INSTANCE.isViewVisible(view);
    }
}
