/*
 * Retained-scope component that satisfies two Hilt entry-point interfaces by forwarding:
 * activityComponentBuilder goes to b() and getActivityRetainedLifecycle goes to a(). It holds no
 * state of its own, so whatever the two accessors return comes from the concrete subclass. A new
 * entry point here needs its interface in the supertype list, an abstract accessor and a
 * forwarding override.
 */
package app.di

import dagger.hilt.android.ActivityRetainedLifecycle
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint
import dagger.hilt.internal.GeneratedComponent

/**
 * Lives as long as an activity across configuration changes. Hilt's ActivityComponentManager asks
 * it for the activity-component builder, b(); the retained manager asks it for a() when the
 * activity is finished for good.
 */
abstract class ActivityRetainedComponent : dagger.hilt.android.components.ActivityRetainedComponent,
    GeneratedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {

    abstract fun b(): ActivityComponentBuilder

    abstract fun a(): ActivityRetainedLifecycle

    override fun activityComponentBuilder(): ActivityComponentBuilder = b()

    override fun getActivityRetainedLifecycle(): ActivityRetainedLifecycle = a()
}
