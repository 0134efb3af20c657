/*
 * Callback contract for foreground changes. The activity is held weakly, so get() may return null
 * once that activity is gone.
 */
package app.tracer;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Told when the app comes to the foreground (onPageStart) and goes to the background
 * (onPageStop), with the simple class name of the activity that caused it.
 */
public interface PageListener {
    void onPageStart(String pageName, WeakReference<Activity> activity);

    void onPageStop(String pageName, WeakReference<Activity> activity);
}
