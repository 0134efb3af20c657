/*
 * Works out which page is active, either the resumed activity or its one visible fragment, and
 * reports page load, page end and session events to the tracer. All work runs on a main-looper
 * handler. updateActivePage debounces a page-update message; when that message arrives, the
 * handler resolves the current page, ends the old one and starts the new one. pauseSession flushes
 * a pause event and schedules a session-end message after the tracer's timeout. Page names come
 * from a class-keyed cache, and page start times are keyed by those names.
 */
package app.analytics.tracker

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.tracer2.Tracer
import app.ad.event.EventDispatcher
import app.ad.event.TracerImpl
import app.ad.trace.AdLog
import app.annotation.InheritedMarker
import app.annotation.MarkerAnnotation
import app.annotation.NamedAnnotation
import app.util2.AppUtils
import com.fenreto.buildinfo.Pas
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.HashMap

class PageTracker : DataAnalyzer {

    val logTag: String = "DataAnalyzeImpl"
    /**
     * Message codes that tell the handler's two jobs apart.
     */
    val sessionEndMessage: Int = 96172
    val updatePageMessage: Int = 96173
    /**
     * Cache of resolved page names, filled by both name lookups and never cleared.
     */
    val classNames: HashMap<Class<*>, String> = HashMap()
    /**
     * Wall-clock start per page name. A present key means the page's load was already reported;
     * endPage removes it so the next visit reports again.
     */
    val startTimes: HashMap<String, Long> = HashMap()
    val startElapsedTimes: HashMap<String, Long> = HashMap()
    val analyzer: TracerImpl = TracerImpl.getInstance()
    val handler: Handler
    /**
     * Written by PageLifecycleCallbacks on resume and pause, and held weakly so the tracker does
     * not keep a finished activity alive.
     */
    var resumedActivity: WeakReference<Activity>? = null
    var activePage: WeakReference<Any?>? = null
    var tracking: Boolean = true

    init {
        // The callback returns true for every message, so the handler treats each one as consumed.
        handler = Handler(Looper.getMainLooper()) {
            // Runs once the pause timeout elapses. It flushes the session-end event, restarts
            // session state and clears the tracer's per-session launch flags; the next launch then
            // counts as a resume.
            if (it.what == sessionEndMessage) {
                // Session ended.
                tracking = true
                it.obj as String

                analyzer!!.eventSender.trackError(EventDispatcher.flush(Pas.Event.SESSION_END))
                analyzer!!.sessionState.start()

                val tracer = Tracer.getInstance()!!
                tracer.notification = false
                tracer.pushNotification = false
                tracer.outerPopup = false
                tracer.ongoingNotification = false
                tracer.launchSource = null
                tracer.resumed = true
            } else if (it.what == updatePageMessage) {
                // The activity is read when the message is handled, not when it was posted, so a
                // pause inside the delay window yields null here.
                val activity: Activity? = resumedActivity?.get()
                val subPage = if (activity is FragmentActivity) {
                    findActiveFragment(activity.supportFragmentManager)
                } else null

                val page: Any? = subPage ?: activity // Consider fragments first, then activity.
                val oldPage = activePage?.get()

                AdLog.log(3, logTag, "HandleUpdateActivePage, old: $oldPage, new: $page")

                // Only the first page seen after launchSource is cleared, as the session-end
                // branch does, becomes the launch source.
                if (page != null && Tracer.getInstance()!!.launchSource == null)
                    Tracer.getInstance()!!.launchSource = getPageNameOrEmpty(page.javaClass)

                // When the resumed activity became null, page is null: the old page is still ended
                // and activePage then holds a reference to null.
                if (page != oldPage) {
                    if (oldPage != null) {
                        when (oldPage) {
                            is Activity -> {
                                endPage(getPageNameOrEmpty(oldPage.javaClass), Pas.Page.ACTIVITY)
                            }
                            is Fragment, is android.app.Fragment -> {
                                endPage(getPageNameOrEmpty(oldPage.javaClass), Pas.Page.FULL_SCREEN_FRAGMENT)
                            }
                            else -> {
                                AdLog.log(2, logTag, "Invalid page object $oldPage")
                            }
                        }
                    }

                    if (page != null) {
                        val name = getPageNameOrEmpty(page.javaClass)
                        // Page names are keys, so a second instance of a class whose name is
                        // already started does not report a new load.
                        if (!startTimes.containsKey(name)) {
                            startTimes[name] = System.currentTimeMillis()
                            startElapsedTimes[name] = SystemClock.elapsedRealtime()
                            analyzer!!.trackLoad(name, null, null, null)
                        }
                    }

                    activePage = WeakReference(page)
                }
            }

            true
        }
    }

    /**
     * Depth-first search from rootView for the first view equal to one of the candidates' views.
     * Children are visited from last to first, so the child drawn on top wins when fragments
     * overlap. Returns null when no view in the subtree matches.
     */
    fun findActiveFragment(rootView: View?, visibleFragments: MutableList<Fragment>): Fragment? {
        if (rootView == null) {
            return null
        } else {
            var matched: Fragment? = null
            visibleFragments.forEachIndexed { index, fragment ->
                    if (matched == null && rootView == fragment.getView()) {
                        matched = visibleFragments.get(index)
                    }
                }
            if (matched != null) {
                return matched
            } else if (rootView is ViewGroup) {
                for (i in rootView.childCount - 1 downTo 0) {
                    val child: View = rootView.getChildAt(i)
                    val result: Fragment? = findActiveFragment(child, visibleFragments)
                    if (result != null) {
                        return result
                    }
                }
                return null
            } else {
                return null
            }
        }
    }

    /**
     * Collects candidates from this manager's fragment list. A fragment counts only if it is
     * resumed, is not Glide's request-manager fragment, carries NamedAnnotation (or
     * InheritedMarker without MarkerAnnotation), passes AppUtils.isFragmentVisible, has a true
     * user-visible hint, and has a visible parent if it has one.
     */
    private fun findActiveFragment(fm: FragmentManager): Fragment? {
        val visibleFragments: MutableList<Fragment> = ArrayList()
        fm.getFragments().forEach { fragment ->
                val isParentVisible: Boolean
                val parent = fragment?.getParentFragment()
                if (parent != null) {
                    isParentVisible = (parent.getUserVisibleHint()) && (AppUtils.isFragmentVisible(parent))
                } else {
                    isParentVisible = true
                }

                val isFragmentVisible = if (fragment != null && fragment.isResumed()) {
                    ((
                        if (fragment.javaClass.getName() != "com.bumptech.glide.manager.SupportRequestManagerFragment")
                    ((fragment.javaClass.isAnnotationPresent(NamedAnnotation::class.java)) ||
                            (!fragment.javaClass.isAnnotationPresent(MarkerAnnotation::class.java) &&
                                    fragment.javaClass.isAnnotationPresent(InheritedMarker::class.java)))
                else false)
                            && (AppUtils.isFragmentVisible(fragment))
                            && (fragment.userVisibleHint))
                            && isParentVisible
                } else {
                    false
                }

                if (isFragmentVisible) {
                    visibleFragments.add(fragment)
                    AdLog.log(2, logTag, "Active Fragment View:$fragment")
                }
            }

        // With two or more candidates, the view tree decides, starting from the resumed activity's
        // decor view, which must still be reachable. One candidate is returned directly, and none
        // gives null so the caller falls back to the activity.
        return if (visibleFragments.size >= 2)
            findActiveFragment(resumedActivity!!.get()!!.window.getDecorView().rootView, visibleFragments)
        else if (visibleFragments.size == 1)
            visibleFragments[0]
        else null
    }

    /**
     * Resolution order: cache, then a non-empty NamedAnnotation name, then the last dot segment of
     * the canonical name; for example com.example.ui.HomeActivity gives HomeActivity. An empty
     * annotation name falls through to the class-based alias, and that alias is cached.
     */
    fun getPageName(c: Class<*>): String {
        if (classNames.containsKey(c)) {
            return classNames[c]!!
        } else if (c.isAnnotationPresent(NamedAnnotation::class.java)) {
            val name = c.getAnnotation(NamedAnnotation::class.java).name
            if (name.isNotEmpty()) {
                classNames[c] = name
                return name
            }
        }

        val name = c.canonicalName
        val segments = name.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val alias = if (segments.size > 1) segments[segments.size - 1] else c.canonicalName

        classNames[c] = alias
        return alias
    }

    /**
     * Same lookup as getPageName, except that a null class gives an empty string.
     */
    fun getPageNameOrEmpty(c: Class<*>?): String {
        if (c == null) {
            return ""
        }

        if (classNames.containsKey(c)) {
            return classNames[c]!!
        } else if (c.isAnnotationPresent(NamedAnnotation::class.java)) {
            val name = c.getAnnotation(NamedAnnotation::class.java).name
            if (name.isNotEmpty()) {
                classNames[c] = name
                return name
            }
        }

        val name = c.canonicalName
        val segments = name.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val alias = if (segments.size > 1) segments[segments.size - 1] else c.canonicalName

        classNames[c] = alias
        return alias
    }

    /**
     * The session-end message carries the page name as its obj and fires after the tracer's
     * timeoutMillis; when it runs, the handler resets session state and launch flags.
     */
    fun pauseSession(activity: Activity) {
        getPageName(activity.javaClass)
        analyzer!!.eventSender.trackClose(
            EventDispatcher.flush(Pas.Event.SESSION_PAUSE)
        )

        val endTime = handler.obtainMessage(sessionEndMessage)
        endTime.obj = getPageName(activity.javaClass)
        handler.sendMessageDelayed(endTime, Tracer.getInstance()!!.timeoutMillis)
    }

    /**
     * Nothing is reported unless both start maps hold the name. Only startTimes is cleared; the
     * elapsed entry stays until the next start overwrites it.
     */
    fun endPage(pageName: String, pageType: Pas.Page) {
        if (startTimes.containsKey(pageName) && startElapsedTimes.containsKey(pageName)) {
            analyzer!!.trackReward(pageName, null, null, null)
            analyzer!!.createNode(pageName, startTimes.get(pageName)!!, startElapsedTimes.get(pageName)!!, null, pageType)
            startTimes.remove(pageName)
        }
    }

    /**
     * Debounce: each call replaces any pending update. Resume waits 35 ms and anything else 100
     * ms, so a pause of A followed by a resume of B within 100 ms collapses into one update at B's
     * 35 ms mark. activityOrFragment is only logged.
     */
    fun updateActivePage(activityOrFragment: Any?, reason: String) {
        AdLog.log(5, logTag, "updateActivePage, reason: $reason, data:$activityOrFragment")

        handler.removeMessages(updatePageMessage)
        handler.sendEmptyMessageDelayed(updatePageMessage, if (reason.contains("Resume")) 35L else 100L)
    }
}
