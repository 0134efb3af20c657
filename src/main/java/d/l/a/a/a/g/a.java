/*
 * Exposes five static one-line forwards to Dagger and Hilt runtime calls, so callers reach them
 * through short names. None of them keeps state or adds checks of its own.
 */
package d.l.a.a.a.g;

import android.app.Application;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.internal.Preconditions;

/**
 * Dagger and Hilt runtime helpers that the shrinker merged into one class under this short name.
 * Each member calls the library method it was merged from (the one-argument view-model factory
 * calls are those of hilt-android 2.31 to 2.33, which also take the androidx.hilt default
 * factories).
 */
public final class a {

    /**
     * The private constructor leaves the class usable only through its static methods.
     */
    private a() {
    }

    /** The activity's default view-model factory, as a Hilt activity returns it. */
    public static ViewModelProvider.Factory z(ComponentActivity activity) {
        // Delegates directly, so any error from Hilt's factory lookup reaches the caller.
        return DefaultViewModelFactories.getActivityFactory(activity);
    }

    /** The fragment's default view-model factory, as a Hilt fragment returns it. */
    public static ViewModelProvider.Factory B(Fragment fragment) {
        return DefaultViewModelFactories.getFragmentFactory(fragment);
    }

    /** Throws IllegalStateException with the message when the condition is false. */
    public static void q(boolean expression, String message) {
        // Uses Hilt's Preconditions, while n below uses Dagger's, which come from a different
        // package.
        dagger.hilt.internal.Preconditions.checkState(expression, message);
    }

    /** Throws NullPointerException with the message when the value is null; returns the value. */
    public static <T> T n(T reference, String message) {
        return Preconditions.checkNotNull(reference, message);
    }

    /** The Application held by the application-context module. */
    public static Application P(ApplicationContextModule module) {
        return ApplicationContextModule_ProvideApplicationFactory.provideApplication(module);
    }
}
