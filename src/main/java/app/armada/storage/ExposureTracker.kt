/*
 * Measures how much of an ad's view is on screen and not covered by other views, and logs an event
 * through the SDK's event tracker whenever that changes. setAdView keeps a weak reference to the
 * view and posts an ExposureCheck to it. Each check collects overlapping views, recomputes
 * visibility and the uncovered percentage, and writes them into the tracker's shared fields. It
 * calls report when either value changed, then reposts itself a second later. The loop ends once
 * the view is garbage-collected or tracking is turned off by passing null.
 */
package app.armada.storage

import android.content.BroadcastReceiver
import android.graphics.Rect
import android.graphics.Region
import android.graphics.RegionIterator
import android.view.View
import android.view.ViewGroup
import com.gardavio.android.armada.sdk.ArmadaManager
import ad.view.ImpressionAdBase
import app.di.Strings
import java.lang.ref.WeakReference
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ExposureTracker(ad: ImpressionAdBase) {
    val slotId: Int = ad.adConfig.id
    val requestId: Int = ad.slotId
    val signature: String

    private var tag: String? = null
    private var obscuredCount = 0
    private var zeroPercentCount = 0
    private var lastCheckTime: Long = 0
    private var invisibleCount = 0
    private var visibleDuration: Long = 0
    var visible = true
    @JvmField var obscured = false

    private var visiblePercent = 100
    var elements = ArrayList<ViewBounds>()
    private var view: WeakReference<View>? = null
    private var tracking = false

    init {
        val adId = ad.adId
        if (adId != null)
            tag = adId

        // When the ad has no id, tag stays null and its text form goes into the digest. The
        // current time in the input makes two trackers for the same slot get different signatures.
        signature = DeviceInfo.hexDigest("$slotId${Strings.decode("")}$tag ${TimeProvider.now()}".toByteArray())
    }

    /** Follows the ad's view: checks it now and then each second while it is shown. */
    fun setAdView(adView: View?) {
        // The weak reference keeps the tracker from holding the view alive. The first check runs
        // on the view's UI thread, and resetting lastCheckTime keeps time from before tracking out
        // of the total.
        view = adView?.let { WeakReference(it) }
        tracking = adView != null
        lastCheckTime = TimeProvider.now()
        adView?.post(ExposureCheck(adView, this))
    }

    fun updateElapsed() {
        // The check calls this before it stores the new visibility, so each interval is credited
        // by the state seen at the previous check.
        if (visible && !obscured && visiblePercent > 0) {
            visibleDuration += TimeProvider.now() - lastCheckTime
        }
        lastCheckTime = TimeProvider.now()
    }

    fun report() {
        // These counters are bumped on every report call, even when no event tracker exists and
        // nothing is logged.
        if (view?.get() == null || !visible)
            ++invisibleCount
        if (obscured)
            ++obscuredCount
        if (visible && visiblePercent == 0)
            ++zeroPercentCount

        val tracker = ArmadaManager.eventTracker ?: return

        tracker.logAdEvent(Strings.decode(""), HashMap<String, Any>().apply {
            put(Strings.decode(""), signature)
            put(Strings.decode(""), slotId)
            put(Strings.decode(""), requestId)
            tag?.let { put(Strings.decode(""), it) }
            put(Strings.decode(""), visiblePercent)
            put(Strings.decode(""), !visible)
            put(Strings.decode(""), obscured)
            put(Strings.decode(""), elements.isNotEmpty())

            val viewData = JSONArray()
            for (vb in elements) {
                val json = JSONObject()
                try {
                    // A JSONException leaves a partly filled object, which is still appended to
                    // the array.
                    json.put(Strings.decode(""), vb.className)
                    json.put(Strings.decode(""), vb.pxToDp(vb.screenX))
                    json.put(Strings.decode(""), vb.pxToDp(vb.screenY))
                    json.put(Strings.decode(""), vb.pxToDp(vb.width))
                    json.put(Strings.decode(""), vb.pxToDp(vb.height))
                } catch (ignored: JSONException) {
                    ignored.printStackTrace()
                }
                viewData.put(json)
            }
            put(Strings.decode(""), viewData.toString())
        })
    }

    private class ExposureCheck(view: View, private val tracker: ExposureTracker) : Runnable {
        private val viewRef: WeakReference<View> = WeakReference(view)

        override fun run() {
            // Returning without reposting ends the once-a-second loop.
            val view = viewRef.get() ?: return
            if (!tracker.tracking) return

            // Collect visible views into a list
            val elements = ArrayList<ViewBounds>()
            val parent = view.parent
            if (parent is ViewGroup)
                // Without a ViewGroup parent the list stays empty, so the percentage comes only
                // from the on-screen clipping of the view.
                DeviceInfo.collectVisibleViews(view, parent, elements)

            // Keep the collected views that overlap the target view
            val locationInWindow = IntArray(2)
            view.getLocationOnScreen(locationInWindow)
            val tag: String = view::class.java.name
            val x = locationInWindow[0]
            val y = locationInWindow[1]
            val w = view.width
            val h = view.height
            val visibleElements = ArrayList<ViewBounds>()
            for (el in elements) {
                val rect1 = Rect(el.screenX, el.screenY, el.screenX + el.width, el.screenY + el.height)
                val rect2 = Rect(x, y, x + w, y + h)
                // intersect shrinks rect1 to the overlap, and the overlap must be more than 1 px
                // each way; an element sharing a 1 px strip is ignored.
                if (rect1.intersect(rect2) && rect1.height() > 1 && rect1.width() > 1)
                    visibleElements.add(el)
            }

            var err = false

            // Check if view is visible
            val visible = DeviceInfo.isViewVisible(view)
            tracker.updateElapsed()
            if (tracker.visible != visible) {
                err = true
                tracker.visible = visible
            }

            // Check how much of the view is visible onscreen
            var percent = 0
            val rect = Rect()
            // If no part of the view is on screen, percent stays 0.
            if (view.getGlobalVisibleRect(rect)) {
                val coveredAreas = ArrayList<Rect>()
                visibleElements.forEach { top ->
                    val rect2 = Rect(rect)
                    if (rect2.intersect(top.screenX, top.screenY, top.screenX + top.width, top.screenY + top.height))
                        coveredAreas.add(rect2)
                }
                // The covered pieces are merged into disjoint rectangles, so a spot under several
                // covers counts once; any pairwise overlap left is subtracted below.
                val coveredRegion = Region()
                coveredAreas.forEach { coveredRegion.op(it, Region.Op.UNION) }
                coveredAreas.clear()
                val regionIterator = RegionIterator(coveredRegion)
                val piece = Rect()
                while (regionIterator.next(piece)) coveredAreas.add(Rect(piece))
                val overlaids = ArrayList<Rect>()
                for (i in 0 until (coveredAreas.size - 1)) {
                    for (j in (i + 1) until coveredAreas.size) {
                        val inter = Rect(coveredAreas[i])
                        if (inter.intersect(Rect(coveredAreas[j])))
                            overlaids.add(inter)
                    }
                }
                var coveredArea = 0
                coveredAreas.forEach { a -> coveredArea += (a.right - a.left) * (a.bottom - a.top) }
                overlaids.forEach { a -> coveredArea -= (a.right - a.left) * (a.bottom - a.top) }
                val totalArea = (rect.right - rect.left) * (rect.bottom - rect.top)
                // Dividing by the full view size counts clipped-off parts as hidden. For example,
                // a 200x100 view fully on screen (20000) with one 50x100 cover (5000) gives
                // (20000-5000)*100/20000 = 75. If only half is on screen and nothing covers it,
                // the result is 50.
                percent = (totalArea - coveredArea) * 100 / (view.width * view.height)
            }
            // Changes of one point are ignored. For example, 75 to 76 keeps 75, while 75 to 77
            // stores 77 and triggers a report.
            if (Math.abs(percent - tracker.visiblePercent) > 1) {
                err = true
                tracker.visiblePercent = percent
            }
            // The overlapping views are replaced on every check, not only when a report is sent.
            tracker.elements = ArrayList(visibleElements)

            // Report overall visibility
            if (err)
                tracker.report()

            // Check again in 1 second
            view.postDelayed(ExposureCheck(view, tracker), 1000)
        }
    }

    companion object {
        @JvmField val instances = ArrayList<ExposureTracker>()
        private var receiver: BroadcastReceiver? = null
    }
}
