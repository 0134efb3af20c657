/*
 * Reads and writes typed settings through the app's ContentResolver, addressing each entry by a
 * URI made of the package name and the provider's fields, then the key and a type segment. Reads
 * take column 0 of the first row. They fall back to the given default on a null or empty cursor or
 * any exception. Writes insert a one-pair ContentValues and print and swallow failures.
 */
package app.armada.storage

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import app.di.Strings
import com.gardavio.android.armada.sdk.ArmadaManager
import com.gardavio.android.armada.utility.SettingsContentProvider

class SettingsResolver(private val context: Context) {

    /**
     * The cursor is closed after reading, and the default covers a missing row as well as a null
     * cursor.
     */
    fun readInt(key: String, defaultVal: Int): Int {
        return try {
            context.contentResolver.query(buildUri(key, intPath), null, null, null, null)
                .let { cursor ->
                    cursor?.run {
                        val value = if (moveToFirst()) {
                            getInt(0)
                        } else defaultVal
                        close()
                        value
                    } ?: defaultVal

                }

        } catch (e: Exception) {
            e.printStackTrace()
            defaultVal
        }

    }

    fun readLong(key: String, defaultVal: Long): Long {
        return try {
            context.contentResolver.query(buildUri(key, longPath), null, null, null, null)
                .let { cursor ->
                    cursor?.run {
                        val value = if (moveToFirst()) {
                            getLong(0)
                        } else defaultVal
                        close()
                        value
                    } ?: defaultVal
                }
        } catch (e: Exception) {
            e.printStackTrace()
            defaultVal
        }

    }

    fun readString(key: String, defaultVal: String?): String? {
        return try {
            context.contentResolver.query(buildUri(key, stringPath), null, null, null, null)
                .let { cursor ->
                    if (cursor != null) {
                        val value = if (cursor.moveToFirst()) {
                            // getString can still return null for a null column, even when a
                            // non-null default was passed.
                            cursor.getString(0)
                        } else defaultVal
                        cursor.close()
                        value
                    } else defaultVal
                }
        } catch (e: Exception) {
            e.printStackTrace()
            defaultVal
        }
    }

    fun writeInt(key: String, value: Int) {
        val values = ContentValues()
        // The key is used both as the ContentValues column name and as a path segment of the URI.
        values.put(key, value)
        try {
            context.contentResolver.insert(buildUri(key, intPath), values)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun writeLong(key: String, value: Long) {
        val values = ContentValues()
        values.put(key, value)
        try {
            context.contentResolver.insert(buildUri(key, longPath), values)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun writeString(key: String, value: String?) {
        val values = ContentValues()
        values.put(key, value)
        try {
            context.contentResolver.insert(buildUri(key, stringPath), values)

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Builds prefix, package name, mimeType, and mimeVendor, then appends key and type as encoded
     * path segments. When appContext is null, the template inserts the text "null".
     */
    fun buildUri(key: String, type: String): Uri {
        return Uri.parse(
            "${Strings.decode("")}${ArmadaManager.appContext?.packageName}${Strings.decode("")}${SettingsContentProvider.mimeType}${Strings.decode("")}${SettingsContentProvider.mimeVendor}"
        ).buildUpon().appendPath(key).appendPath(type).build()
    }

    companion object {
        /**
         * Type segments used by the matching read and write methods, for example intPath by
         * readInt and writeInt.
         */
        var intPath = Strings.decode("")
        var longPath = Strings.decode("")
        var floatPath = Strings.decode("")
        var doublePath = Strings.decode("")
        var stringPath = Strings.decode("")
    }
}
