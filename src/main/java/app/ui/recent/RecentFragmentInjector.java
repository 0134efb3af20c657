/*
 * Lets a generated component fill the dependencies of a RecentFragment.
 */
package app.ui.recent;

import com.lanrero.easyfun.view.recent.RecentFragment;

public interface RecentFragmentInjector {
    void inject(RecentFragment recentFragment);
}
