/*
 * Supplies CacheLoader's download directory: a named subdirectory of the external cache dir when
 * the storage state matches a given value and that dir is available, otherwise of the internal
 * cache dir. Each read rebuilds the directory, first deleting a plain file in its place.
 */
package app.cache.image

import android.content.Context
import android.os.Environment
import app.di.Strings
import java.io.File

internal class DiskCacheLoader(private val context: Context, store: CacheStore, memoryCache: BaseImageCache) :
    CacheLoader(store, memoryCache) {

    override val cacheDir: File
        get() {

            var cacheDir: File? = null
            if (Strings.decode("") == Environment.getExternalStorageState()) {
                cacheDir = context.externalCacheDir
            }
            if (cacheDir == null) {
                cacheDir = context.cacheDir
            }
            val dir = File(cacheDir, Strings.decode(""))
            if (dir.exists()) {
                if (dir.isFile) {
                    dir.delete()
                }
                dir.mkdir()
            } else {
                dir.mkdir()
            }

            return dir
        }
}
