/*
 * Base for dialog fragments that use view binding. onCreateView finds the concrete VB type from
 * the subclass's generic superclass, calls its static inflate(LayoutInflater, ViewGroup, boolean)
 * by reflection and stores the result in binding. Subclasses set up views in initViews, called
 * from onViewCreated, and can free resources in releaseResources after the view is destroyed.
 */
package com.lanrero.easyfun.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

abstract class BaseDialogFragment<VB : ViewBinding> : DialogFragment() {
    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: VB
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // 通过反射调用泛型参数VB的静态inflate方法
        val type = this.javaClass.genericSuperclass as ParameterizedType
        // This works only when the runtime class directly extends this base with a concrete
        // binding class as its type argument.
        val clazz: Class<VB> = type.actualTypeArguments[0] as Class<VB>
        val method = clazz.getMethod(
            "inflate",
            LayoutInflater::class.java,
            ViewGroup::class.java,
            java.lang.Boolean.TYPE
        )
        // Passing false keeps the root unattached; the fragment manager adds it to container
        // itself.
        binding = method.invoke(null, layoutInflater, container, false) as VB
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view, savedInstanceState)
    }

    abstract fun initViews(view: View, savedInstanceState: Bundle?)

    override fun onDestroyView() {
        super.onDestroyView()
        releaseResources()
    }

    open fun releaseResources() {

    }
}
