/*
 * Keeps url-to-file-path entries as content provider rows with key, path and time columns. get
 * returns the path of the first row for a key and sets that row's time to now, so time tracks last
 * use. put trims the table to the most recently used entries, deleting dropped rows and their
 * files, and then inserts a fresh row for the key. get and put are synchronized on the instance;
 * remove is not.
 */
package app.cache.image

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.text.TextUtils
import app.armada.storage.TimeProvider
import app.di.Strings
import com.gardavio.android.armada.cache.CachedImageContentProvider
import java.io.File

internal class ContentCacheStore(private val context: Context) : CacheStore {

    @Synchronized
    override fun get(key: String): String? {
        var path: String? = null
        var cursor: Cursor? = null
        try {
            // A failed query leaves cursor null, and get then returns null, the same as for a
            // missing key.
            cursor = context.contentResolver.query(
                CachedImageContentProvider.buildContentUri(context),
                null,
                keyColumn + Strings.decode(""),
                arrayOf<String?>(key),
                null
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                val col = cursor.getColumnIndex(pathColumn)
                if (col >= 0) {
                    path = cursor.getString(col)
                }
            }

            cursor.close()
        }

        // Only a found key has its time refreshed, which moves it to the newest end of put's
        // ordering.
        if (path != null) {
            val values = ContentValues()
            values.put(timeColumn, TimeProvider.now())
            try {
                context.contentResolver.update(
                    CachedImageContentProvider.buildContentUri(context),
                    values,
                    keyColumn + Strings.decode(""),
                    arrayOf<String?>(key)
                )
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

        }

        return path
    }

    /**
     * Only IllegalArgumentException is caught here; other provider errors reach the caller.
     */
    override fun remove(key: String) {
        try {
            context.contentResolver.delete(
                CachedImageContentProvider.buildContentUri(context),
                keyColumn + Strings.decode(""),
                arrayOf(key)
            )
        } catch (exception: IllegalArgumentException) {
            exception.printStackTrace()
        }

    }

    @Synchronized
    override fun put(key: String, path: String) {

        // remove old caches
        var cursor: Cursor? = null
        try {
            // Rows are sorted by the time column, oldest first, so moveToLast lands on the most
            // recently used entry.
            cursor = context.contentResolver.query(
                CachedImageContentProvider.buildContentUri(context),
                null,
                null,
                null,
                timeColumn
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        val removeKeys = ArrayList<String?>()
        val removeFiles = ArrayList<String?>()

        if (cursor != null) {
            if (cursor.moveToLast()) {
                var count = 0
                var bytes: Long = 0
                // Counts rows back from the newest, adding up file sizes, while both limits hold;
                // rows with an empty path are not counted, and a missing file adds 0 bytes.
                do {
                    val col = cursor.getColumnIndex(pathColumn)
                    if (col >= 0) {
                        val filePath = cursor.getString(col)
                        if (!TextUtils.isEmpty(filePath)) {
                            val file = File(filePath)
                            count++
                            bytes += file.length()
                        }
                    }
                } while (cursor.moveToPrevious() && count < maxCount && bytes < maxBytes)

                // The loop condition steps back before it tests the limits, so the row the loop
                // stops on is kept uncounted and removal starts one row further back. With
                // maxCount 3 and rows r0..r9, r9 to r7 are counted, r6 is kept and r5 to r0 are
                // removed. If the first loop reached the oldest row, nothing is removed.
                while (cursor.moveToPrevious()) {
                    val colKey = cursor.getColumnIndex(keyColumn)
                    val colPath = cursor.getColumnIndex(pathColumn)
                    if (colPath >= 0 && colKey >= 0) {
                        removeKeys.add(cursor.getString(colKey))
                        removeFiles.add(cursor.getString(colPath))
                    }
                }

                for (tkey in removeKeys) {
                    if (!TextUtils.isEmpty(tkey)) {
                        remove(tkey!!)
                    }
                }

                for (file in removeFiles) {
                    if (!TextUtils.isEmpty(file)) {
                        val fileObj = File(file)
                        fileObj.delete()
                    }
                }
            }

            cursor.close()
        }

        // remove(key) uses the same selection as get, so the row get would find for this key is
        // deleted before the new one is inserted.
        remove(key)

        val values = ContentValues()
        values.put(keyColumn, key)
        values.put(pathColumn, path)
        values.put(timeColumn, TimeProvider.now())
        try {
            context.contentResolver.insert(CachedImageContentProvider.buildContentUri(context), values)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    companion object {

        internal var tableName = Strings.decode("")
        internal var idColumn = Strings.decode("")
        internal var keyColumn = Strings.decode("")
        internal var pathColumn = Strings.decode("")
        internal var timeColumn = Strings.decode("")
        /**
         * Trim limits are 50 counted entries and 5 MiB (5,242,880 bytes) of counted files; the
         * init block sets the same values again.
         */
        internal var maxCount = 50
        internal var maxBytes = (1024 * 1024 * 5).toLong()

        init {
            tableName = Strings.decode("")
            idColumn = Strings.decode("")
            keyColumn = Strings.decode("")
            pathColumn = Strings.decode("")
            timeColumn = Strings.decode("")
            maxCount = 50
            maxBytes = (1024 * 1024 * 5).toLong()
        }
    }


}
