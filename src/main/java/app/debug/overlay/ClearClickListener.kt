/*
 * On click, empties every overlay item's log list and posts a ResetTask for that holder to the
 * holder's handler.
 */
package app.debug.overlay

import android.view.View
import app.debug.log.ResetTask
import app.debug.log.LogModule.LogData

class ClearClickListener(val overlay: OverlayManager) : View.OnClickListener {
    override fun onClick(v: View) {
        for (item in overlay.items!!) {
            (item.holder as LogData).apply {
                logs.clear()

                handler.post(ResetTask(this))
            }
        }
    }
}
