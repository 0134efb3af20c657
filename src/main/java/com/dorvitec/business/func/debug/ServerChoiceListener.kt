/*
 * Writes the tapped row index into a shared IntRef, which ServerPositiveListener later reads to
 * pick the region.
 */
package com.dorvitec.business.func.debug

import android.content.DialogInterface

import kotlin.jvm.internal.Ref

class ServerChoiceListener(private val ref: Ref.IntRef): DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        ref.element = which
    }

}
