/*
 * Exposes one SQLite cache table through ContentProvider: insert, query, delete and update all act
 * on ContentCacheStore.tableName and ignore the Uri passed in. onCreate must run first to build
 * the CacheDbHelper. Until then, and whenever the database cannot be opened, operations return a
 * -1 id, a null cursor or a zero count instead of throwing. Each operation holds the provider's
 * monitor, so calls on one instance run one at a time.
 */
package com.gardavio.android.armada.cache

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteCantOpenDatabaseException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteDiskIOException
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteQueryBuilder
import android.net.Uri
import app.cache.image.CacheDbHelper
import app.cache.image.ContentCacheStore
import app.di.Strings

class CachedImageContentProvider: ContentProvider() {

    companion object {

        private var authority: String = Strings.decode("")
        private var basePath: String = Strings.decode("")

        /**
         * Builds the provider Uri by joining Strings.decode pieces with the caller's package name
         * and the current authority and basePath values.
         */
        fun buildContentUri(context: Context): Uri = Uri.parse(Strings.decode("") + context.packageName + Strings.decode("") +
            authority + Strings.decode("") + basePath)

    }

    private var dbHelper: CacheDbHelper? = null

    /**
     * Opens the writable database and turns open or disk I/O failures into null, while other
     * SQLite errors still propagate. It also yields null while dbHelper is unset.
     */
    private fun getDatabase(): SQLiteDatabase? = try {

        dbHelper?.writableDatabase

    } catch (ex: SQLiteCantOpenDatabaseException) {

        ex.printStackTrace()

        null

    } catch (ex: SQLiteDiskIOException) {

        ex.printStackTrace()

        null

    }

    override fun onCreate(): Boolean {

        dbHelper = CacheDbHelper(context!!)

        return true
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {

        synchronized(this) {

            val db = getDatabase()

            // The id is -1 when the database is missing or the insert throws, and
            // SQLiteDatabase.insert also returns -1 on its own failure, so the returned Uri ends
            // in /-1 in every failed case.
            val id = db?.let {

                try {

                    it.insert(ContentCacheStore.tableName, null, values)

                } catch (ex: SQLiteException) {

                    -1L

                }

            } ?: -1L

            return Uri.parse(basePath + "/" + id)

        }

    }

    override fun getType(uri: Uri): String? = null

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {

        synchronized(this) {

            // Uses the readable database with the same failure handling as getDatabase, and
            // returns no cursor if the database cannot be opened.
            val db = try {

                dbHelper?.readableDatabase

            } catch (ex: SQLiteCantOpenDatabaseException) {

                ex.printStackTrace()

                null

            } catch (ex: SQLiteDiskIOException) {

                ex.printStackTrace()

                null

            } ?: return null

            val qb = SQLiteQueryBuilder()

            qb.tables = ContentCacheStore.tableName

            try {

                return qb.query(db, projection, selection, selectionArgs, null, null, sortOrder)

            } catch (ex: SQLiteException) {

                return null

            }

        }

    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {

        synchronized(this) {

            val db = getDatabase() ?: return 0

            try {

                return db.delete(ContentCacheStore.tableName, selection, selectionArgs)

            } catch (ex: SQLiteException) {

                return 0

            }

        }

    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?,
                        selectionArgs: Array<out String>?): Int {

        synchronized(this) {

            val db = getDatabase() ?: return 0

            try {

                return db.update(ContentCacheStore.tableName, values, selection, selectionArgs)

            } catch (ex: SQLiteException) {

                return 0

            }

        }

    }

}
