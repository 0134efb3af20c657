/*
 * Turns an image url into a local file path, downloading each url at most once at a time.
 * getLocalPath returns a stored path whose file still exists; otherwise it starts a DownloadTask
 * and returns null. The task saves the response body under cacheDir and records the path in store.
 * Then, on the main thread, it moves the targets waiting on the url from memoryCache.urlTargets to
 * pathTargets and starts their decode.
 */
package app.cache.image

import android.os.AsyncTask
import android.text.TextUtils
import app.armada.storage.DeviceInfo
import app.armada.storage.TimeProvider
import app.di.Strings
import com.gardavio.android.armada.cache.MtrImT
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

abstract class CacheLoader internal constructor(internal val store: CacheStore, internal val memoryCache: BaseImageCache) {

    /**
     * Used for downloads only; decodes run on memoryCache.executor.
     */
    internal val executor: ExecutorService = Executors.newFixedThreadPool(5)

    /**
     * Urls with a download in flight. onPostExecute removes the url whether or not a path was
     * found, so a failed url is tried again on the next call.
     */
    private val pendingUrls = ArrayList<String>()

    fun getLocalPath(url: String, listener: MtrImT): String? {
        var path: String? = store[url]

        // A stored path counts only while it names an existing regular file; a stale entry is
        // removed from the store.
        var hasPath = !TextUtils.isEmpty(path)
        if (hasPath) {
            val file = File(path)
            hasPath = file.exists() && file.isFile
            if (!hasPath) {
                store.remove(url)
            }
        }

        if (hasPath) {
            return path
        } else {
            // Two calls for one url before its download ends start a single task; the second call
            // just returns null.
            if (!pendingUrls.contains(url)) {
                pendingUrls.add(url)
                DownloadTask(url, listener)
                    .executeOnExecutor(executor)
            }

            return null
        }
    }

    inner class DownloadTask internal constructor(private val url: String, private val listener: MtrImT) : AsyncTask<Any, Any?, Any?>() {

        override fun doInBackground(vararg params: Any): Any? {

            var result: String? = null

            // Urls with this prefix name a file on the device: the rest after the prefix becomes
            // the result if that file exists, with no network access.
            if (url.startsWith(Strings.decode(""))) {
                val prefix = Strings.decode("")
                val path = url.substring(prefix.length)
                val file = File(path)
                if (file.exists()) {
                    result = path
                }
            } else {
                var `is`: InputStream? = null

                var connection: HttpURLConnection? = null
                var file: File? = null
                try {
                    val url1 = URL(url)
                    connection = url1.openConnection() as HttpURLConnection
                    connection.connectTimeout = 30000 // 请求超时的时间
                    connection.requestMethod = Strings.decode("")

                    // The file name is the current time, then a decoded string and
                    // DeviceInfo.hexDigest of the url path; an empty url path gives the time
                    // alone.
                    var subPath: String? = url1.path
                    if (TextUtils.isEmpty(subPath)) {
                        subPath = ""
                    } else {
                        subPath = DeviceInfo.hexDigest(subPath!!.toByteArray())
                    }
                    var fileName: String? = null
                    fileName = if (!TextUtils.isEmpty(subPath)) {
                        TimeProvider.now().toString() + Strings.decode("") + subPath
                    } else {
                        TimeProvider.now().toString() + ""
                    }
                    file = File(cacheDir, fileName)
                    if (file.exists()) {
                        file.delete()
                    }

                    // Any status but 200 leaves result null, so nothing is stored and
                    // onPostExecute only clears the pending url.
                    if (connection.responseCode == 200) {
                        `is` = connection.inputStream

                        val os = FileOutputStream(file)
                        run {
                            val buffer = ByteArray(1024)
                            // Copies 1024-byte chunks until read returns 0 or -1.
                            var len =
                                `is`.read(buffer, 0, 1024)
                            while (len > 0) {
                                os.write(buffer, 0, len)
                                len = `is`.read(buffer, 0, 1024)
                            }
                        }
                        connection.disconnect()
                        `is`.close()
                        os.close()

                        result = file!!.absolutePath
                    }
                } catch (exception: Exception) {
                    exception.printStackTrace()
                } finally {
                    try {
                        `is`?.close()
                    } catch (exception: IOException) {
                        exception.printStackTrace()
                    }
                    connection?.disconnect()
                }
            }

            if (result != null && !TextUtils.isEmpty(result)) {
                store.put(url, result)
            }

            return result
        }

        override fun onPostExecute(result: Any?) {
            // Runs on the main thread; a null or empty result skips the handoff.
            val path = result as String?
            if (!TextUtils.isEmpty(path)) {
                val localPath = path!!
                // hand the targets waiting on this url over to the decoder
                if (memoryCache.urlTargets.containsKey(url) && !memoryCache.decodingPaths.contains(localPath)) {
                    // Marking the path first keeps load from starting a second decode of it.
                    memoryCache.decodingPaths.add(localPath)
                    val targets = memoryCache.urlTargets.remove(url)
                    if (targets != null) {
                        memoryCache.pathTargets[localPath] = targets
                        memoryCache.DecodeTask(localPath, listener).executeOnExecutor(memoryCache.executor)
                    }
                }
            }

            pendingUrls.remove(url)
        }
    }

    abstract val cacheDir: File
}
