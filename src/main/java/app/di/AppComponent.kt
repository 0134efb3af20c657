/*
 * A hand-wired dependency graph: a singleton-level component holds retained, activity and fragment
 * components as nested inner classes, so each level can read the fields of the levels around it.
 * Shared objects are built lazily, on first request, in volatile slots that start as
 * MemoizedSentinel and are filled under double-checked locking. These are Gson, the database, the
 * network and local sources, the use-case repository, StoreOptions and the IO dispatcher. Control
 * enters through b(), which returns a builder for an ActivityComponentImpl. Its b() yields an
 * activity builder, whose builders in turn produce fragment and ViewModel components. Inject
 * methods copy the resulting objects into activity and fragment fields.
 */
package app.di

import android.app.Activity
import android.app.Application
import androidx.fragment.app.Fragment
import androidx.hilt.lifecycle.ViewModelAssistedFactory
import androidx.hilt.lifecycle.ViewModelFactoryModules_ActivityModule_ProvideFactoryFactory
import androidx.hilt.lifecycle.ViewModelFactoryModules_FragmentModule_ProvideFactoryFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.bridge.JsBridge
import app.data2.GameRepositoryImpl
import app.data2.SignatureRepository
import app.data.net.NetworkModule
import app.util.StringFogExcluded
import app.util.UnusedPlaceholder
import app.ui.recent.LocalGameViewModelFactory
import app.ui.store.StoreOptions
import app.ui.store.StoreViewModelFactory
import com.lanrero.easyfun.App
import com.lanrero.easyfun.data.local.LocalRepository
import com.lanrero.easyfun.data.local.room.database.AppDatabase
import com.lanrero.easyfun.data.remote.RemoteRepository
import com.lanrero.easyfun.dialog.AddShortCutConfirmDialog
import com.lanrero.easyfun.dialog.ExistingDialog
import com.lanrero.easyfun.dialog.NetworkErrorDialog
import com.lanrero.easyfun.dialog.RatingDialog
import com.lanrero.easyfun.epoxy.BannerController
import com.lanrero.easyfun.epoxy.GameDashBoardController
import com.lanrero.easyfun.usecase.GameUseCaseImpl
import com.lanrero.easyfun.view.ExitActivity
import com.lanrero.easyfun.view.MainActivity
import com.lanrero.easyfun.view.SplashActivity
import com.lanrero.easyfun.view.about.AboutFragment
import com.lanrero.easyfun.view.favorite.FavoriteFragment
import com.lanrero.easyfun.view.game.GameWebViewActivity
import com.lanrero.easyfun.view.recent.RecentFragment
import com.lanrero.easyfun.view.store.StoreFragment
import ads.vast.b4
import com.google.gson.Gson
import dagger.hilt.android.ActivityRetainedLifecycle
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.internal.DoubleCheck
import dagger.internal.MapBuilder
import dagger.internal.MemoizedSentinel
import kotlinx.coroutines.Dispatchers
import java.util.Collections
import javax.inject.Provider
import kotlin.coroutines.CoroutineContext

/**
 * appModule is passed to b4 for the Gson, database and local source, appContext supplies the
 * Application, and browserLauncher is passed to b4.f0 when recent and favorite fragments are
 * injected.
 */
class AppComponent(
    private val appModule: StringFogExcluded,
    private val appContext: ApplicationContextModule,
    private val browserLauncher: UnusedPlaceholder

) : SingletonComponent() {

    // Lazily created singletons; a MemoizedSentinel instance marks a slot that is not yet filled.
    @Volatile
    private var gson: Any = MemoizedSentinel()

    /**
     * Holds the NetworkModule built over the shared Gson.
     */
    @Volatile
    private var remoteSource: Any = MemoizedSentinel()

    /**
     * Holds the AppDatabase, filled on the first provideDatabase call.
     */
    @Volatile
    private var database: Any = MemoizedSentinel()

    /**
     * Holds the LocalRepository, built from the Application, database and Gson.
     */
    @Volatile
    private var localSource: Any = MemoizedSentinel()

    /**
     * Despite its name, holds the GameRepositoryImpl given to every GameUseCaseImpl, so all use
     * cases share one repository, a different instance from the one set on App.
     */
    @Volatile
    private var signatureKey: Any = MemoizedSentinel()

    /**
     * Holds Dispatchers.IO once a use case first asks for it.
     */
    @Volatile
    private var coroutineContext: Any = MemoizedSentinel()

    /**
     * Holds the one StoreOptions given to every StoreFragment injected through any activity of
     * this component.
     */
    @Volatile
    private var signatureConfig: Any = MemoizedSentinel()


    /**
     * Each call builds a new GameRepositoryImpl, but its network and local sources come from the
     * shared slots.
     */
    override fun inject(app: App) {
        app.repository = provideRepository()
    }

    /**
     * One instance per ComponentBuilder.build call; it owns its own activityHolder, so the
     * retained lifecycle is shared only by activity components created from it.
     */
    inner class ActivityComponentImpl : ActivityRetainedComponent() {

        /**
         * Returns a fresh builder each time; activity(...) must be called before build(),
         * otherwise the lateinit field throws UninitializedPropertyAccessException.
         */
        override fun b(): ActivityComponentBuilder {
            return ActivityComponentBinding()
        }

        inner class ActivityComponentBinding : ActivityComponentBuilder {

            lateinit var activity: Activity

            override fun activity(activity: Activity): ActivityComponentBuilder {
                this.activity = activity
                return this
            }

            override fun build(): ActivityComponent = ActivityBuilder(activity)

        }

        /**
         * Per-activity component; its three provider fields are created on first use and then
         * reused for this activity only, so every ViewModel factory built for the activity and its
         * fragments shares them.
         */
        inner class ActivityBuilder(val activity: Activity) : ActivityComponent() {

            @Volatile
            var useCaseProvider: Provider<GameUseCaseImpl>? = null

            @Volatile
            var localFactoryProvider: Provider<LocalGameViewModelFactory>? = null

            @Volatile
            var storeFactoryProvider: Provider<StoreViewModelFactory>? = null

            /**
             * Combines the Application, a new ViewModelBinding and the one activity-level factory
             * from activityFactories, passing empty sets in the other two positions; the fragment
             * version fills the last one.
             */
            override fun a(): DefaultViewModelFactories.InternalFactoryFactory {
                val application: Application = d.l.a.a.a.g.a.P(appContext)
                return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
                    application,
                    Collections.emptySet(),
                    ViewModelBinding(),
                    activityFactories(),
                    Collections.emptySet()
                )
            }

            /**
             * Exit, main and splash activities receive nothing from this component.
             */
            override fun injectExitActivity(activity: ExitActivity) {}

            override fun injectMainActivity(activity: MainActivity) {}

            override fun injectSplashActivity(activity: SplashActivity) {}

            /**
             * Each injection builds a new JsBridge from the Application, a fixed name string and
             * the shared Gson instance.
             */
            override fun injectGameWebViewActivity(activity: GameWebViewActivity) {
                val application: Application = d.l.a.a.a.g.a.P(appContext)
                d.l.a.a.a.g.a.n("LanreRo", "Cannot return null from a non-@Nullable @Provides method")
                activity.jsHandler = JsBridge(
                    application,
                    "LanreRo",
                    provideGson()
                )
            }

            override fun f(): FragmentComponentBuilder {
                return FragmentComponentBinding()
            }

            /**
             * Per-fragment component; through assistedFactories it reuses the enclosing activity
             * component's provider fields, so fragments in one activity share them.
             */
            inner class FragmentBinding(val fragment: Fragment) : FragmentComponent() {

                /**
                 * Same as the activity version, except that the last argument holds a
                 * fragment-level factory built from this fragment, the Application and the same
                 * assisted map.
                 */
                override fun a(): DefaultViewModelFactories.InternalFactoryFactory {
                    val application: Application = d.l.a.a.a.g.a.P(appContext)
                    val set = Collections.emptySet<String>()
                    val viewModelBinding = ViewModelBinding()
                    val setOne = activityFactories()
                    val setTwo = Collections.singleton(
                            ViewModelFactoryModules_FragmentModule_ProvideFactoryFactory.provideFactory(
                                fragment,
                                d.l.a.a.a.g.a.P(appContext),
                                assistedFactories()
                            )
                    )
                    return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(application, set, viewModelBinding, setOne, setTwo)
                }

                override fun injectStoreFragment(fragment: StoreFragment) {
                    // Dashboard and banner controllers are new for each fragment; only StoreOptions
                    // is shared across fragments.
                    val controller = GameDashBoardController()
                    d.l.a.a.a.g.a.n(controller, "Cannot return null from a non-@Nullable @Provides method")
                    fragment.controller = controller
                    val bannerController = BannerController()
                    d.l.a.a.a.g.a.n(bannerController, "Cannot return null from a non-@Nullable @Provides method")
                    fragment.bannerController = bannerController
                    // Read the volatile slot, lock on the placeholder object itself, and re-read
                    // inside the lock, so one StoreOptions is created even when fragments inject
                    // concurrently.
                    var config = signatureConfig
                    if (config is MemoizedSentinel) {
                        synchronized(config) {
                            var current = signatureConfig
                            if (current is MemoizedSentinel) {
                                current = StoreOptions()
                                d.l.a.a.a.g.a.n(current, "Cannot return null from a non-@Nullable @Provides method")
                                // DoubleCheck.reentrantCheck throws if the slot already holds a
                                // different object, which would mean that creating the value
                                // re-entered this provider.
                                DoubleCheck.reentrantCheck(signatureConfig, current)
                                signatureConfig = current
                            }
                            config = current
                        }
                    }
                    // The cast holds because the slot only ever receives a StoreOptions once it
                    // leaves the sentinel state.
                    fragment.filter = config as StoreOptions
                }

                /**
                 * Recent and favorite fragments both get their controller from b4.f0 with
                 * browserLauncher, on every injection.
                 */
                override fun injectRecentFragment(fragment: RecentFragment) {
                    fragment.controller = b4.f0(browserLauncher)
                }

                override fun injectFavoriteFragment(fragment: FavoriteFragment) {
                    fragment.controller = b4.f0(browserLauncher)
                }

                /**
                 * These dialogs and the about fragment get nothing injected.
                 */
                override fun injectAddShortCutConfirmDialog(dialog: AddShortCutConfirmDialog) {}

                override fun injectNetworkErrorDialog(dialog: NetworkErrorDialog) {}

                override fun injectAboutFragment(fragment: AboutFragment) {}

                override fun injectRatingDialog(dialog: RatingDialog) {}

                override fun injectExistingDialog(dialog: ExistingDialog) {}

            }

            /**
             * Builder for FragmentBinding; fragment(...) must be called before build(), which
             * reads the lateinit field.
             */
            inner class FragmentComponentBinding : FragmentComponentBuilder {

                lateinit var fragment: Fragment

                override fun fragment(fragment: Fragment): FragmentComponentBuilder {
                    this.fragment = fragment
                    return this
                }

                override fun build(): FragmentComponent = FragmentBinding(fragment)

            }

            /**
             * Provider chosen by index: 0 yields a LocalGameViewModelFactory, 1 a GameUseCaseImpl
             * and 2 a StoreViewModelFactory; any other index throws AssertionError. Factories 0
             * and 2 both wrap the index-1 provider, so every use case they create goes through the
             * same path.
             */
            inner class ViewModelFactoryProvider<T>(private val index: Int) : Provider<T> {
                @Suppress("UNCHECKED_CAST")
                override fun get(): T {
                    when (index) {
                        0 -> {
                            var provider = useCaseProvider
                            if (provider == null) {
                                // The index-1 provider is created lazily and cached in
                                // useCaseProvider, so both factories receive the same Provider
                                // object; each get() on it still builds a new GameUseCaseImpl.
                                provider = ViewModelFactoryProvider(1)
                                useCaseProvider = provider
                            }
                            return LocalGameViewModelFactory(provider) as T
                        }
                        1 -> {
                            val component = this@AppComponent
                            // The repository and dispatcher are read from the outer AppComponent
                            // slots, so all activities share them; only the GameUseCaseImpl
                            // wrapper is new on each call.
                            var repository = component.signatureKey
                            if (repository is MemoizedSentinel) {
                                synchronized(repository) {
                                    var current = component.signatureKey
                                    if (current is MemoizedSentinel) {
                                        current = component.provideRepository()
                                        DoubleCheck.reentrantCheck(component.signatureKey, current)
                                        component.signatureKey = current
                                    }
                                    repository = current
                                }
                            }
                            var context = component.coroutineContext
                            if (context is MemoizedSentinel) {
                                synchronized(context) {
                                    var current = component.coroutineContext
                                    if (current is MemoizedSentinel) {
                                        current = Dispatchers.IO
                                        d.l.a.a.a.g.a.n(current, "Cannot return null from a non-@Nullable @Provides method")
                                        DoubleCheck.reentrantCheck(component.coroutineContext, current)
                                        component.coroutineContext = current
                                    }
                                    context = current
                                }
                            }
                            return GameUseCaseImpl(
                                repository as GameRepositoryImpl,
                                context as CoroutineContext
                            ) as T
                        }
                        2 -> {
                            var provider = useCaseProvider
                            if (provider == null) {
                                provider = ViewModelFactoryProvider(1)
                                useCaseProvider = provider
                            }
                            return StoreViewModelFactory(provider) as T
                        }
                        else -> throw AssertionError(index)
                    }
                }

            }

            /**
             * Builds a one-element set holding the activity-level factory, fed with this activity,
             * the Application and the assisted map.
             */
            private fun activityFactories(): Set<ViewModelProvider.Factory> {
                return Collections.singleton(
                    ViewModelFactoryModules_ActivityModule_ProvideFactoryFactory.provideFactory(
                        activity,
                        d.l.a.a.a.g.a.P(appContext),
                        assistedFactories()
                    )
                )
            }

            @Suppress("UNCHECKED_CAST")
            private fun assistedFactories(): Map<String, Provider<ViewModelAssistedFactory<out ViewModel>>> {
                // Capacity 2 matches the two entries put below.
                val builder = MapBuilder.newMapBuilder<String, Provider<*>>(2)
                var localFactory = localFactoryProvider
                if (localFactory == null) {
                    localFactory = ViewModelFactoryProvider(0)
                    localFactoryProvider = localFactory
                }
                builder.put("com.lanrero.easyfun.view.recent.LocalGameViewModel", localFactory)
                var storeFactory = storeFactoryProvider
                if (storeFactory == null) {
                    storeFactory = ViewModelFactoryProvider(2)
                    storeFactoryProvider = storeFactory
                }
                builder.put("com.lanrero.easyfun.view.store.StoreViewModel", storeFactory)
                // The returned map is read-only.
                val contributions = builder.build()
                return contributions as Map<String, Provider<ViewModelAssistedFactory<out ViewModel>>>
            }

        }

        /**
         * Returns one ActivityRetainedLifecycle per ActivityComponentImpl, created on the first
         * call with the same sentinel-and-lock pattern as the outer slots.
         */
        override fun a(): ActivityRetainedLifecycle {
            var holder = activityHolder
            if (holder is MemoizedSentinel) {
                synchronized(holder) {
                    var current = activityHolder
                    if (current is MemoizedSentinel) {
                        current = ActivityRetainedComponentManager_Lifecycle_Factory.newInstance()
                        DoubleCheck.reentrantCheck(activityHolder, current)
                        activityHolder = current
                    }
                    holder = current
                }
            }
            return holder as ActivityRetainedLifecycle
        }

        /**
         * No ViewModels are bound through this component: a() always returns an empty map.
         */
        inner class ViewModelModule(handle: SavedStateHandle) : ViewModelComponent() {
            override fun a(): Map<String, Provider<ViewModel>> {
                return Collections.emptyMap()
            }
        }

        /**
         * Builder passed into both default factories; savedStateHandle(...) must be called before
         * build().
         */
        inner class ViewModelBinding : ViewModelComponentBuilder {

            lateinit var handle: SavedStateHandle

            override fun savedStateHandle(handle: SavedStateHandle): ViewModelComponentBuilder {
                this.handle = handle
                return this
            }

            override fun build(): ViewModelComponent = ViewModelModule(handle)

        }

        /**
         * Starts as a MemoizedSentinel and is replaced by the lifecycle object on the first call
         * to a().
         */
        @Volatile
        private var activityHolder: Any = MemoizedSentinel()

    }

    /**
     * Each build() gives a new ActivityComponentImpl with its own retained lifecycle slot.
     */
    inner class ComponentBuilder : ActivityRetainedComponentBuilder {

        override fun build(): ActivityRetainedComponent = ActivityComponentImpl()

    }

    override fun b(): ActivityRetainedComponentBuilder {
        return ComponentBuilder()
    }

    /**
     * Builds Gson once through b4.e0 with appModule; later calls return the cached object without
     * locking, because the volatile slot no longer holds the sentinel.
     */
    fun provideGson(): Gson {
        var result = gson
        if (result is MemoizedSentinel) {
            // The lock is taken on the sentinel object that was read, so every thread that saw the
            // slot empty locks the same object, and the re-read inside stops a second creation.
            synchronized(result) {
                var current = gson
                if (current is MemoizedSentinel) {
                    current = b4.e0(appModule)
                    DoubleCheck.reentrantCheck(gson, current)
                    gson = current
                }
                result = current
            }
        }
        return result as Gson
    }

    /**
     * Builds the AppDatabase once, from appModule, the Application and the app's package name.
     */
    fun provideDatabase(): AppDatabase {
        var result = database
        if (result is MemoizedSentinel) {
            synchronized(result) {
                var current = database
                if (current is MemoizedSentinel) {
                    val application: Application = d.l.a.a.a.g.a.P(appContext)
                    val context: Application = d.l.a.a.a.g.a.P(appContext)
                    val packageName = context.packageName
                    d.l.a.a.a.g.a.n(packageName, "Cannot return null from a non-@Nullable @Provides method")
                    current = b4.d0(appModule, application, packageName)
                    DoubleCheck.reentrantCheck(database, current)
                    database = current
                }
                result = current
            }
        }
        return result as AppDatabase
    }

    /**
     * Builds the network source and the local source once each, then wraps them in a new
     * RemoteRepository and GameRepositoryImpl on every call. Creating the local source calls
     * provideDatabase and provideGson, which may lock their own slots while this lock is held.
     */
    fun provideRepository(): GameRepositoryImpl {
        var remote = remoteSource
        if (remote is MemoizedSentinel) {
            synchronized(remote) {
                var current = remoteSource
                if (current is MemoizedSentinel) {
                    current = NetworkModule(provideGson())
                    DoubleCheck.reentrantCheck(remoteSource, current)
                    remoteSource = current
                }
                remote = current
            }
        }
        val asRemote = remote as NetworkModule
        val repositoryRemote = RemoteRepository(asRemote)
        var local = localSource
        if (local is MemoizedSentinel) {
            synchronized(local) {
                var current = localSource
                if (current is MemoizedSentinel) {
                    current = b4.g0(appModule, d.l.a.a.a.g.a.P(appContext), provideDatabase(), provideGson())
                    DoubleCheck.reentrantCheck(localSource, current)
                    localSource = current
                }
                local = current
            }
        }
        val repositoryLocal = local as LocalRepository
        return GameRepositoryImpl(repositoryRemote, repositoryLocal)
    }

}
