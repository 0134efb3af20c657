/*
 * Declares the tracker's surface: page and fragment entry points that take a page name plus
 * optional extra values, a PageType-based page event, foreground listeners, and attach, which
 * takes the Application. Implementations are shared through one instance, so all callers see the
 * same current ids.
 */
package app.tracer

import android.app.Application
import androidx.fragment.app.Fragment
import com.dorvitec.business.func.apptracer.PageType

/**
 * Page duration and app session tracking (implemented by AppTracerImpl, held in
 * wwkk.appTracer).
 */
interface PageTracker {
    /** The id of the current page session. */
    val trackerId: String

    fun trackFragment(fragment: Fragment, pageName: String, map: Map<String, Any>?)

    fun enterPage(event: String, type: PageType)

    fun trackPage(event: String, isRealType: Boolean, type: PageType, map: Map<String, Any>?)

    fun setPageName(name: String)

    fun isEnabled(): Boolean

    /** The id of the current app session. */
    fun getPageName(): String

    fun addListener(listener: PageListener)

    fun attach(application: Application)

    fun clear()

    fun trackFragmentVisibility(fragment: Fragment, pageName: String, isVisible: Boolean)
}
