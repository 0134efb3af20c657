/*
 * Describes, for each value type, how one preference value moves between a caller, a ContentValues
 * or cursor, and a SharedPreferences file. On the write path, createContentValue packs the
 * constant's ordinal under "handoverType" and the value under "value", and the receiving side
 * picks the constant by that ordinal and calls recordValueInPreferences. On the read path,
 * queryValue fetches the stored value and convertObjectToCursorObject turns it into a cursor cell.
 * putValueInCursor then emits a one-row "value"/"type" cursor, which parseValueFromCursor decodes
 * from column 0. Because ordinals and names serve as the wire format, reordering or renaming
 * constants changes what existing callers mean.
 */
package com.elrerel.components.prefs

import android.content.ContentValues
import android.content.SharedPreferences
import android.database.Cursor
import android.database.MatrixCursor
import org.json.JSONArray
import org.json.JSONException
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

enum class PreferenceValueType {
    STRING {
        override fun putValueInContentValue(contentValues: ContentValues, value: Any?) {
            // A null passes through the String? cast and is stored as a null "value" entry.
            contentValues.put("value", value as String?)
        }

        override fun recordValueInPreferences(
            editor: SharedPreferences.Editor,
            key: String,
            value: Any?
        ) {
            editor.putString(key, value as String?)
        }

        override fun getValueFromPreference(preferences: SharedPreferences, key: String): Any? {
            return preferences.getString(key, null)
        }

        override fun parseValueFromCursor(cursor: Cursor): Any? {
            return cursor.getString(0)
        }
    },
    INT {
        override fun putValueInContentValue(contentValues: ContentValues, value: Any?) {
            // The cast throws if value is null or not an Int. The same holds for LONG, FLOAT and
            // BOOLEAN, so those types cannot carry null.
            contentValues.put("value", value as Int)
        }

        override fun recordValueInPreferences(
            editor: SharedPreferences.Editor,
            key: String,
            value: Any?
        ) {
            editor.putInt(key, value as Int)
        }

        override fun getValueFromPreference(preferences: SharedPreferences, key: String): Any {
            // When reached through queryValue the key is known to exist, so the 0 default only
            // matters for direct calls.
            return preferences.getInt(key, 0)
        }

        override fun parseValueFromCursor(cursor: Cursor): Any {
            return cursor.getInt(0)
        }
    },
    LONG {
        override fun putValueInContentValue(contentValues: ContentValues, value: Any?) {
            contentValues.put("value", value as Long)
        }

        override fun recordValueInPreferences(
            editor: SharedPreferences.Editor,
            key: String,
            value: Any?
        ) {
            editor.putLong(key, value as Long)
        }

        override fun getValueFromPreference(preferences: SharedPreferences, key: String): Any {
            return preferences.getLong(key, 0)
        }

        override fun parseValueFromCursor(cursor: Cursor): Any {
            return cursor.getLong(0)
        }
    },
    FLOAT {
        override fun putValueInContentValue(contentValues: ContentValues, value: Any?) {
            contentValues.put("value", value as Float)
        }

        override fun recordValueInPreferences(
            editor: SharedPreferences.Editor,
            key: String,
            value: Any?
        ) {
            editor.putFloat(key, value as Float)
        }

        override fun getValueFromPreference(preferences: SharedPreferences, key: String): Any {
            return preferences.getFloat(key, 0f)
        }

        override fun parseValueFromCursor(cursor: Cursor): Any {
            return cursor.getFloat(0)
        }
    },
    BOOLEAN {
        override fun putValueInContentValue(contentValues: ContentValues, value: Any?) {
            contentValues.put("value", value as Boolean)
        }

        override fun convertObjectToCursorObject(originalObject: Any): Any? {
            // Cursor cells hold booleans as 1 or 0, which parseValueFromCursor turns back with
            // getInt(0) > 0: true becomes 1 and then true again.
            return if (originalObject as Boolean) 1 else 0
        }

        override fun recordValueInPreferences(
            editor: SharedPreferences.Editor,
            key: String,
            value: Any?
        ) {
            editor.putBoolean(key, value as Boolean)
        }

        override fun getValueFromPreference(preferences: SharedPreferences, key: String): Any {
            return preferences.getBoolean(key, false)
        }

        override fun parseValueFromCursor(cursor: Cursor): Any {
            return cursor.getInt(0) > 0
        }
    },
    STRING_SET {
        override fun putValueInContentValue(contentValues: ContentValues, value: Any?) {
            // Sets travel through ContentValues as a JSON array string. For example, the set
            // {"a","b"} becomes ["a","b"] in the set's iteration order, and a null set becomes a
            // null value.
            val stringSet = value as Set<String>?
            var string: String? = null
            if (stringSet != null) {
                val stringArray = JSONArray()
                for (s in stringSet) {
                    stringArray.put(s)
                }
                string = stringArray.toString()
            }
            contentValues.put("value", string)
        }

        override fun convertObjectToCursorObject(originalObject: Any): Any? {
            // On the read path the set is instead Java-serialized into bytes, so the client
            // decodes it with readObjectFromCursor rather than as JSON.
            return getBytesObject(originalObject)
        }

        override fun recordValueInPreferences(
            editor: SharedPreferences.Editor,
            key: String,
            value: Any?
        ) {
            // Reverses putValueInContentValue by parsing the JSON string back into a HashSet, so
            // element order is not kept.
            val stringSetValues = if (value != null) {
                try {
                    val stringArray = JSONArray(value as String)
                    val size = stringArray.length()
                    val hashSet = HashSet<String>()

                    for (index in 0 until size) {
                        // Every element must be a string; any other element type fails this cast
                        // with ClassCastException.
                        hashSet.add(stringArray.get(index) as String)
                    }

                    hashSet
                } catch (e: JSONException) {
                    // Malformed JSON is logged, and putStringSet then receives null for the key.
                    e.printStackTrace()
                    null
                }

            } else {
                null
            }

            editor.putStringSet(key, stringSetValues)
        }

        override fun getValueFromPreference(preferences: SharedPreferences, key: String): Any? {
            return preferences.getStringSet(key, null)
        }

        override fun parseValueFromCursor(cursor: Cursor): Any? {
            return readObjectFromCursor(cursor)
        }
    },
    CONTAINS {
        // CONTAINS is query-only: writes are ignored, so createContentValue yields just the
        // handoverType.
        override fun putValueInContentValue(contentValues: ContentValues, value: Any?) {
            //do nothing
        }

        override fun convertObjectToCursorObject(originalObject: Any): Any? {
            return if (originalObject as Boolean) 1 else 0
        }

        override fun recordValueInPreferences(
            editor: SharedPreferences.Editor,
            key: String,
            value: Any?
        ) {
            //do nothing
        }

        override fun getValueFromPreference(preferences: SharedPreferences, key: String): Any {
            // Through queryValue this runs only after contains(key) succeeded. A present key
            // therefore yields a row with 1, while a missing key yields NULL_CURSOR rather than a
            // row with 0.
            return preferences.contains(key)
        }

        override fun parseValueFromCursor(cursor: Cursor): Any {
            return cursor.getInt(0) > 0
        }
    },
    ALL {
        // Writes are ignored for ALL, as for CONTAINS.
        override fun putValueInContentValue(contentValues: ContentValues, value: Any?) {
            //do nothing
        }

        override fun convertObjectToCursorObject(originalObject: Any): Any? {
            return getBytesObject(originalObject)
        }

        override fun recordValueInPreferences(
            editor: SharedPreferences.Editor,
            key: String,
            value: Any?
        ) {
            //do nothing
        }

        override fun getValueFromPreference(preferences: SharedPreferences, key: String): Any? {
            return preferences.all
        }

        // Replaces the key check of the default queryValue: the key may be null, and the whole
        // preferences map is serialized into one byte cell.
        override fun queryValue(preferences: SharedPreferences, key: String?): MatrixCursor {
            val recordedValueObject = preferences.all
            return putValueInCursor(recordedValueObject)
        }

        override fun parseValueFromCursor(cursor: Cursor): Any? {
            return readObjectFromCursor(cursor)
        }
    };

    fun createContentValue(value: Any?): ContentValues {
        val returnValue = ContentValues()
        // The provider's update reads this ordinal to choose which constant records the value.
        returnValue.put("handoverType", ordinal)
        putValueInContentValue(returnValue, value)
        return returnValue
    }

    internal abstract fun putValueInContentValue(contentValues: ContentValues, value: Any?)

    /**
     * By default the stored value goes straight into the cursor. BOOLEAN and CONTAINS map it to
     * 1/0, and STRING_SET and ALL map it to serialized bytes.
     */
    internal open fun convertObjectToCursorObject(originalObject: Any): Any? {
        return originalObject
    }

    internal abstract fun recordValueInPreferences(
        editor: SharedPreferences.Editor,
        key: String,
        value: Any?
    )

    internal abstract fun getValueFromPreference(preferences: SharedPreferences, key: String): Any?
    internal abstract fun parseValueFromCursor(cursor: Cursor): Any?

    fun getBytesObject(obj: Any): ByteArray {
        // An IOException is only logged, and whatever bytes reached the stream, possibly none, are
        // returned.
        val byteArrayOutputStream = ByteArrayOutputStream()
        try {
            val objectOutputStream = ObjectOutputStream(byteArrayOutputStream)
            objectOutputStream.writeObject(obj)
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return byteArrayOutputStream.toByteArray()
    }

    fun putValueInCursor(recordedValueObject: Any): MatrixCursor {
        // Builds one row, with the converted value in "value" and this constant's ordinal in
        // "type"; parseValueFromCursor reads only column 0.
        val cursor = MatrixCursor(arrayOf("value", "type"))
        cursor.addRow(arrayOf(convertObjectToCursorObject(recordedValueObject), ordinal))

        return cursor
    }

    internal open fun queryValue(preferences: SharedPreferences, key: String?): MatrixCursor {
        // A null key and an absent key both give NULL_CURSOR, a zero-column cursor, so callers
        // must handle an empty result.
        return if (key == null) {
            NULL_CURSOR
        } else if (preferences.contains(key)) {
            val recordedValueObject = getValueFromPreference(preferences, key)!!
            putValueInCursor(recordedValueObject)
        } else {
            NULL_CURSOR
        }
    }

    fun readObjectFromCursor(cursor: Cursor): Any? {
        // Expects column 0 to hold bytes written by getBytesObject. Deserialization failures are
        // logged and yield null.
        val blob = cursor.getBlob(0)
        val byteArrayInputStream = ByteArrayInputStream(blob)
        try {
            val objectInputStream = ObjectInputStream(byteArrayInputStream)
            return objectInputStream.readObject()
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }

        return null
    }

    companion object {
        /**
         * A single shared instance is returned for every miss, so the same object is handed to all
         * callers.
         */
        @JvmField
        val NULL_CURSOR: MatrixCursor = MatrixCursor(arrayOf())
    }

}
