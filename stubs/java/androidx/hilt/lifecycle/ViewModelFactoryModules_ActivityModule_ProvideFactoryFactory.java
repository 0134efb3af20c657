// Stand-in for androidx.hilt.lifecycle.ViewModelFactoryModules_ActivityModule_ProvideFactoryFactory
// (androidx.hilt:hilt-lifecycle-viewmodel 1.0.0-alpha03), which no registry here serves: the
// activity's default view-model factory over the assisted factories.
package androidx.hilt.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.Map;

import javax.inject.Provider;

/**
 * Unlike a Dagger-generated factory, this stub has no instances, get or create; only the static
 * provideFactory exists.
 */
public final class ViewModelFactoryModules_ActivityModule_ProvideFactoryFactory {

    private ViewModelFactoryModules_ActivityModule_ProvideFactoryFactory() {
    }

    /** The activity is a ComponentActivity, as every Hilt activity is; its intent extras are the default arguments. */
    public static ViewModelProvider.Factory provideFactory(
            Activity activity,
            Application application,
            Map<String, Provider<ViewModelAssistedFactory<? extends ViewModel>>> viewModelFactories) {
        Bundle defaultArgs = activity.getIntent() != null ? activity.getIntent().getExtras() : null;
        return new HiltViewModelFactory(application, (ComponentActivity) activity, defaultArgs, viewModelFactories);
    }
}
