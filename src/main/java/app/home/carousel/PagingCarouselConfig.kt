/*
 * Gives an Epoxy Carousel a pager-style snap helper that, whenever it finds a view to snap to,
 * records that view's adapter position in lastSnappedPosition, which stays -1 until the first
 * snap.
 */
package app.home.carousel

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.airbnb.epoxy.Carousel

class PagingCarouselConfig : Carousel.SnapHelperFactory() {

    // Position of the page the carousel last snapped to
    var lastSnappedPosition = -1

    override fun buildSnapHelper(context: Context): SnapHelper {
        return PagerSnapper()
    }

    private inner class PagerSnapper : PagerSnapHelper() {
        /**
         * The snap choice is left entirely to PagerSnapHelper and only observed here. A null
         * result, meaning nothing to snap to, leaves the recorded position as it was. Being an
         * inner class lets it write the outer field.
         */
        override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
            val snapView = super.findSnapView(layoutManager)
            if (snapView != null) {
                val newPosition = layoutManager.getPosition(snapView)
                if (newPosition != lastSnappedPosition) {
                    lastSnappedPosition = newPosition
                }
            }
            return snapView
        }

    }
}
