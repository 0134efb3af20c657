/*
 * Base activity that sets its content view in onCreate. When the concrete class directly names the
 * binding type, it calls that binding class's static inflate(LayoutInflater) by reflection and
 * shows its root. Otherwise it shows the layoutId of a GameWebViewActivity.
 */
package app.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import app.config.AppState
import com.lanrero.easyfun.view.game.GameWebViewActivity
import java.lang.reflect.ParameterizedType

abstract class BaseBindingWebActivity<VB : ViewBinding> : AppState() {
    /**
     * On the fallback path this is never assigned, so reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: VB
    abstract val layoutId: Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val type = javaClass.genericSuperclass
        if (type is ParameterizedType) {
            val aClass = type.actualTypeArguments[0] as Class<*>
            val method = aClass.getMethod("inflate", LayoutInflater::class.java)
            binding = method.invoke(null, layoutInflater) as VB
            setContentView(binding.root)
        } else {
            // The fallback requires the activity to be a GameWebViewActivity; any other subclass
            // throws ClassCastException here.
            setContentView((this as GameWebViewActivity).layoutId)
        }
    }
}
