/*
 * Creates and versions the SQLite file of the image index, naming the file after its table.
 */
package app.cache.image

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** Database of the image index served by CachedImageContentProvider (columns of ContentCacheStore). */
class CacheDbHelper(context: Context) : SQLiteOpenHelper(context, ContentCacheStore.tableName + ".db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        // AUTOINCREMENT ids are never reused, even after rows are deleted.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS " + ContentCacheStore.tableName + " (" +
                ContentCacheStore.idColumn + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                ContentCacheStore.keyColumn + " TEXT, " +
                ContentCacheStore.pathColumn + " TEXT, " +
                ContentCacheStore.timeColumn + " INTEGER)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Any version change discards every indexed row, and the table comes back empty.
        db.execSQL("DROP TABLE IF EXISTS " + ContentCacheStore.tableName)
        onCreate(db)
    }
}
