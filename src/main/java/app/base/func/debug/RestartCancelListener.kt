/*
 * Provides a stateless click listener shared as a single object; it ignores which button was
 * pressed.
 */
package app.base.func.debug

import android.content.DialogInterface

/**
 * Negative button of the restart dialog: closes the dialog without restarting.
 */
object RestartCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
