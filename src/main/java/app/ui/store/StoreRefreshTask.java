package app.ui.store;

import com.lanrero.easyfun.view.store.StoreFragment;

/**
 * Runs StoreFragment.checkNetworkStateOf on the held fragment, always passing true.
 */
public final class StoreRefreshTask implements Runnable {
    public final StoreFragment fragment;
    public StoreRefreshTask(StoreFragment storeFragment) {
        this.fragment = storeFragment;
    }

    @Override
    public final void run() {
        StoreFragment.checkNetworkStateOf(this.fragment, true);
    }
}
