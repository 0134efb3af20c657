/*
 * Serves one SharedPreferences file through a ContentProvider: insert writes entries and query
 * reads a single key. insert updates an in-memory cache at once and posts each write as a Message
 * to a handler on a background HandlerThread, which commits it to the file. Because of this, a
 * query made right after insert is answered from the cache even if the commit is still queued.
 * query checks the cache first and otherwise reads the file, caching what it finds. onCreate must
 * run before insert, since it creates the handler; delete and update do nothing.
 */
package com.gardavio.android.armada.utility

import android.annotation.SuppressLint
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import app.armada.storage.SettingsResolver
import app.di.Strings
import java.util.concurrent.ConcurrentHashMap

class SettingsContentProvider : ContentProvider() {


    /**
     * Assigned only in onCreate; calling insert before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var handler: PreferenceWriteHandler

    override fun getType(uri: Uri): String? {
        Strings.decode("")
        // The result is built around the companion's mimeType, which is a public var, so any later
        // change to it changes what this returns; the uri argument is never consulted.
        return Strings.decode("") + Companion.mimeType + Strings.decode("")
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        Strings.decode("")
        if (values == null) {
            return null
        }

        // Each key/value pair becomes its own message; all messages go to one looper, so they are
        // committed in the order they are sent.
        val valueSets = values.valueSet()
        for (sets in valueSets) {
            val key = sets.key
            val value = sets.value

            // A null value means the key is removed, so this message carries only the key.
            if (value == null) {
                val what = PreferenceWriteHandler.whatRemove
                Strings.decode("")
                val remove = Message()
                remove.what = what
                val data = Bundle()
                data.putString(PreferenceWriteHandler.keyExtra, key)
                remove.data = data
                handler.sendMessage(remove)
            } else if (value is String) {
                val what = PreferenceWriteHandler.whatString
                val extra = value
                Strings.decode("")
                Strings.decode("")
                val msg = Message()
                msg.what = what
                val data = Bundle()
                data.putString(PreferenceWriteHandler.keyExtra, key)
                data.putString(PreferenceWriteHandler.valueExtra, extra)
                msg.data = data
                handler.sendMessage(msg)

            } else if (value is Boolean) {
                val what = PreferenceWriteHandler.whatBoolean
                val extra = value
                Strings.decode("")
                val msg = Message()
                msg.what = what
                val data = Bundle()
                data.putString(PreferenceWriteHandler.keyExtra, key)
                data.putBoolean(PreferenceWriteHandler.valueExtra, extra)
                msg.data = data
                handler.sendMessage(msg)

            } else if (value is Long) {
                val what = PreferenceWriteHandler.whatLong
                val extra = value
                Strings.decode("")
                val msg = Message()
                msg.what = what
                val data = Bundle()
                data.putString(PreferenceWriteHandler.keyExtra, key)
                data.putLong(PreferenceWriteHandler.valueExtra, extra)
                msg.data = data
                handler.sendMessage(msg)

            } else if (value is Int) {
                val what = PreferenceWriteHandler.whatInt
                val extra = value
                Strings.decode("")
                val msg = Message()
                msg.what = what
                val data = Bundle()
                data.putString(PreferenceWriteHandler.keyExtra, key)
                data.putInt(PreferenceWriteHandler.valueExtra, extra)
                msg.data = data
                handler.sendMessage(msg)

            } else if (value is Float) {
                val what = PreferenceWriteHandler.whatFloat
                val extra = value
                Strings.decode("")
                val msg = Message()
                msg.what = what
                val data = Bundle()
                data.putString(PreferenceWriteHandler.keyExtra, key)
                data.putFloat(PreferenceWriteHandler.valueExtra, extra)
                msg.data = data
                handler.sendMessage(msg)
            }

            // The cache is changed here, synchronously and before the background commit, so later
            // queries see the new value at once.
            if (value == null) {
                cache.remove(key)
            } else {
                cache[key] = value
            }
        }
        // Always returns null rather than a row URI, even when entries were written.
        return null
    }

    override fun onCreate(): Boolean {
        // The thread is started before its looper is read, because a HandlerThread only provides a
        // looper once it is running.
        val handlerThread = HandlerThread(Strings.decode(""))
        handlerThread.start()
        handler = PreferenceWriteHandler(
            handlerThread.looper,
            context?.getSharedPreferences(
                Companion.prefsName,
                Context.MODE_PRIVATE
            )
        )
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        Strings.decode("")
        // A null context yields no cursor at all, which differs from the empty cursor returned for
        // a missing key.
        val context = context ?: return null

        // Segment 1 holds the preference key, segment 2 the value type.
        val key = uri.pathSegments[1]
        // Both lookups index the list directly, so a URI with fewer than three segments, for
        // example /settings/theme, throws IndexOutOfBoundsException.
        val type = uri.pathSegments[2]

        // The single column is named after the key. The cursor holds at most one row, and zero
        // rows means nothing was found.
        val cursor = MatrixCursor(arrayOf(key))

        // On a cache hit the method returns without reading the file or checking the requested
        // type, so the row carries whatever type insert stored.
        var value: Any?
        if (cache.containsKey(key)) {
            value = cache[key]

            // ConcurrentHashMap holds no null values, so null here only occurs when another thread
            // removed the key between containsKey and get.
            if (value != null) {
                cursor.newRow().add(value)
                return cursor
            }
        }

        value = null
        val preference = context.getSharedPreferences(
            Companion.prefsName,
            Context.MODE_PRIVATE
        )
        // An absent key gives an empty cursor, and nothing is cached.
        if (!preference.contains(key)) {
            return cursor
        }

        if (SettingsResolver.stringPath == type) {
            value = preference.getString(key, null)
        } else if (SettingsResolver.doublePath == type) {
            // This path reads a boolean and returns it as a number: a stored true gives the row
            // value 1 and false gives 0.
            value = if (preference.getBoolean(key, false)) {
                1
            } else {
                0
            }
        } else if (SettingsResolver.longPath == type) {
            // The defaults are not reached because contains was checked. If the key was stored
            // under another type, the typed getter throws ClassCastException, and nothing here
            // catches it.
            value = preference.getLong(key, 0)
        } else if (SettingsResolver.intPath == type) {
            value = preference.getInt(key, 0)
        } else if (SettingsResolver.floatPath == type) {
            value = preference.getFloat(key, 0f)
        }

        // A type that matches none of the paths leaves value null, so the cursor stays empty even
        // though the key exists.
        if (value != null) {
            // Once cached, later queries for this key return the value from memory, whatever type
            // they ask for.
            cache[key] = value
            cursor.newRow().add(value)
        }

        return cursor
    }

    /**
     * Removal goes through insert with a null value; this reports 0 rows.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        Strings.decode("")
        return 0
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        Strings.decode("")
        return 0
    }

    /**
     * Runs on the background looper and applies one queued preference write per message.
     */
    @SuppressLint("HandlerLeak")
    internal class PreferenceWriteHandler(
        looper: Looper,
        private val preference: SharedPreferences?
    ) :
        Handler(looper) {

        init {
            Strings.decode("")
        }

        /**
         * commit blocks this background thread until the write lands, so each message finishes
         * before the next one starts.
         */
        @SuppressLint("ApplySharedPref")
        override fun handleMessage(msg: Message) {
            Strings.decode("")

            val pref = preference ?: return
            val data = msg.data ?: return
            val key = data.getString(keyExtra)
            // isEmpty is true for null as well, so messages with a missing or empty key are
            // dropped.
            if (TextUtils.isEmpty(key)) {
                return
            }

            val what = msg.what
            // Exceptions are printed and swallowed, so a failed write does not propagate out of
            // handleMessage.
            try {
                if (what == whatRemove) {
                    pref.edit().remove(key).commit()
                } else if (what == whatLong) {
                    val value = data.getLong(valueExtra)
                    pref.edit().putLong(key, value).commit()
                } else if (what == whatInt) {
                    val value = data.getInt(valueExtra)
                    pref.edit().putInt(key, value).commit()
                } else if (what == whatString) {
                    val value = data.getString(valueExtra)
                    pref.edit().putString(key, value).commit()
                } else if (what == whatBoolean) {
                    val value = data.getBoolean(valueExtra)
                    pref.edit().putBoolean(key, value).commit()
                } else if (what == whatFloat) {
                    val value = data.getFloat(valueExtra)
                    pref.edit().putFloat(key, value).commit()
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        companion object {

            /**
             * These codes link insert to handleMessage. Each value must stay distinct and must
             * match on both sides.
             */
            const val whatRemove = 1
            const val whatLong = 2
            const val whatInt = 3
            const val whatString = 4
            const val whatBoolean = 5
            const val whatFloat = 6

            /**
             * Bundle keys written by insert and read back by handleMessage.
             */
            val keyExtra = Strings.decode("")
            val valueExtra = Strings.decode("")

        }
    }

    companion object {
        var mimeType = Strings.decode("")
        var mimeVendor = Strings.decode("")
        /**
         * The single preferences file that handler writes and query reads both use.
         */
        private val prefsName = Strings.decode("")

        /**
         * Lives in the companion, so every provider instance in the process shares it. It is a
         * ConcurrentHashMap because provider methods can run on several threads at once, and since
         * it rejects null values, removals call remove.
         */
        private val cache: MutableMap<String, Any> = ConcurrentHashMap()


    }
}
