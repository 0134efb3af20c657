package app.ui.store;

import com.lanrero.easyfun.view.store.StoreFragment;

/**
 * Runs StoreFragment.checkNetworkState on the held fragment, always passing true.
 */
public final class StoreRefreshTask implements Runnable {
    public final StoreFragment fragment;
    public StoreRefreshTask(StoreFragment storeFragment) {
        this.fragment = storeFragment;
    }

    @Override
    public final void run() {
        this.fragment.checkNetworkState(true);
    }
}
