/*
 * Shows a fixed layout and sets up nothing but the window, so the message can't be changed from
 * code here.
 */
package com.lanrero.easyfun.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import com.lanrero.easyfun.databinding.DialogNetworkErrorBinding
import dagger.hilt.android.AndroidEntryPoint

/**
 * Shown when a game list cannot be loaded because there is no network. The layout holds the warning icon and the message; the dialog is cancelable, so a back press or a tap outside closes it.
 */
@AndroidEntryPoint
class NetworkErrorDialog : Hilt_NetworkErrorDialog<DialogNetworkErrorBinding>() {

    /**
     * Neither the binding nor any argument is read, so the dialog needs no arguments when it is
     * shown.
     */
    override fun initViews(view: View, savedInstanceState: Bundle?) {
        // Transparent window so only the layout's own dialog_bg background shows.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
