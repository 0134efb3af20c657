/*
 * Keeps weak references to the activity most recently created and the one most recently resumed,
 * so code reading AdState can reach a live activity without keeping it alive. It acts only after
 * being registered as application lifecycle callbacks. The other callbacks do nothing beyond a
 * Strings.decode call.
 */
package ad.mediation;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.di.Strings;

import java.lang.ref.WeakReference;

// Remembers the most recently created and resumed activities in AdState.
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
	
	@Override
    public void onActivityCreated(Activity activity, Bundle bundle ) {
        Strings.decode( "" );
        // A weak reference lets the activity be collected after it is destroyed, so readers must
        // handle get() returning null; onActivityDestroyed does not clear this field.
        AdState.createdActivity = new WeakReference<>( activity );
    }
	
	@Override
    public void onActivityResumed( Activity activity ) {
        Strings.decode( "" );
        // Overwritten on every resume, so it keeps the last resumed activity even after that
        // activity pauses.
        AdState.resumedActivity = new WeakReference<>( activity );
    }
	
	@Override
    public void onActivityDestroyed( Activity activity ) {
        Strings.decode( "" );
    }

    @Override
    public void onActivityPaused( Activity activity ) {
        Strings.decode( "" );
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle ) {
        Strings.decode( "" );
    }

    @Override
    public void onActivityStarted( Activity activity ) {
        Strings.decode( "" );
    }

    @Override
    public void onActivityStopped( Activity activity ) {
        Strings.decode( "" );
    }
    
}
