/*
 * Exposes named SharedPreferences groups through ContentProvider calls, taking the group name from
 * the first URI path segment or from the call argument. Reads go through query, which uses
 * sortOrder to pick a PreferenceValueType by name and selection as the key. Writes go through
 * update, which picks the type by the "handoverType" ordinal that createContentValue packs. delete
 * and call act on an editor obtained from getPreferences2 for the group.
 */
package com.elrerel.components.prefs

import android.content.ContentProvider
import android.content.ContentValues
import android.content.SharedPreferences
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import app.prefs.provider.PreferencesFactory
import app.util.text.StringUtils

class PrefsProvider : ContentProvider() {

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        // arg names the group, and "apply" and "commit" act on an editor from getPreferences2. Any
        // other method falls through to the default call result.
        if (arg != null) {
            when(method){
                "apply" -> getPreferences2(arg).edit().apply()
                "commit" -> getPreferences2(arg).edit().commit()
            }
        }
        return super.call(method, arg, extras)
    }

    override fun onCreate(): Boolean {
        return true
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        val groupName = uri.pathSegments[0]
        if (!TextUtils.isEmpty(selection)) {
            getPreferences2(groupName).edit().remove(selection)
        } else {
            getPreferences2(groupName).edit().clear()
        }
        return 0
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun query(
        uri: Uri, projection: Array<String>?, selection: String?,
        selectionArgs: Array<String>?, sortOrder: String?
    ): Cursor {
        val groupName = uri.pathSegments[0]
        // sortOrder must hold a constant name such as "INT". A null fails the !!, and an unknown
        // name makes valueOf throw IllegalArgumentException.
        val preferenceValueType = PreferenceValueType.valueOf(sortOrder!!)
        try {
            return preferenceValueType.queryValue(getPreferences2(groupName), selection)
        } catch (e: ClassCastException) {
            throw IllegalArgumentException(StringUtils.newBuilderOne("ClassCastException: ").append(e.message).toString(), e)
        }

    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        val groupName = uri.pathSegments[0]
        if (!TextUtils.isEmpty(selection) && values != null) {
            // handoverType carries the ordinal of the PreferenceValueType
            val handoverType = values.getAsInteger("handoverType")
            val recordedValue = values["value"]
            // Out-of-range ordinals fall through to -1. A return of 0 means the value was handed
            // to that type's recordValueInPreferences.
            if (handoverType >= 0 && handoverType < PreferenceValueType.values().size) {
                val preferenceValueType = PreferenceValueType.values()[handoverType]
                preferenceValueType.recordValueInPreferences(
                        getPreferences2(groupName).edit(),
                        selection!!,
                        recordedValue
                )
                return 0
            }
        }
        return -1
    }

    fun getPreferences2(groupName: String): SharedPreferences{
        return PreferencesFactory.getPreferences(context!!, groupName, false)
    }
}
