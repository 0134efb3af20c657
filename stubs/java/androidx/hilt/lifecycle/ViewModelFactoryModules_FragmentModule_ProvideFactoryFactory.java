// Stand-in for androidx.hilt.lifecycle.ViewModelFactoryModules_FragmentModule_ProvideFactoryFactory
// (androidx.hilt:hilt-lifecycle-viewmodel 1.0.0-alpha03), which no registry here serves: the
// fragment's default view-model factory over the assisted factories.
package androidx.hilt.lifecycle;

import android.app.Application;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.Map;

import javax.inject.Provider;

/**
 * Unlike the Dagger-generated factory, only static provideFactory exists here; no get or create.
 */
public final class ViewModelFactoryModules_FragmentModule_ProvideFactoryFactory {

    private ViewModelFactoryModules_FragmentModule_ProvideFactoryFactory() {
    }

    /** The fragment's arguments are the default arguments. */
    public static ViewModelProvider.Factory provideFactory(
            Fragment fragment,
            Application application,
            Map<String, Provider<ViewModelAssistedFactory<? extends ViewModel>>> viewModelFactories) {
        return new HiltViewModelFactory(application, fragment, fragment.getArguments(), viewModelFactories);
    }
}
