/*
 * Lets a generated component fill the dependencies of a FavoriteFragment.
 */
package app.ui.favorite;

import com.lanrero.easyfun.view.favorite.FavoriteFragment;

public interface FavoriteFragmentInjector {
    void inject(FavoriteFragment favoriteFragment);
}
