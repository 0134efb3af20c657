/*
 * Fragment-scope component covering four fragments and four dialogs. Each injector or listener
 * interface it extends demands an inject overload, and each overload below forwards to the
 * matching abstract injectXxx member, leaving the actual field filling to a concrete subclass.
 * View-model factory lookups go through getHiltInternalFactoryFactory to a(). Adding a fragment or
 * dialog means adding its interface to the supertype list, declaring an abstract injectXxx member
 * and writing the forwarding override. Dialogs and fragments are treated alike here.
 */
package app.di

import app.ui.about.AboutFragmentInjector
import app.ui.dialog.AddShortCutConfirmListener
import app.ui.dialog.ExistingDialogListener
import app.ui.dialog.NetworkErrorDialogListener
import app.ui.dialog.RatingDialogListener
import app.ui.favorite.FavoriteFragmentInjector
import app.ui.recent.RecentFragmentInjector
import app.ui.store.StoreFragmentInjector
import com.lanrero.easyfun.dialog.AddShortCutConfirmDialog
import com.lanrero.easyfun.dialog.ExistingDialog
import com.lanrero.easyfun.dialog.NetworkErrorDialog
import com.lanrero.easyfun.dialog.RatingDialog
import com.lanrero.easyfun.view.about.AboutFragment
import com.lanrero.easyfun.view.favorite.FavoriteFragment
import com.lanrero.easyfun.view.recent.RecentFragment
import com.lanrero.easyfun.view.store.StoreFragment
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.internal.GeneratedComponent

/**
 * One per fragment or dialog. The Hilt_* bases cast it to their *Injector or *Listener when they
 * attach; DefaultViewModelFactories asks it for a().
 */
abstract class FragmentComponent : dagger.hilt.android.components.FragmentComponent, GeneratedComponent,
    DefaultViewModelFactories.FragmentEntryPoint,
    StoreFragmentInjector, RecentFragmentInjector, FavoriteFragmentInjector, AboutFragmentInjector,
    AddShortCutConfirmListener, NetworkErrorDialogListener, RatingDialogListener, ExistingDialogListener {

    abstract fun a(): DefaultViewModelFactories.InternalFactoryFactory

    abstract fun injectStoreFragment(fragment: StoreFragment)

    abstract fun injectRecentFragment(fragment: RecentFragment)

    abstract fun injectFavoriteFragment(fragment: FavoriteFragment)

    abstract fun injectAddShortCutConfirmDialog(dialog: AddShortCutConfirmDialog)

    abstract fun injectNetworkErrorDialog(dialog: NetworkErrorDialog)

    abstract fun injectAboutFragment(fragment: AboutFragment)

    abstract fun injectRatingDialog(dialog: RatingDialog)

    abstract fun injectExistingDialog(dialog: ExistingDialog)

    override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory = a()

    /**
     * The inject overloads differ only in parameter type, and Kotlin picks one by the argument's
     * declared class. Each call must therefore pass the concrete fragment or dialog type for its
     * own injector to run.
     */
    override fun inject(storeFragment: StoreFragment) = injectStoreFragment(storeFragment)

    override fun inject(recentFragment: RecentFragment) = injectRecentFragment(recentFragment)

    override fun inject(favoriteFragment: FavoriteFragment) = injectFavoriteFragment(favoriteFragment)

    override fun inject(aboutFragment: AboutFragment) = injectAboutFragment(aboutFragment)

    override fun inject(addShortCutConfirmDialog: AddShortCutConfirmDialog) =
        injectAddShortCutConfirmDialog(addShortCutConfirmDialog)

    override fun inject(networkErrorDialog: NetworkErrorDialog) = injectNetworkErrorDialog(networkErrorDialog)

    override fun inject(ratingDialog: RatingDialog) = injectRatingDialog(ratingDialog)

    override fun inject(existingDialog: ExistingDialog) = injectExistingDialog(existingDialog)
}
