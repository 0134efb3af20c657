/*
 * SharedPreferences implementation that forwards reads, contains and listener registration to the
 * app's private SharedPreferences file named after the group. edit() is the only method that does
 * more: it creates one Editor from that file on first use and hands the same Editor to every later
 * caller, so uncommitted puts from different callers land in one batch.
 */
package app.prefs.provider

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils

class DelegatingPreferences(context: Context?, groupName: String) : SharedPreferences {
    /**
     * This init block sits above the delegate property, so an empty name throws
     * IllegalArgumentException before any file is opened; with a valid name, a null context then
     * fails at the !!.
     */
    init {
        require(!TextUtils.isEmpty(groupName)) { "name can not be empty" }
    }

    val delegate: SharedPreferences = context!!.getSharedPreferences(groupName, Context.MODE_PRIVATE)
    var cachedEditor: SharedPreferences.Editor? = null

    override fun contains(s: String): Boolean {
        return delegate.contains(s)
    }

    override fun edit(): SharedPreferences.Editor {
        // Checked once without the lock and again inside it, so two threads racing on the first
        // call still end up sharing one Editor.
        var editor = cachedEditor
        if (editor == null) {
            synchronized(this) {
                editor = cachedEditor
                if (editor == null) {
                    editor = delegate.edit()
                    cachedEditor = editor
                }
            }
        }
        return editor!!
    }

    override fun getAll(): Map<String, *> {
        return delegate.all
    }

    override fun getBoolean(s: String, b: Boolean): Boolean {
        return delegate.getBoolean(s, b)
    }

    override fun getFloat(s: String, v: Float): Float {
        return delegate.getFloat(s, v)
    }

    override fun getInt(s: String, i: Int): Int {
        return delegate.getInt(s, i)
    }

    override fun getLong(s: String, l: Long): Long {
        return delegate.getLong(s, l)
    }

    override fun getString(s: String, s1: String?): String? {
        return delegate.getString(s, s1)
    }

    override fun getStringSet(s: String, set: Set<String>?): Set<String>? {
        return delegate.getStringSet(s, set)
    }

    /**
     * Listeners are added on the delegate, so their callback receives the delegate, not this
     * wrapper, as the changed preferences.
     */
    override fun registerOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener: SharedPreferences.OnSharedPreferenceChangeListener) {
        delegate.registerOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener)
    }

    override fun unregisterOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener: SharedPreferences.OnSharedPreferenceChangeListener) {
        delegate.unregisterOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener)
    }
}
