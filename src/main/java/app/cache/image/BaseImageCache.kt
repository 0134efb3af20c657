/*
 * Holds the shared maps that link image urls and file paths to waiting targets and decoded
 * bitmaps. A DecodeTask decodes a path in the background, then on the main thread caches the
 * bitmap and hands it to that path's targets.
 */
package app.cache.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import com.gardavio.android.armada.cache.MtrImT
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * In-memory side of the image cache: decoded bitmaps by local path and the targets waiting
 * for a url (not yet downloaded) or for a path (being decoded).
 */
abstract class BaseImageCache {

    /**
     * Each set keeps a target once per key, and iterating it stays safe while other threads add
     * targets.
     */
    val urlTargets: MutableMap<String, CopyOnWriteArraySet<ImageTarget>> = ConcurrentHashMap()

    val pathTargets: MutableMap<String, CopyOnWriteArraySet<ImageTarget>> = ConcurrentHashMap()

    val decodingPaths: MutableCollection<String> = CopyOnWriteArraySet()

    val bitmaps: MutableMap<String, Bitmap> = ConcurrentHashMap()

    /**
     * Has one worker thread, so tasks given to it run one at a time in submission order.
     */
    val executor: Executor = Executors.newSingleThreadExecutor()

    /** Decodes the file at [path] and hands the bitmap to every target waiting on it. */
    inner class DecodeTask(private val path: String, private val type: MtrImT) : AsyncTask<Any, Any?, Bitmap?>() {

        override fun doInBackground(vararg params: Any): Bitmap? = try {
            BitmapFactory.decodeFile(path)
        } catch (e: OutOfMemoryError) {
            // A bitmap too large for memory yields null, the same as an unreadable file.
            null
        }

        override fun onPostExecute(result: Bitmap?) {
            // Removed before the null check, so a failed decode can be started again for the same
            // path.
            decodingPaths.remove(path)
            if (result == null) {
                return
            }
            bitmaps[path] = result
            // With no waiting targets the bitmap stays cached for later requests.
            val targets = pathTargets[path] ?: return
            for (target in targets) {
                target.onBitmapLoaded(result)
            }
        }
    }
}
