/*
 * Uses the same position-to-enum mapping as the tap listener, so the rows must likewise follow
 * DebugItem's declaration order.
 */
package app.debug

import android.view.View
import android.widget.AdapterView
import com.dorvitec.business.func.debug.WKBLocalActivity

/**
 * A long press on a row runs the long-click action (copy the info) of the DebugItem at that
 * position and consumes the press.
 */
class DebugItemLongClickListener(val activity: WKBLocalActivity) : AdapterView.OnItemLongClickListener {
    override fun onItemLongClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long): Boolean {
        WKBLocalActivity.DebugItem.values()[position].longClickAction(activity)
        // Returning true stops the platform from also delivering a normal click for this press.
        return true
    }
}
