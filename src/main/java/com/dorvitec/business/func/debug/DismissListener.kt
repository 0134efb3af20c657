/*
 * Stateless button listener that only closes its dialog, so every dialog can share the one
 * companion instance.
 */
package com.dorvitec.business.func.debug

import android.content.DialogInterface

class DismissListener: DialogInterface.OnClickListener {

    companion object {
        val instance = DismissListener()
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

}
