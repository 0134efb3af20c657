/*
 * Front end of the image cache: load, loadToDisk and removeRequest each wrap their work in a
 * RunnableTask on one shared single-thread executor, so they run one at a time in call order. load
 * asks the loader for a local path. With a path, the target joins memoryCache.pathTargets and
 * either gets a cached bitmap or waits for a decode; without one, it waits in urlTargets until the
 * download moves it. removeRequest takes a target out of both maps again.
 */
package app.cache.image

import android.annotation.SuppressLint
import android.content.Context
import android.os.AsyncTask
import android.text.TextUtils
import com.gardavio.android.armada.cache.MtrImT
import com.gardavio.android.armada.sdk.ArmadaManager
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.Executors

@SuppressLint("StaticFieldLeak")
class ImageCacheManager private constructor(context: Context) {

    private var memoryCache: BaseImageCache
    private var loader: CacheLoader

    init {
        memoryCache = ImageCache(context)
        // The loader gets this same memoryCache, so a finished download can hand waiting targets
        // to the decoder.
        loader = DiskCacheLoader(context, ContentCacheStore(context), memoryCache)
    }

    fun removeRequest(target: ImageTarget) {
        val task = RunnableTask(Runnable {
            val cache = memoryCache

            val emptyPaths = ArrayList<String>()
            for (path in cache.pathTargets.keys) {
                val targets = cache.pathTargets[path]
                if (targets != null) {
                    if (targets.contains(target)) {
                        targets.remove(target)
                    }
                    if (targets.isEmpty()) {
                        emptyPaths.add(path)
                    }
                }
            }
            // Paths left with no targets are dropped after the scan, and their bitmaps are
            // recycled, since no target remains for them.
            for (path in emptyPaths) {
                cache.pathTargets.remove(path)
                val bitmap = cache.bitmaps.remove(path)
                bitmap?.recycle()
            }

            val emptyUrls = ArrayList<String>()
            for (url in cache.urlTargets.keys) {
                val targets = cache.urlTargets[url]
                if (targets != null) {
                    if (targets.contains(target)) {
                        targets.remove(target)
                    }
                    if (targets.isEmpty()) {
                        emptyUrls.add(url)
                    }
                }
            }
            // Urls with no waiting targets are dropped, so a later download finds no one to hand
            // over to.
            for (url in emptyUrls) {
                cache.urlTargets.remove(url)
            }
        })

        task.executeOnExecutor(executor)
    }

    fun loadToDisk(url: String, listener: MtrImT) {
        // Registers no target, so the downloaded file is only recorded in the store.
        RunnableTask(Runnable { loader.getLocalPath(url, listener) }).executeOnExecutor(executor)
    }

    fun load(url: String, target: ImageTarget) {
        val task = RunnableTask(Runnable {
            // May start a download and return null.
            val path = loader.getLocalPath(url, target.mtrImT)
            if (!TextUtils.isEmpty(path)) {
                val cache = memoryCache
                val localPath = path!!
                val listener = target.mtrImT
                var targets = cache.pathTargets[localPath]
                if (targets == null) {
                    // A set, so registering the same target twice keeps one entry.
                    targets = CopyOnWriteArraySet()
                }
                targets.add(target)
                cache.pathTargets[localPath] = targets
                val bitmap = cache.bitmaps[localPath]
                if (bitmap != null) {
                    // Called on the executor thread, not the main thread.
                    target.onBitmapLoaded(bitmap)
                } else if (!cache.decodingPaths.contains(localPath)) {
                    cache.decodingPaths.add(localPath)
                    cache.DecodeTask(localPath, listener).executeOnExecutor(cache.executor)
                }
            } else {
                // not on disk yet: wait for the download of this url
                val cache = memoryCache
                if (cache.urlTargets.containsKey(url)) {
                    val targets = cache.urlTargets[url]
                    targets?.add(target)
                } else {
                    val targets = CopyOnWriteArraySet<ImageTarget>()
                    targets.add(target)
                    cache.urlTargets[url] = targets
                }
            }
        })

        task.executeOnExecutor(executor)
    }

    internal inner class RunnableTask(private val runnable: Runnable) :
        AsyncTask<Any, Any?, Any?>() {

        override fun doInBackground(vararg params: Any): Any? {
            runnable.run()
            return null
        }
    }

    companion object {

        @SuppressLint("StaticFieldLeak")
        private var instance: ImageCacheManager? = null

        /**
         * Created on first access from ArmadaManager.initContext, which must be set by then, or
         * the !! throws.
         */
        val INSTANCE: ImageCacheManager
            get() {
                if (instance == null) {
                    instance = ImageCacheManager(ArmadaManager.initContext!!)
                }
                return instance!!
            }

        private val executor = Executors.newSingleThreadExecutor()
    }
}
