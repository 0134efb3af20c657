package app.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import app.config.PushActivity
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

abstract class BaseBindingActivity<VB : ViewBinding> : PushActivity() {
    @Suppress("UNCHECKED_CAST")
    lateinit var binding: VB

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // genericSuperclass is parameterized only when the runtime class directly names the
        // binding type. Otherwise the layout comes from layoutId.
        val type = javaClass.genericSuperclass
        // Inflates the binding through the static inflate(LayoutInflater) of the generic binding type
        if (type is ParameterizedType) {
            val aClass = type.actualTypeArguments[0] as Class<*>
            val method = aClass.getMethod("inflate", LayoutInflater::class.java)
            binding = method.invoke(null, layoutInflater) as VB
            setContentView(binding.root)
        } else {
            setContentView(layoutId)
        }
        // Runs after setContentView in both branches. binding is initialized only in the
        // reflective branch.
        initViews()
    }

    abstract val layoutId: Int

    abstract fun initViews()
}
