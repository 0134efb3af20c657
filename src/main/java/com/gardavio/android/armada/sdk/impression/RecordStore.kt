/*
 * Persists ImpressionStats objects in a SQLite table through a lazily created process-wide
 * instance, running each save in the background. toContentValues flattens an object's fields,
 * including the duration and count of each of its four timers, into one row. SaveTask inserts when
 * stateOne is -1 and writes the new row id back into stateOne; otherwise it updates the row whose
 * id equals stateOne. The public database field has to be set from outside before saving or
 * deleting, because both tasks do nothing while it is null.
 */
package com.gardavio.android.armada.sdk.impression

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper
import android.os.AsyncTask

import app.metrics.ImpressionStats
import app.armada.metrics.RecordTable
import app.armada.storage.DeviceInfo
import app.di.Strings
import app.util.text.StringUtils

open class RecordStore {

    companion object {
        @JvmField
        var tableName = Strings.decode("")
        /**
         * Built on the first getInstance call under a lock, so concurrent first callers all
         * receive the same instance.
         */
        private val sharedInstance: RecordStore by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            RecordStore()
        }

        @JvmStatic
        fun getInstance(): RecordStore = sharedInstance

        // each StringUtils.putIntValue call stores a value under the given key and yields the next key
        @JvmStatic
        fun toContentValues(store: RecordStore, obj: ImpressionStats): ContentValues {
            // Where a putIntValue result is used as the key of a put, the following field is
            // stored under the key that call returned. Reordering these lines therefore changes
            // which column receives which value.
            val contentValues = ContentValues()
            val key = Strings.decode("")
            val key1 = StringUtils.putIntValue(obj.stateTwo, contentValues, key, "")
            val key2 = StringUtils.putIntValue(obj.stateThree, contentValues, key1, "")
            contentValues.put(StringUtils.putIntValue(obj.stateFour, contentValues, key2, ""), obj.firstSeen)
            contentValues.put(Strings.decode(""), obj.active)
            contentValues.put(Strings.decode(""), obj.paused)
            contentValues.put(Strings.decode(""), obj.visible)
            contentValues.put(Strings.decode(""), obj.totalTime)
            contentValues.put(Strings.decode(""), obj.createdAt)
            contentValues.put(Strings.decode(""), obj.lastTime)
            val key3 = Strings.decode("")
            contentValues.put(StringUtils.putIntValue(obj.count, contentValues, key3, ""), obj.label)
            val key4 = Strings.decode("")
            val key5 = StringUtils.putIntValue(obj.errorCode, contentValues, key4, "")
            contentValues.put(StringUtils.putIntValue(obj.retryCount, contentValues, key5, ""), obj.description)
            // Each timer is stored as its duration() plus its count, and the count goes through
            // putIntValue like the other int fields.
            contentValues.put(Strings.decode(""), obj.visibleTimer.duration())
            val key6 = Strings.decode("")
            contentValues.put(StringUtils.putIntValue(obj.visibleTimer.count, contentValues, key6, ""), obj.secondTimer.duration())
            val key7 = Strings.decode("")
            contentValues.put(StringUtils.putIntValue(obj.secondTimer.count, contentValues, key7, ""), obj.thirdTimer.duration())
            val key8 = Strings.decode("")
            contentValues.put(StringUtils.putIntValue(obj.thirdTimer.count, contentValues, key8, ""), obj.firstTimer.duration())
            val key9 = Strings.decode("")
            contentValues.put(StringUtils.putIntValue(obj.firstTimer.count, contentValues, key9, ""), obj.extra)
            val key10 = Strings.decode("")
            contentValues.put(StringUtils.putIntValue(obj.sampleCount, contentValues, key10, ""), obj.startTime)
            return contentValues
        }
    }

    var database: SQLiteDatabase? = null

    // the factory argument is not passed on; the helper always uses the default cursor factory
    inner class RecordDbHelper
    constructor(context: Context, name: String, factory: SQLiteDatabase.CursorFactory?, version: Int) :
    SQLiteOpenHelper(context, name, null, version) {
        // SQLiteOpenHelper calls this only when the database is first created.
        override fun onCreate(database: SQLiteDatabase) {
            database.execSQL(RecordTable.CREATE_SQL)
        }

        // Both version numbers are ignored. Every upgrade runs the same statement and then
        // recreates the table from RecordTable.CREATE_SQL.
        override fun onUpgrade(database: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            database.execSQL(Strings.decode(""))
            database.execSQL(RecordTable.CREATE_SQL)
        }
    }

    inner class SaveTask constructor() : AsyncTask<ImpressionStats, Any, Any>() {
        override fun doInBackground(vararg params: ImpressionStats): Any? {
            val obj = params[0]
            val db = database
            if (db != null) {
                // A stateOne of -1 marks an object that has no row yet.
                if (obj.stateOne == -1) {
                    var rowId: Long = -1
                    try {
                        rowId = db.insert(Strings.decode(""), null,
                            toContentValues(this@RecordStore, obj))
                    } catch (s: SQLiteException) {
                        s.printStackTrace()
                    }

                    // If the insert threw or returned -1, stateOne remains -1, so the next save
                    // tries an insert again. The Long row id is converted to Int.
                    obj.stateOne = rowId.toInt()

                } else {
                    try {
                        // Matches the row by the bound stateOne value. If no row matches, nothing
                        // changes and no insert follows.
                        db.update(Strings.decode(""), toContentValues(this@RecordStore, obj),
                            Strings.decode(""),
                            arrayOf(obj.stateOne.toString()))
                    } catch (s: SQLiteException) {
                        s.printStackTrace()
                    }
                }
            }
            return null
        }
    }

    inner class DeleteTask constructor() : AsyncTask<ImpressionStats, Any, Any>() {
        override fun doInBackground(vararg params: ImpressionStats): Any? {
            val obj = params[0]
            val db = database
            if (db != null) {
                try {
                    // Removes the row matched by the object's stateOne; the object itself,
                    // including stateOne, is left unchanged.
                    db.delete(Strings.decode(""),
                        Strings.decode(""),
                        arrayOf(obj.stateOne.toString()))
                } catch (s: SQLiteException) {
                    s.printStackTrace()
                }

            }
            return null
        }
    }

    fun saveRecordAsync(obj: ImpressionStats) {
        // A new SaveTask is needed for each call because an AsyncTask instance can execute only
        // once. It runs on DeviceInfo.singleThreadExecutor, not on the default executor.
        SaveTask().executeOnExecutor(DeviceInfo.singleThreadExecutor, obj)
    }

}
