/*
 * Exposes three SQLite helpers through one ContentProvider, choosing the helper and table by
 * comparing the URI path exactly against the four companion path constants. Insert, query, update
 * and delete test the paths in the same order. The impression and click paths both go to the
 * impression helper, the cache path goes to the click helper, and the log path goes to the cache
 * helper. onCreate must run first to build the helpers. Until then, or when a database cannot be
 * opened or the path matches no constant, each operation returns null or zero instead of throwing.
 */
package com.gardavio.android.armada.sdk.impression

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteCantOpenDatabaseException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteDiskIOException
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteQueryBuilder
import android.net.Uri

import app.metrics.DatabaseHelperV1
import app.metrics.DatabaseHelperV1Secondary
import app.metrics.DatabaseHelperV3
import app.di.Strings

class ImpClkContentProvider : ContentProvider() {

    companion object {
        @JvmField
        val pathImpression = Strings.decode("")
        @JvmField
        val pathClick = Strings.decode("")
        @JvmField
        val pathCache = Strings.decode("")
        @JvmField
        val pathLog = Strings.decode("")
    }

    /**
     * These helpers are null until onCreate runs. Every getter checks for null first, so an early
     * call gets a null database instead of an exception.
     */
    private var impressionStore: DatabaseHelperV3? = null
    private var clickStore: DatabaseHelperV1Secondary? = null
    private var cacheStore: DatabaseHelperV1? = null

    /**
     * Reads through the impression helper. Open failures and disk I/O failures are printed and
     * turned into null; any other SQLiteException still propagates to the caller.
     */
    val readableDatabase: SQLiteDatabase?
        get() {
            try {
                return if (impressionStore != null) impressionStore!!.readableDatabase else null
            } catch (e: SQLiteCantOpenDatabaseException) {
                e.printStackTrace()
            } catch (e: SQLiteDiskIOException) {
                e.printStackTrace()
            }

            return null
        }

    /**
     * This one database serves both the impression path and the click path for insert, update and
     * delete, with the same null-on-failure handling as the readable getter.
     */
    val writableDatabase: SQLiteDatabase?
        get() {
            try {
                return if (impressionStore != null) impressionStore!!.writableDatabase else null
            } catch (e: SQLiteCantOpenDatabaseException) {
                e.printStackTrace()
            } catch (e: SQLiteDiskIOException) {
                e.printStackTrace()
            }

            return null
        }

    /**
     * Backs the cache path for insert, update and delete, using the same catch pattern as the
     * other getters.
     */
    val clickDatabase: SQLiteDatabase?
        get() {
            try {
                return if (clickStore != null) clickStore!!.writableDatabase else null
            } catch (e: SQLiteCantOpenDatabaseException) {
                e.printStackTrace()
            } catch (e: SQLiteDiskIOException) {
                e.printStackTrace()
            }

            return null
        }

    /**
     * Backs the log path for insert, update and delete.
     */
    val cacheDatabase: SQLiteDatabase?
        get() {
            try {
                return if (cacheStore != null) cacheStore!!.writableDatabase else null
            } catch (e: SQLiteCantOpenDatabaseException) {
                e.printStackTrace()
            } catch (e: SQLiteDiskIOException) {
                e.printStackTrace()
            }

            return null
        }

    /**
     * Returns the count from SQLiteDatabase.delete, where a null selection removes every row of
     * the chosen table. An unknown path or a null database gives 0.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        val path = uri.path
        try {
            if (pathImpression == path) {
                val database = writableDatabase
                return if (database != null)
                    database.delete(Strings.decode(""),
                        selection, selectionArgs)
                else
                    0
            } else if (pathClick == path) {
                val database = writableDatabase
                return if (database != null) database.delete(
                    Strings.decode(""),
                    selection, selectionArgs) else 0
            } else if (pathCache == path) {
                val database = clickDatabase
                return if (database != null)
                    database.delete(Strings.decode(""),
                        selection, selectionArgs)
                else
                    0
            } else if (pathLog == path) {
                val database = cacheDatabase
                return if (database != null)
                    database.delete(Strings.decode(""),
                        selection, selectionArgs)
                else
                    0
            }
        } catch (e: SQLException) {
            // a failed delete is reported as no rows deleted
        }

        return 0
    }

    /**
     * No MIME type is reported for any URI.
     */
    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, contentValues: ContentValues?): Uri? {
        val path = uri.path
        // id stays -1 in four cases: the path is unknown, the database is null, the insert throws,
        // or SQLiteDatabase.insert itself reports failure with -1.
        var id = -1L
        try {
            if (pathImpression == path) {
                val database = writableDatabase
                if (database != null)
                    id = database.insert(Strings.decode(""), null,
                        contentValues)
            } else if (pathClick == path) {
                val database = writableDatabase
                if (database != null)
                    id = database.insert(Strings.decode(""), null,
                        contentValues)
            } else if (pathCache == path) {
                val database = clickDatabase
                if (database != null)
                    id = database.insert(Strings.decode(""), null, contentValues)
            } else if (pathLog == path) {
                val database = cacheDatabase
                if (database != null)
                    id = database.insert(Strings.decode(""), null,
                        contentValues)
            }
        } catch (e: SQLException) {
            e.printStackTrace()
        }

        // The result is never null. It joins the path and the id, so path /x with row 7 gives /x/7
        // and a failure gives /x/-1. Callers must read the last segment, not test for null, to
        // detect failure.
        return Uri.parse(path + "/" + id)
    }

    /**
     * Only constructs the helpers; databases are requested from them later, through the getters
     * and in query. Returning true reports the provider as loaded whatever happens afterwards.
     */
    override fun onCreate(): Boolean {
        impressionStore = DatabaseHelperV3(context)
        clickStore = DatabaseHelperV1Secondary(context)
        cacheStore = DatabaseHelperV1(context)
        return true
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?,
                       selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        // The cache and log branches read straight from their helpers' readable databases with the
        // getters' catch pattern, because no readable getter exists for those two helpers.
        var sqLiteDatabase: SQLiteDatabase? = null
        val path = uri.path
        val builder = SQLiteQueryBuilder()
        if (pathImpression == path) {
            sqLiteDatabase = readableDatabase
            builder.tables = Strings.decode("")
        } else if (pathClick == path) {
            sqLiteDatabase = readableDatabase
            builder.tables = Strings.decode("")
        } else if (pathCache == path) {
            try {
                sqLiteDatabase = if (clickStore != null) clickStore!!.readableDatabase else null
            } catch (e: SQLiteCantOpenDatabaseException) {
                e.printStackTrace()
            } catch (e: SQLiteDiskIOException) {
                e.printStackTrace()
            }

            builder.tables = Strings.decode("")
        } else if (pathLog == path) {
            try {
                sqLiteDatabase = if (cacheStore != null) cacheStore!!.readableDatabase else null
            } catch (e: SQLiteCantOpenDatabaseException) {
                e.printStackTrace()
            } catch (e: SQLiteDiskIOException) {
                e.printStackTrace()
            }

            builder.tables = Strings.decode("")
        } else {
            // An unmatched path returns here, before any database is requested.
            return null
        }

        // The database is null when its helper is missing or failed to open.
        if (sqLiteDatabase == null)
            return null

        // groupBy and having are passed as null. An SQLiteException from a bad projection,
        // selection or sort order becomes a null cursor. The caller owns any returned cursor and
        // must close it.
        return try {
            builder.query(sqLiteDatabase, projection, selection, selectionArgs,
                null, null, sortOrder)
        } catch (e: SQLiteException) {
            null
        }

    }

    /**
     * Uses the same routing as delete and returns the number of updated rows. A null selection
     * updates every row of the table. Unknown paths and null databases give 0.
     */
    override fun update(uri: Uri, contentValues: ContentValues?, selection: String?,
                        selectionArgs: Array<String>?): Int {

        val path = uri.path
        try {
            if (pathImpression == path) {
                val database = writableDatabase
                return if (database != null)
                    database.update(Strings.decode(""), contentValues,
                        selection, selectionArgs)
                else
                    0
            } else if (pathClick == path) {
                val database = writableDatabase
                return if (database != null) database.update(
                    Strings.decode(""), contentValues, selection,
                    selectionArgs) else 0
            } else if (pathCache == path) {
                val database = clickDatabase
                return if (database != null)
                    database.update(Strings.decode(""), contentValues,
                        selection, selectionArgs)
                else
                    0
            } else if (pathLog == path) {
                val database = cacheDatabase
                return if (database != null)
                    database.update(Strings.decode(""),
                        contentValues, selection, selectionArgs)
                else
                    0
            }
        } catch (e: SQLException) {
            // a failed update is reported as no rows updated
        }

        return 0
    }

}
