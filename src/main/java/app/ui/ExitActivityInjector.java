/*
 * Lets a generated component fill the dependencies of an ExitActivity.
 */
package app.ui;

import com.lanrero.easyfun.view.ExitActivity;

public interface ExitActivityInjector {
    void inject(ExitActivity exitActivity);
}
