/*
 * Confirms a region choice from the server picker. It clears any custom server and saves the
 * region at the index held in the shared IntRef. On a background thread it then calls
 * ActivateClient.notifyService with 0 when no token is stored and 1 otherwise. Finally it offers
 * an app restart.
 */
package com.dorvitec.business.func.debug

import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils

import com.dorvitec.business.locating.Region
import com.dorvitec.business.wwkk

import app.region.RegionPrefs
import app.core.SettingStore
import app.activate.ActivateClient

import kotlin.concurrent.thread
import kotlin.jvm.internal.Ref

class ServerPositiveListener(private val context: Context, private val regions: Array<Region>,private val ref: Ref.IntRef): DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        SettingStore.getInstance(wwkk.getApplication()).putString2("WKBASE_DEBUG_CUSTOM_SERVER", "")
        RegionPrefs.saveRegion(context, regions[ref.element].region)
        // The token check and notify call run on their own thread, so the restart dialog and
        // dismiss below do not wait for them.
        thread {
            val clientTask: ActivateClient = ActivateClient.getInstance()
            val currentToken1 = clientTask.getToken()
            if (TextUtils.isEmpty(currentToken1)) {
                ActivateClient.getInstance().notifyService(context.applicationContext, 0)
            } else {
                ActivateClient.getInstance().notifyService(context.applicationContext, 1)
            }

        }
        WKBLocalActivity.showRestartDialog(context)
        dialog.dismiss()
    }
}
