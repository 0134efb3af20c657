/*
 * Lets a generated component fill the dependencies of a GameWebViewActivity.
 */
package app.game.webview;

import com.lanrero.easyfun.view.game.GameWebViewActivity;

public interface GameWebViewInjector {
    void inject(GameWebViewActivity gameWebViewActivity);
}
