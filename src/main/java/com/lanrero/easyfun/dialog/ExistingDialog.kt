/*
 * Adds no behaviour of its own beyond the base dialog, and all of its content comes from the bound
 * layout.
 */
package com.lanrero.easyfun.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import com.lanrero.easyfun.databinding.DialogExistingBinding
import dagger.hilt.android.AndroidEntryPoint

/**
 * A warning icon with a message. The layout holds both views; the dialog is cancelable, so a back press or a tap outside closes it.
 */
@AndroidEntryPoint
class ExistingDialog : Hilt_ExistingDialog<DialogExistingBinding>() {

    /**
     * The binding is not touched, because the layout's views need no setup.
     */
    override fun initViews(view: View, savedInstanceState: Bundle?) {
        // Transparent window so only the layout's own dialog_bg background shows.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
