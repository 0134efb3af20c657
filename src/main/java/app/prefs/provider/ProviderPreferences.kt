/*
 * SharedPreferences whose every read and write goes through a ContentResolver to the content URI
 * GroupUriCache builds for the group, so processes other than the file's owner can use the same
 * preferences. Reads pass the key as the query selection and the PreferenceValueType text as the
 * sort order, then parse the first row. Writes go through the inner editor, which sends each put
 * to the provider at once and only signals apply or commit afterwards. Listener registration is
 * not supported.
 */
package app.prefs.provider

import android.content.ContentResolver
import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import android.text.TextUtils
import app.util.text.StringUtils
import com.elrerel.components.prefs.PreferenceValueType

/**
 * 进程间Preferences访问接口，地址格式：content://packageName.components_preference_provider/group_name<br></br>
 * 每一个组对应一个group<br></br>
 */
class ProviderPreferences(context: Context, val groupName: String) : SharedPreferences {
    /**
     * The application context is kept rather than the one passed in, so this object holds no
     * shorter-lived context.
     */
    val context: Context
    var editorCache: ProviderEditor? = null

    init {
        this.context = context.applicationContext
        if (TextUtils.isEmpty(groupName)) {
            throw IllegalArgumentException("name can not be empty")
        }
    }

    /**
     * Every resolver call in this class and its editor goes through here.
     */
    fun getResolver(context: Context): ContentResolver {
        return context.contentResolver
    }

    fun queryValue(
        group: String,
        key: String?,
        defaultValue: Any?,
        valueType: PreferenceValueType
    ): Any? {
        // Returned unchanged when the cursor is null, has no row, or holds SQL NULL in column 0.
        var value = defaultValue
        val uri = GroupUriCache.getGroupUri(this.context, group)
        var cursor: Cursor? = null
        try {
            cursor = getResolver(this.context)
                .query(uri, null, key, null, valueType.toString())
        } catch (e: IllegalArgumentException) {
            // An IllegalArgumentException whose message starts with "ClassCastException" is
            // rethrown as ClassCastException, matching what a local SharedPreferences throws when
            // a key holds another type; any other IllegalArgumentException passes through.
            if (e.message != null && e.message!!.startsWith("ClassCastException")) {
                throw ClassCastException(e.message)
            } else {
                throw e
            }
        }
        try {
            // Only the first row and its column 0 are checked for null; turning the row into a
            // value is left to valueType.
            if (cursor != null && cursor.moveToNext() && !cursor.isNull(0)) {
                value = valueType.parseValueFromCursor(cursor)
            }
        } finally {
            // Closed in finally so a failing parse does not leave the cursor open.
            cursor?.close()
        }
        return value
    }

    override fun contains(s: String): Boolean {
        // false is the default, so a missing row means the key is absent.
        return queryValue(
            groupName,
            s,
            false,
            PreferenceValueType.CONTAINS
        ) as Boolean
    }

    override fun edit(): SharedPreferences.Editor {
        // Created once under double-checked locking and shared by all callers; the editor buffers
        // nothing, so sharing it shares only its group.
        var editor = editorCache
        if (editor == null) {
            synchronized(this) {
                editor = editorCache
                if (editor == null) {
                    editor = ProviderEditor(context, groupName)
                    editorCache = editor
                }
            }
        }
        return editor!!
    }

    @Suppress("UNCHECKED_CAST")
    override fun getAll(): Map<String?, Any?>? {
        // With no key and a null default, a provider returning no row makes this return null
        // rather than an empty map.
        return queryValue(
            groupName,
            null,
            null,
            PreferenceValueType.ALL
        ) as Map<String?, Any?>?
    }

    override fun getBoolean(key: String, b: Boolean): Boolean {
        return queryValue(
            groupName,
            key,
            b,
            PreferenceValueType.BOOLEAN
        ) as Boolean
    }

    override fun getFloat(s: String, v: Float): Float {
        return queryValue(
            groupName,
            s,
            v,
            PreferenceValueType.FLOAT
        ) as Float
    }

    override fun getInt(s: String, i: Int): Int {
        // The default travels boxed and is cast back, so a missing key returns i itself; e.g.
        // getInt("k", 3) with no row returns 3.
        return queryValue(groupName, s, i, PreferenceValueType.INT) as Int
    }

    override fun getLong(s: String, l: Long): Long {
        return queryValue(groupName, s, l, PreferenceValueType.LONG) as Long
    }

    override fun getString(s: String, s1: String?): String? {
        return queryValue(groupName, s, s1, PreferenceValueType.STRING) as String?
    }

    @Suppress("UNCHECKED_CAST")
    override fun getStringSet(s: String, set: Set<String>?): Set<String>? {
        return queryValue(
            groupName,
            s,
            set,
            PreferenceValueType.STRING_SET
        ) as Set<String>?
    }

    override fun registerOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener: SharedPreferences.OnSharedPreferenceChangeListener) {
        // Code written for ordinary SharedPreferences that registers or removes listeners fails
        // here with UnsupportedOperationException.
        throw UnsupportedOperationException("register is not supported now")
    }

    override fun unregisterOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener: SharedPreferences.OnSharedPreferenceChangeListener) {
        throw UnsupportedOperationException("unregister is not supported now")
    }

    /**
     * Unlike a normal Editor, nothing is held back: every put, remove and clear reaches the
     * provider when it is called.
     */
    inner class ProviderEditor(context: Context, val groupName: String) :
        SharedPreferences.Editor {
        val context: Context = context.applicationContext

        fun callProvider(group: String, method: String) {
            val uri = GroupUriCache.getGroupUri(context, group)
            // The method name is passed as the call method and the group as its argument; what
            // apply or commit then does is decided by the provider.
            getResolver(context).call(uri, method, group, null)
        }

        override fun apply() {
            callProvider(groupName, "apply")
        }

        fun updateValue(
            group: String,
            key: String?,
            value: Any?,
            valueType: PreferenceValueType
        ) {
            val uri = GroupUriCache.getGroupUri(context, group)
            // valueType turns the value into ContentValues, and the key travels as the update
            // selection.
            val cv = valueType.createContentValue(value)
            getResolver(context).update(uri, cv, key, null)
        }

        override fun clear(): SharedPreferences.Editor {
            val uri = GroupUriCache.getGroupUri(this@ProviderPreferences.context, groupName)
            // Deletes with a null selection immediately, not at apply or commit time.
            getResolver(this@ProviderPreferences.context).delete(uri, null, null)
            return this
        }

        override fun commit(): Boolean {
            callProvider(groupName, "commit")
            // true is returned without checking any result from the provider.
            return true
        }

        override fun putBoolean(s: String, b: Boolean): SharedPreferences.Editor {
            updateValue(
                groupName,
                s,
                b,
                PreferenceValueType.BOOLEAN
            )
            return this
        }

        override fun putFloat(s: String, v: Float): SharedPreferences.Editor {
            updateValue(
                groupName,
                s,
                v,
                PreferenceValueType.FLOAT
            )
            return this
        }

        override fun putInt(s: String, i: Int): SharedPreferences.Editor {
            updateValue(
                groupName,
                s,
                i,
                PreferenceValueType.INT
            )
            return this
        }

        override fun putLong(s: String, l: Long): SharedPreferences.Editor {
            updateValue(
                groupName,
                s,
                l,
                PreferenceValueType.LONG
            )
            return this
        }

        override fun putString(s: String, s1: String?): SharedPreferences.Editor {
            updateValue(
                groupName,
                s,
                s1,
                PreferenceValueType.STRING
            )
            return this
        }

        override fun putStringSet(s: String, set: Set<String>?): SharedPreferences.Editor {
            updateValue(
                groupName,
                s,
                set,
                PreferenceValueType.STRING_SET
            )
            return this
        }

        override fun remove(s: String?): SharedPreferences.Editor {
            // An empty or null key is not sent; a stack trace naming the group and key is printed
            // and the editor is returned unchanged.
            if (!TextUtils.isEmpty(s)) {
                val uri = GroupUriCache.getGroupUri(context, groupName)
                getResolver(context).delete(uri, s!!, null)
            } else {
                UnsupportedOperationException(
                    StringUtils.appendThree(
                        StringUtils.newBuilderOne("remove can not be don't because of empty key, group: "),
                        groupName, ", key: ", s.toString()
                    )
                ).printStackTrace()
            }
            return this
        }
    }
}
