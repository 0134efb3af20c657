/*
 * Supplies Epoxy view holders with property delegates that look up a child view by id on first
 * read and then return the cached view. bindView must run before any delegated property is read,
 * because the lookup goes through the lateinit view. A missing id throws IllegalStateException
 * naming both the id and the property.
 */
package com.lanrero.easyfun.epoxy

import android.view.View
import com.airbnb.epoxy.EpoxyHolder
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

// Used to make view holders with many properties less verbose

abstract class KotlinEpoxyHolder : EpoxyHolder() {
    lateinit var view: View

    override fun bindView(itemView: View) {
        this.view = itemView
    }

    fun <V : View> bind(id: Int): ReadOnlyProperty<KotlinEpoxyHolder, V> {
        return LazyViewProperty { thisRef, property ->
            thisRef.view.findViewById<V>(id)
                ?: throw IllegalStateException("View ID $id for '${property.name}' not found.")
        }
    }

    class LazyViewProperty<out V>(
        private val initializer: (KotlinEpoxyHolder, KProperty<*>) -> V
    ) : ReadOnlyProperty<KotlinEpoxyHolder, V> {

        private object UninitializedMarker

        /**
         * The private marker tells "not loaded yet" apart from a loaded value, so the initializer
         * runs only once per delegate.
         */
        private var value: Any? = UninitializedMarker

        override fun getValue(thisRef: KotlinEpoxyHolder, property: KProperty<*>): V {
            if (value == UninitializedMarker) {
                value = initializer(thisRef, property)
            }

            @Suppress("UNCHECKED_CAST")
            return value as V
        }
    }
}
