/*
 * Application-scope root of the component chain. Its only entry point, retainedComponentBuilder,
 * forwards to the abstract b(), so the activity-retained level, and through it the activity and
 * fragment levels, is reached only by way of this object.
 */
package app.di

import com.lanrero.easyfun.App
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint
import dagger.hilt.internal.GeneratedComponent

/**
 * The application component App hands to Hilt (App.generatedComponent()). Hilt's
 * ActivityRetainedComponentManager asks it for the retained-component builder, b().
 */
abstract class SingletonComponent : dagger.hilt.components.SingletonComponent, GeneratedComponent,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint {

    /** Fills App's injected fields; App calls it once in onCreate. */
    abstract fun inject(app: App)

    abstract fun b(): ActivityRetainedComponentBuilder

    override fun retainedComponentBuilder(): ActivityRetainedComponentBuilder = b()
}
