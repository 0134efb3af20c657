/*
 * Lets a tester point activation at a typed-in server. Tapping Custom closes the server picker and
 * opens a text dialog prefilled with the saved custom server. Confirming non-blank text stores it,
 * writes it as the davinci domain of the app config, clears every stored activation token, offers
 * a restart and starts activation again. appConfig() supplies that config, loading it from an
 * asset when the in-memory copy is missing or incomplete.
 */
package com.dorvitec.business.func.debug

import android.content.Context
import android.content.DialogInterface
import android.text.InputType
import android.text.TextUtils

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText

import com.dorvitec.business.config.SettingId
import com.dorvitec.business.wwkk

import app.config.AppConfig
import app.data.AssetUtils
import app.activate.core.Activator
import app.core.dpToPx
import app.core.JsonUtils
import app.core.SettingStore

class CustomServerListener(private val context: Context): DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        // The picker that owns this button closes first, so only the edit dialog stays on screen.
        dialog.dismiss()
        val et = AppCompatEditText(context)
        et.setText(SettingStore.getInstance(wwkk.getApplication()).getString("WKBASE_DEBUG_CUSTOM_SERVER", ""))
        et.inputType = InputType.TYPE_TEXT_FLAG_MULTI_LINE
        val padding = dpToPx(context, 16f)
        et.setPadding(padding, padding, padding, padding)

        AlertDialog.Builder(context).setTitle("Custom Activate Server").setView(et)
            .setPositiveButton("Activator", DialogInterface.OnClickListener { _, _ ->
                var server: String? = et.text.toString()
                // Trimming drops spaces and control characters at both ends, so input like "   "
                // becomes empty and the handler returns with nothing stored or cleared.
                server = server!!.trim { it <= ' ' }
                if (TextUtils.isEmpty(server)) {
                    return@OnClickListener
                }
                SettingStore.getInstance(wwkk.getApplication()).putString2("WKBASE_DEBUG_CUSTOM_SERVER", server)
                // A loaded config may have no davinci section, so an empty one is created to hold
                // the domain.
                if (appConfig().davinci == null) {
                    appConfig().davinci = AppConfig.DavinciConfig()
                }
                appConfig().davinci?.domain = server
                // Both token settings and the channel preferences token are cleared before
                // activate(), so no token from the former server is still stored when activation
                // runs.
                SettingStore.getInstance(context).saveString(SettingId.ACTIVATE_OLD_TOKEN, null)
                SettingStore.getInstance(context).saveString(SettingId.ACTIVATE_TOKEN, null)
                wwkk.getApplication()
                    .getSharedPreferences("token_recommendchannel", Context.MODE_PRIVATE)
                    .edit()
                    .putString("token", null)
                    .apply()
                WKBLocalActivity.showRestartDialog(context)
                Activator.getInstance(context).activate()
                // dismisses the outer dialog
                dialog.dismiss()
            }).show()
    }

}

/**
 * Returns the app config, loading it again when it or its data is missing.
 */
private fun appConfig(): AppConfig {
    // The config is reloaded when wkbConfig is null or has no packageName. If parsing throws, the
    // error is only printed and the previous value stays, and the !! below then dereferences that
    // value.
    val config = wwkk.wkbConfig
    if (config == null || config.packageName == null) {
        val json = AssetUtils.readAsset("wkbcj")
        try {
            wwkk.wkbConfig = JsonUtils.fromJson(json, AppConfig::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return wwkk.wkbConfig!!
}
