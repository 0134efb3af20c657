/*
 * View helpers for visibility and dp-to-pixel conversion, plus a shared cross-fade factory.
 */
package app.livedata

import android.content.res.Resources
import android.view.View
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory

/**
 * Uses the system display density: 16 at density 2.75 gives 44.0, which rounds to 44.
 */
val Int.dpToPx: Int
    get() = Math.round(this.toFloat() * Resources.getSystem().displayMetrics.density)

fun View.toVisible() {
    visibility = View.VISIBLE
}

fun View.toGone() {
    visibility = View.GONE
}

fun View.toVisibleOrGone(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

val crossFadeFactory = DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()
