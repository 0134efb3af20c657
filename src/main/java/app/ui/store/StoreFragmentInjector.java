/*
 * Lets a generated component fill the dependencies of a StoreFragment.
 */
package app.ui.store;

import com.lanrero.easyfun.view.store.StoreFragment;

public interface StoreFragmentInjector {
    void inject(StoreFragment storeFragment);
}
