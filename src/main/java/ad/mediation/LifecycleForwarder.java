/*
 * On each pause or resume, builds a description of the activity with the static
 * CrashReporter.buildActivityInfo, passing the owner, and sends it with an event name to the
 * owner's listener through logAdEvent. Other callbacks log nothing.
 */
package ad.mediation;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.di.Strings;

// Reports pause and resume of every activity to the owning CrashReporter's listener.
public final class LifecycleForwarder implements Application.ActivityLifecycleCallbacks {

    /**
     * Set once at construction; getListener() is called again on every event, so the listener is
     * never cached here.
     */
    public final CrashReporter owner;

    public LifecycleForwarder( CrashReporter reporter ) {
        owner = reporter;
    }

    @Override
    public void onActivityPaused( Activity activity ) {
        Strings.decode( "" );
        // Pause and resume make the same call with the same owner and activity; they differ only
        // in the strings decoded for the event name and the info argument.
        owner.getListener().logAdEvent( Strings.decode( "" ), CrashReporter.buildActivityInfo( owner, activity, Strings.decode( "" ) ) );
    }

    @Override
    public void onActivityCreated( Activity activity, Bundle bundle ) {
        Strings.decode( "" );
    }

    @Override
    public void onActivityResumed( Activity activity ) {
        Strings.decode( "" );
        owner.getListener().logAdEvent( Strings.decode( "" ), CrashReporter.buildActivityInfo( owner, activity, Strings.decode( "" ) ) );
    }

    @Override
    public void onActivityDestroyed( Activity activity ) {
        Strings.decode( "" );
    }

    @Override
    public void onActivitySaveInstanceState( Activity activity, Bundle bundle ) {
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
