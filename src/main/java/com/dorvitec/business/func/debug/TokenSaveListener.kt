/*
 * Saves the edited text as the activation token. The trimmed value goes into both token settings
 * and the channel preferences file, then the open debug list is asked to redraw so the Token row
 * shows it.
 */
package com.dorvitec.business.func.debug

import android.content.Context
import android.content.DialogInterface

import androidx.appcompat.widget.AppCompatEditText

import com.dorvitec.business.config.SettingId
import com.dorvitec.business.wwkk

import app.core.SettingStore

class TokenSaveListener(private val et: AppCompatEditText): DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        // Nothing is validated here: an emptied field is stored just like any other value.
        val token = et.text.toString().trim { it <= ' ' }
        SettingStore.getInstance(wwkk.getApplication()).saveString(SettingId.ACTIVATE_OLD_TOKEN, token)
        SettingStore.getInstance(wwkk.getApplication()).saveString(SettingId.ACTIVATE_TOKEN, token)
        wwkk.getApplication()
            .getSharedPreferences("token_recommendchannel", Context.MODE_PRIVATE)
            .edit()
            .putString("token", token)
            .apply()

        WKBLocalActivity.refreshList()
    }

}
