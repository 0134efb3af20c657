/*
 * Lets a generated component fill the dependencies of an AboutFragment.
 */
package app.ui.about;

import com.lanrero.easyfun.view.about.AboutFragment;

public interface AboutFragmentInjector {
    void inject(AboutFragment aboutFragment);
}
