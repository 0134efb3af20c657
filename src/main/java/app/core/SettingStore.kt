/*
 * Keeps app settings in the "settings" SharedPreferences file. Reads are served from per-type
 * in-memory maps, and writes go through a background HandlerThread. Each getter fills its map from
 * preferences on first read. Each put updates the map at once and posts a Message whose what code
 * the SettingWriter turns into a committed edit: 2 remove, 3 long, 4 int, 5 string, 6 boolean.
 * Because writes are queued, a cached value can be ahead of the file until the writer runs.
 * commitEditor reloads the preferences handle and sends code 1 so later queued writes use it.
 */
package app.core

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import com.dorvitec.business.config.SettingId
import com.dorvitec.business.wwkk

/**
 * Disk-backed key-value store used for app settings. Provides cached reads and
 * asynchronous writes into the "settings" preferences file, with a fallback to
 * values shipped as Android resources.
 */
class SettingStore private constructor(context: Context) {

    /**
     * Reassigned by commitEditor, and every getter reads through whichever handle is current.
     */
    private var preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE)

    /**
     * Entries are added by getters and puts and not removed by any method here, so a cached value
     * wins over the file for the life of the store.
     */
    private val longCache = HashMap<String, Long>()
    private val intCache = HashMap<String, Int>()
    /**
     * Keys are nullable because putString2 and saveString accept a null key.
     */
    private val stringCache = HashMap<String?, String?>()
    private val boolCache = HashMap<String, Boolean>()

    private val writer: SettingWriter

    // Handler that applies queued preference writes on the writer thread.
    private class SettingWriter constructor(
        looper: Looper,
        preferences: SharedPreferences?
    ) : Handler(looper) {

        /**
         * Set on the caller's thread by commitEditor just before message 1, which copies it into
         * activePreferences on the writer thread.
         */
        var newPreferences: SharedPreferences? = null
        var activePreferences: SharedPreferences? = preferences

        @SuppressLint("ApplySharedPref")
        override fun handleMessage(msg: Message) {
            // Code 1 carries no bundle, so it returns before the key checks.
            if (msg.what == 1) {
                activePreferences = newPreferences
                return
            }
            // Until code 1 arrives, this is the handle passed at construction, and a null handle
            // drops every write.
            if (activePreferences == null) {
                return
            }
            val bundle = msg.data ?: return
            val key = bundle.getString("EXTRA_KEY")
            // An empty or absent key drops the message: putString2(null, "x") updates the cache
            // but never reaches the file.
            if (TextUtils.isEmpty(key)) {
                return
            }
            when (msg.what) {
                2 -> try {
                    // commit blocks until written, but it runs on the writer thread, so the caller
                    // is not held.
                    activePreferences!!.edit().remove(key!!).commit()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                3 -> try {
                    val longValue = bundle.getLong("EXTRA_VALUE")
                    activePreferences!!.edit().putLong(key!!, longValue).commit()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                4 -> try {
                    val intValue = bundle.getInt("EXTRA_VALUE")
                    activePreferences!!.edit().putInt(key!!, intValue).commit()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                5 -> try {
                    // A null value makes putString act as a removal of the key.
                    val stringValue = bundle.getString("EXTRA_VALUE")
                    activePreferences!!.edit().putString(key!!, stringValue).commit()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                6 -> try {
                    val boolValue = bundle.getBoolean("EXTRA_VALUE")
                    activePreferences!!.edit().putBoolean(key!!, boolValue).commit()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
    }

    init {
        // The thread must be started first, since getLooper waits for the started thread's looper.
        val writerThread = HandlerThread("WKBaseSettings")
        writerThread.start()
        writer = SettingWriter(writerThread.getLooper(), preferences)
    }

    /**
     * Checks the long, int, string and boolean maps in that order and asks the file only when no
     * map has the key. A key cached in the string map as null therefore reports false even if the
     * file holds it.
     */
    fun hasSetting(key: String?): Boolean {
        if (longCache.containsKey(key)) {
            return longCache[key] != null
        }
        if (intCache.containsKey(key)) {
            return intCache[key] != null
        }
        if (stringCache.containsKey(key)) {
            return stringCache[key] != null
        }
        return if (boolCache.containsKey(key)) boolCache[key] != null else preferences.contains(key)
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        if (boolCache.containsKey(key)) {
            return boolCache[key] ?: defaultValue
        }
        // The first read caches the result, default included. For example, getBoolean("k", true)
        // on a missing key stores true, so a later getBoolean("k", false) still returns true.
        val value = preferences.getBoolean(key, defaultValue)
        boolCache[key] = value
        return value
    }

    fun getResourceValue(context: Context, key: String?): Any? {
        // Prefixes the package name so getIdentifier can resolve the key without a default
        // package.
        val completeKey = wwkk.getApplication().getPackageName() + ":" + key
        val resources = context.getResources()
        try {
            // Types are tried as integer, then string, then bool, and the first match wins.
            // getIdentifier returns 0 when a name is not found.
            var resource = resources.getIdentifier(completeKey, "integer", null)
            if (resource > 0) {
                return resources.getInteger(resource)
            }
            resource = resources.getIdentifier(completeKey, "string", null)
            if (resource > 0) {
                return context.getString(resource)
            }
            resource = resources.getIdentifier(completeKey, "bool", null)
            if (resource > 0) {
                return resources.getBoolean(resource)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return null
    }

    fun getInt(key: String, defaultValue: Int): Int {
        if (intCache.containsKey(key)) {
            return intCache[key] ?: defaultValue
        }
        val value = preferences.getInt(key, defaultValue)
        intCache[key] = value
        return value
    }

    fun getBaseKey(id: SettingId?): String? {
        return if (id != null) id.getBaseKey() else null
    }

    fun getLong(key: String, defaultValue: Long): Long {
        if (longCache.containsKey(key)) {
            return longCache[key] ?: defaultValue
        }
        val value = preferences.getLong(key, defaultValue)
        longCache[key] = value
        return value
    }

    fun getString(key: String?, defaultValue: String?): String? {
        if (stringCache.containsKey(key)) {
            // A cached null falls back to defaultValue, whereas the first read caches whatever
            // preferences returned.
            return stringCache[key] ?: defaultValue
        }
        val value = preferences.getString(key, defaultValue)
        stringCache[key] = value
        return value
    }

    fun getStringById(id: SettingId?): String {
        // Never returns null: a null id gives a null key, getStringOrDefault returns null for it,
        // and that becomes "".
        return getStringOrDefault(getBaseKey(id), "") ?: ""
    }

    fun getStringOrDefault(key: String?, defaultValue: String?): String? {
        if (key == null) {
            return null
        }
        // Stored settings take priority. Otherwise a resource is converted to text, so an integer
        // resource 5 comes back as "5".
        if (hasSetting(key)) {
            return getString(key, defaultValue)
        }
        val resourceValue = getResourceValue(wwkk.getApplication(), key)?.toString()
        return resourceValue ?: defaultValue
    }

    fun putBoolean2(key: String, value: Boolean): SettingStore {
        // The cache is set before the message is posted, so an immediate getBoolean sees the new
        // value. The method returns this so puts can be chained.
        boolCache[key] = value
        writer.sendMessage(
            createRequest(
                EXTRA_KEY = key,
                what_arg = 6,
                EXTRA_VALUE = value
            )
        )
        return this
    }

    fun putInt2(key: String, value: Int): SettingStore {
        intCache[key] = value
        writer.sendMessage(
            createRequest(
                EXTRA_KEY = key,
                what_arg = 4,
                EXTRA_VALUE = value
            )
        )
        return this
    }

    fun putLong2(key: String, value: Long): SettingStore {
        longCache[key] = value
        writer.sendMessage(
            createRequest(
                EXTRA_KEY = key,
                what_arg = 3,
                EXTRA_VALUE = value
            )
        )
        return this
    }

    fun putString2(key: String?, value: String?): SettingStore {
        stringCache[key] = value
        writer.sendMessage(
            createRequest(
                EXTRA_KEY = key,
                what_arg = 5,
                EXTRA_VALUE = value
            )
        )
        return this
    }

    fun saveString(id: SettingId?, value: String?) {
        var baseKey = getBaseKey(id)
        // Writes twice: once through a committed editor, which also reloads the handle, and again
        // through the writer queue.
        stringCache[baseKey] = value
        var editor = preferences.edit()
        editor.putString(baseKey, value)
        commitEditor(editor)
        writer.sendMessage(createRequest(EXTRA_KEY = baseKey, what_arg = 5, EXTRA_VALUE = value))
    }

    fun commitEditor(editor: SharedPreferences.Editor) {
        editor.commit()
        wwkk.getApplication()
        // Message 1 queues behind earlier writes, so those still go to the old handle and only
        // later ones use the reloaded one.
        preferences =
            wwkk.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE)
        writer.newPreferences = preferences
        writer.sendEmptyMessage(1)
    }

    // Creates a Message carrying the EXTRA_KEY/EXTRA_VALUE payload expected by the writer thread.
    private fun <T> createRequest(
        EXTRA_KEY: String?,
        what_arg: Int,
        EXTRA_VALUE: T
    ): Message {
        val message = Message()
        message.what = what_arg
        val args = Bundle()
        args.putString("EXTRA_KEY", EXTRA_KEY)
        // Codes outside 3–6 get only the key, and the writer reads no value for code 2.
        when (message.what) {
            // Each cast throws ClassCastException if the value type does not match the code, for
            // example a Long sent with code 4.
            3 -> args.putLong("EXTRA_VALUE", EXTRA_VALUE as Long)
            4 -> args.putInt("EXTRA_VALUE", EXTRA_VALUE as Int)
            5 -> args.putString("EXTRA_VALUE", EXTRA_VALUE as String?)
            6 -> args.putBoolean("EXTRA_VALUE", EXTRA_VALUE as Boolean)
        }
        message.setData(args)
        return message
    }

    companion object SettingStoreAccessor {
        @Volatile
        private var instance: SettingStore? = null

        @JvmStatic
        fun getInstance(context: Context): SettingStore {
            // Double-checked locking on the @Volatile field. The first caller's context builds the
            // store, and later contexts are not used.
            return instance ?: synchronized(this) {
                instance ?: SettingStore(context).also { instance = it }
            }
        }
    }
}

/** The app's SettingStore, reached from any context. */
val Context.setting: SettingStore
    get() = SettingStore.getInstance(this)
