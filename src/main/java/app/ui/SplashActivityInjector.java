/*
 * Lets a generated component fill the dependencies of a SplashActivity.
 */
package app.ui;

import com.lanrero.easyfun.view.SplashActivity;

public interface SplashActivityInjector {
    void inject(SplashActivity splashActivity);
}
