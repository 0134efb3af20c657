/*
 * Maps a row position straight to the DebugItem constant with the same ordinal, so the list rows
 * must stay in the enum's declaration order.
 */
package app.debug

import android.view.View
import android.widget.AdapterView
import com.dorvitec.business.func.debug.WKBLocalActivity

/**
 * A tap on a row runs the click action of the DebugItem at that position.
 */
class DebugItemClickListener(val activity: WKBLocalActivity) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        WKBLocalActivity.DebugItem.values()[position].clickAction(activity)
    }
}
