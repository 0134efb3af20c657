/*
 * Base for WKBaseFragment subclasses that use view binding. It inflates VB by reflection the same
 * way the dialog base does: the first type argument of the direct generic superclass supplies a
 * static inflate method. After the view exists, initData runs before initViews, so views can be
 * filled from data loaded first. onDestroyView then calls onDestroyCleanup, which is empty here
 * and can be overridden.
 */
package com.lanrero.easyfun.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.annotation.InheritedMarker
import com.dorvitec.business.base.WKBaseFragment
import java.lang.reflect.ParameterizedType

@InheritedMarker
abstract class BaseFragment<VB : ViewBinding> : WKBaseFragment() {

    /**
     * Valid only from onCreateView onward; earlier access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: VB

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // 通过反射调用泛型参数VB的静态inflate方法
        val type = this.javaClass.genericSuperclass as ParameterizedType
        val clazz: Class<VB> = type.actualTypeArguments[0] as Class<VB>
        val method = clazz.getMethod(
            "inflate",
            LayoutInflater::class.java,
            ViewGroup::class.java,
            java.lang.Boolean.TYPE
        )
        // Passing false leaves the root unattached; the fragment adds it to container.
        binding = method.invoke(null, layoutInflater, container, false) as VB
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: data is prepared before initViews reads it.
        initData()
        initViews(view, savedInstanceState)
    }

    abstract fun initData()
    abstract fun initViews(view: View, savedInstanceState: Bundle?)

    override fun onDestroyView() {
        super.onDestroyView()
        // This runs after super.onDestroyView, so the view hierarchy is already being torn down
        // when cleanup runs.
        onDestroyCleanup()
    }

    override fun onDestroyCleanup() {
    }

}
