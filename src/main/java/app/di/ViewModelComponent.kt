/*
 * View-model-scope component that answers HiltViewModelFactory's map request by forwarding
 * getHiltViewModelMap to the abstract a(). Nothing else is stored or computed here.
 */
package app.di

import androidx.lifecycle.ViewModel
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.internal.GeneratedComponent
import javax.inject.Provider

/**
 * One per view model built through Hilt's own HiltViewModelFactory; a() is its map of view-model
 * providers keyed by class name.
 */
abstract class ViewModelComponent : dagger.hilt.android.components.ViewModelComponent, GeneratedComponent,
    HiltViewModelFactory.ViewModelFactoriesEntryPoint {

    abstract fun a(): Map<String, Provider<ViewModel>>

    override fun getHiltViewModelMap(): Map<String, Provider<ViewModel>> = a()
}
