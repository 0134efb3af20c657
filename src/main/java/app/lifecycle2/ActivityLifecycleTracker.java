/*
 * Registers itself with the Application for activity lifecycle callbacks and forwards created,
 * started, resumed, paused and stopped events to each listener in its list. It also remembers a
 * key for the activity that most recently resumed, built from the class name and hashCode, and
 * clears that key when the same activity is destroyed. Destroy events are not forwarded to
 * listeners, and save-instance-state events are dropped.
 */
package app.lifecycle2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.LinkedList;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    public static ActivityLifecycleTracker instance;
    /**
     * Iterated with for-each on every callback, so listeners must not be added or removed from
     * inside a callback, or the iteration throws ConcurrentModificationException.
     */
    public final LinkedList<ActivityLifecycleListener> listeners;
    public String currentActivityKey;

    public ActivityLifecycleTracker(Application app) {
        if (app != null) {
            app.unregisterActivityLifecycleCallbacks(this);
            app.registerActivityLifecycleCallbacks(this);
        }
        listeners = new LinkedList<>();
    }

    public final String activityKey(Activity activity) {
        // Example: an activity of class a.Main whose hashCode is 42 gives "a.Main42"; two
        // instances of one class differ only by the hash part.
        return activity.getClass().getName() + activity.hashCode();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        for (ActivityLifecycleListener listener : listeners) {
            listener.onActivityCreated2(activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        String key = activityKey(activity);
        // Only the activity that holds the current key clears it, so destroying a background
        // activity leaves the resumed one's key in place.
        if (key.equals(currentActivityKey)) {
            currentActivityKey = null;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (ActivityLifecycleListener listener : listeners) {
            listener.onActivityPaused2(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The key is updated before listeners run, so a listener reading currentActivityKey during
        // onActivityResumed2 already sees this activity.
        String key = activityKey(activity);
        if (!key.equals(currentActivityKey)) {
            currentActivityKey = key;
        }
        for (ActivityLifecycleListener listener : listeners) {
            listener.onActivityResumed2(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        for (ActivityLifecycleListener listener : listeners) {
            listener.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (ActivityLifecycleListener listener : listeners) {
            listener.onActivityStopped(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    public interface ActivityLifecycleListener {
        void onActivityCreated2(Activity activity);
        void onActivityResumed2(Activity activity);
        void onActivityPaused2(Activity activity);
        void onActivityStopped(Activity activity);
        void onActivityStarted(Activity activity);
    }
}
