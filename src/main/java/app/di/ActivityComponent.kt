/*
 * Activity-scope Hilt component that satisfies every interface it extends by forwarding to an
 * abstract member, leaving the real work to a concrete subclass. A base activity calls
 * inject(this); the overload matching that activity's class routes to its injectXxxActivity
 * member. View-model factory lookups route to a() and fragment-builder lookups to f(). No state is
 * held here.
 */
package app.di

import app.game.webview.GameWebViewInjector
import app.ui.ExitActivityInjector
import app.ui.MainActivityInjector
import app.ui.SplashActivityInjector
import com.lanrero.easyfun.view.ExitActivity
import com.lanrero.easyfun.view.MainActivity
import com.lanrero.easyfun.view.SplashActivity
import com.lanrero.easyfun.view.game.GameWebViewActivity
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponent

/**
 * One per activity. The activity bases (Base*Activity) cast it to their *Injector in onCreate;
 * DefaultViewModelFactories asks it for a(), FragmentComponentManager for the fragment builder f().
 */
abstract class ActivityComponent : dagger.hilt.android.components.ActivityComponent, GeneratedComponent,
    DefaultViewModelFactories.ActivityEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint,
    ExitActivityInjector, MainActivityInjector, SplashActivityInjector, GameWebViewInjector {

    abstract fun a(): DefaultViewModelFactories.InternalFactoryFactory

    abstract fun injectExitActivity(activity: ExitActivity)

    abstract fun injectMainActivity(activity: MainActivity)

    abstract fun injectSplashActivity(activity: SplashActivity)

    abstract fun injectGameWebViewActivity(activity: GameWebViewActivity)

    abstract fun f(): FragmentComponentBuilder

    override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory = a()

    override fun fragmentComponentBuilder(): FragmentComponentBuilder = f()

    /**
     * The inject overloads differ only in parameter type. Adding an activity therefore needs a new
     * injector interface in the supertype list, an abstract injectXxx member and a forwarding
     * override like these.
     */
    override fun inject(exitActivity: ExitActivity) = injectExitActivity(exitActivity)

    override fun inject(mainActivity: MainActivity) = injectMainActivity(mainActivity)

    override fun inject(splashActivity: SplashActivity) = injectSplashActivity(splashActivity)

    override fun inject(gameWebViewActivity: GameWebViewActivity) = injectGameWebViewActivity(gameWebViewActivity)
}
