/*
 * Lets a generated component fill the dependencies of a MainActivity.
 */
package app.ui;

import com.lanrero.easyfun.view.MainActivity;

public interface MainActivityInjector {
    void inject(MainActivity mainActivity);
}
