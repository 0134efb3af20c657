/*
 * Turns a page name into a tracing category name. resolveTypeName first looks in the tracer's
 * explicit pageTypes map, then asks each constant's match in declaration order, and falls back to
 * the given default type. Only fluyt overrides match. It uses a name set loaded once from a
 * string-array resource when the companion is first initialized.
 */
package com.dorvitec.business.func.apptracer

import android.content.res.Resources
import app.ipc.LayoutIds
import app.tracer.AppTracerImpl
import com.dorvitec.business.wwkk

enum class PageType {
    activity,
    secondary_page,
    fragment,
    others,
    fluyt {
        override fun match(pageName: String): Boolean {
            return mFluytPageList.contains(pageName)
        }
    },
    count,
    all_duration,
    btn,
    play;
    internal open fun match(pageName: String): Boolean {
        return false
    }

    companion object {
        /**
         * If the resource is missing, the exception is only printed and the set stays empty, so
         * fluyt matches nothing.
         */
        private var mFluytPageList: HashSet<String> = HashSet()
        init {
            try {
                mFluytPageList.addAll(wwkk.app().resources.getStringArray(LayoutIds.fluyt_activity_list))
            } catch (e: Resources.NotFoundException) {
                e.printStackTrace()
            }
        }


        fun resolveTypeName(pageName: String, type: PageType): String {
            // lazily create the shared tracer instance
            if (wwkk.appTracer == null) {
                // Double-checked locking on AppTracerImpl makes concurrent first callers share one
                // instance.
                var tracer = AppTracerImpl.instance
                if (tracer == null) {
                    synchronized(AppTracerImpl) {
                        tracer = AppTracerImpl.instance
                        if (tracer == null) {
                            tracer = AppTracerImpl()
                            AppTracerImpl.instance = tracer
                        }
                    }
                }
                wwkk.appTracer = tracer
            }
            val mgr = wwkk.appTracer!! as AppTracerImpl
            val pageType = mgr.pageTypes[pageName]
            if (pageType != null) {
                return pageType.name
            }
            // A name found in the fluyt list but absent from pageTypes returns "fluyt". Any other
            // unmapped name returns type.name.
            for (item in PageType.values()) {
                if (item.match(pageName)) {
                    return item.name
                }
            }
            return type.name
        }
    }
}
