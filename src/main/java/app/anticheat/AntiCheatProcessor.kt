/*
 * Buffers anti-cheat records on disk and uploads them in size-limited batches from a dedicated
 * worker thread. SHIP_RECORD messages serialize one record per file in the app's anticheat
 * directory. A timer-driven HEARTBEAT batches the stored files, posts each batch as JSON with
 * device and network context, and deletes a batch's files only after the server accepts it. A
 * daily success count kept in SettingStore stops new records from being saved once it reaches 40.
 * Together with uploadCount, it also restricts heartbeat uploads.
 */
package app.anticheat

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.Proxy
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.text.format.DateUtils
import android.util.Log
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.dorvitec.business.atc.AtData
import com.dorvitec.business.config.SettingId
import com.dorvitec.business.wwkk
import app.core.getScreenHeight
import app.core.getScreenWidth
import app.core.getVersionCode
import app.core.SettingStore
import app.core.getCurrentHost
import app.util2.AppUtils.getNetworkType
import d.a.a.network.okhttp.HttpClient
import app.analytics.session.AnalyticsTracker
import app.crypto.PayloadDecoder
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.util.Arrays
import java.util.Timer
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject

@SuppressLint("HandlerLeak", "StaticFieldLeak")
class AntiCheatProcessor() {


    companion object {

        /**
         * Heartbeat delay and period in milliseconds; it is read only in init, so changing it
         * affects processors created afterwards, not running timers.
         */
        var interval = (30 * 1000).toLong() // 30s

        /**
         * Message codes dispatched by ProcessorHandler: HEARTBEAT batches and uploads cached
         * files, SHIP_RECORD saves the AtData carried in msg.obj.
         */
        const val HEARTBEAT = 1
        const val SHIP_RECORD = 2

        /**
         * When saveRecord finds more than the max count of cached files it deletes the min count
         * of oldest ones, e.g. 5001 files leave 4001.
         */
        const val UPLOAD_CACHE_FILE_COUNT_MAX_LIMIT = 5000
        const val UPLOAD_CACHE_FILE_COUNT_MIN_LIMIT = 1000

        /**
         * Daily success cap checked by canUpload, and the request count compared with uploadCount
         * on each heartbeat.
         */
        const val UPLOAD_SUCCESS_COUNT_DAY_MAX_LIMIT = 40
        const val UPLOAD_SUCCESS_COUNT_ONE_CONNECT_MAX_LIMIT = 6


        /**
         * Splits cached files into batches of at most 100 files and 1 MiB and uploads each in turn
         * on the caller's thread. The file that pushes a batch over a limit is taken back out, the
         * batch is uploaded, and that file starts the next one; e.g. 250 small files go up as 100,
         * 100 and 50. A single file over 1 MiB first causes an empty batch, which upload ignores,
         * and is then sent alone.
         */
        fun prepareUpload(processor: AntiCheatProcessor) {
            val uploadDir = processor.getUploadDir(wwkk.app())
            val collections = uploadDir.listFiles()
            if (collections == null || collections.isEmpty()) {
                return
            }
            val drop = "prepareUpload: total ${collections.size}"
            if (wwkk.debugEnabled) {
                Log.i("AntiCheatProcessor", drop)
            }

            val queue = arrayListOf<File>()
            for (i in collections) {
                queue.add(i)
                // The check counts the file just added, so it trips on the 101st file or when the
                // summed lengths pass 1 MiB.
                val isReachLimit = queue.isNotEmpty() &&
                        (queue.size > 100 || queue.sumOf { it.length() } > (1024 * 1024).toLong())
                if (isReachLimit) {
                    queue.remove(i)
                    val inMessage = "prepareUpload: in ${queue.size}"
                    if (wwkk.debugEnabled) {
                        Log.i("AntiCheatProcessor", inMessage)
                    }
                    processor.upload(queue)
                    queue.clear()
                    queue.add(i)
                }
            }
            val outMessage = "prepareUpload: out ${queue.size}"
            if (wwkk.debugEnabled) {
                Log.i("AntiCheatProcessor", outMessage)
            }
            processor.upload(queue)
        }

        /**
         * Persists one record only while canUpload is false, i.e. the daily cap is not reached;
         * otherwise the record is dropped. Trimming runs under the processor's lock, the write
         * that follows does not.
         */
        fun saveRecord(processor: AntiCheatProcessor, data: AtData) {
            if (!processor.canUpload()) {
                synchronized(processor) {
                    val uploadDir = processor.getUploadDir(wwkk.app())
                    val files = uploadDir.listFiles()
                    if (files.size > UPLOAD_CACHE_FILE_COUNT_MAX_LIMIT) {
                        if (wwkk.reporter == null) {
                            var reporter = AnalyticsTracker.instance
                            if (reporter == null) {
                                synchronized(AnalyticsTracker) {
                                    reporter = AnalyticsTracker.instance
                                    if (reporter == null) {
                                        reporter = AnalyticsTracker()
                                        AnalyticsTracker.instance = reporter
                                    }
                                }
                            }
                            wwkk.reporter = reporter
                        }
                        wwkk.reporter!!.incrementCounter("/B/ANTI_CHEAT_REMOVE_SOME_CACHE_FILE", files.size)
                        // Files are named by millisecond timestamps, so sorting by path puts the
                        // oldest first as long as the names have the same length.
                        Arrays.sort(files)
                        // A file that cannot be deleted is left in place and exceptions are
                        // logged, so the loop always goes on to the next index.
                        for (i in 0 until UPLOAD_CACHE_FILE_COUNT_MIN_LIMIT) {
                            try {
                                files[i].delete()
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                        }
                    }
                }
                var os: ObjectOutputStream? = null
                try {
                    val uploadDir = processor.getUploadDir(wwkk.app())
                    // records are named by timestamp; step back until the name is free
                    var currentTimeMillis = System.currentTimeMillis()
                    var recordFile = File(uploadDir, currentTimeMillis.toString())
                    while (recordFile.exists()) {
                        currentTimeMillis--
                        recordFile = File(uploadDir, currentTimeMillis.toString())
                    }
                    // Java serialization; upload reads the file back with ObjectInputStream and
                    // casts to AtData, so both sides depend on AtData staying serializable in a
                    // compatible form.
                    os = ObjectOutputStream(FileOutputStream(recordFile))
                    os.writeObject(data)
                    os.flush()
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    try {
                        os?.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Worker thread whose looper runs ProcessorHandler, so handled messages do their file and
     * network work off the sender's thread.
     */
    val mWorkerThread: HandlerThread
    val mHandler: Handler
    val mGson: Gson
    var mHeartbeatTimer: Timer? = null
    /**
     * Requests executed since the last reset, counting every HTTP response whether or not it
     * succeeded; ActivitySensorController sets it to 0 on page stop.
     */
    var uploadCount: Int = 0

    @SuppressLint("HandlerLeak")
    inner class ProcessorHandler(looper: Looper) : Handler(looper) {

        /**
         * Every exception is caught and logged so one failing message does not end the worker
         * thread's looper.
         */
        override fun handleMessage(msg: Message) {
            try {
                when (msg.what) {
                    HEARTBEAT -> {
                        var canUploadImmediate = true
                        // Uploading is skipped only when the daily cap is reached, at least six
                        // requests ran since the last reset and getNetworkType does not return 1.
                        val isReachedCountLimit = uploadCount >= UPLOAD_SUCCESS_COUNT_ONE_CONNECT_MAX_LIMIT

                        if (canUpload() && isReachedCountLimit) {
                            canUploadImmediate = getNetworkType(wwkk.app().applicationContext) == 1
                        }

                        if (canUploadImmediate) {
                            prepareUpload(this@AntiCheatProcessor)
                        }

                        // Clears the motion flag after the upload has read it, so the next
                        // payload's is_move covers only movement since this heartbeat.
                        if (MotionDetector.instance == null) {
                            synchronized(MotionDetector::class.java) {
                                if (MotionDetector.instance == null) {
                                    MotionDetector.instance = MotionDetector()
                                }
                            }
                        }
                        MotionDetector.instance?.moved = false
                    }

                    SHIP_RECORD -> {
                        // An obj that is not AtData throws ClassCastException, which the outer
                        // catch logs, and nothing is saved.
                        saveRecord(this@AntiCheatProcessor, msg.obj as AtData)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Creates filesDir/anticheat on first use and returns it either way.
     */
    fun getUploadDir(application: Context): File {
        val uploadDir = File(application.filesDir, "anticheat")
        if (!uploadDir.exists()) {
            uploadDir.mkdir()
        }
        return uploadDir
    }

    /**
     * Deserializes every file in the batch and sends them in one POST. Only when the server
     * answers HTTP 200 with error_code 0 are the daily counters raised and all files of the batch
     * deleted, including any that could not be read; on any failure the files stay for a later
     * heartbeat.
     */
    fun upload(record: ArrayList<File>) {
        var result = false
        val list = arrayListOf<AtData>()
        val inhaler = record.iterator()
        while (inhaler.hasNext()) {
            var file = inhaler.next()
            var stream: ObjectInputStream? = null
            try {
                stream = ObjectInputStream(FileInputStream((file)))
                list.add((stream.readObject()) as AtData)
            } catch (e: IOException) {
                e.printStackTrace();
            } catch (e: ClassNotFoundException) {
                e.printStackTrace()
            } finally {
                try {
                    stream?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        // An empty batch, or one where no file could be read, sends nothing and leaves result
        // false.
        if (list.isNotEmpty()) {
            val dataList = ArrayList(list)
            list.removeAll(dataList)

            // Payload fields: d holds the records, sx and sy the screen size, is_move the motion
            // flag, ag_ip the default proxy, bw the downstream bandwidth, at_v and app_v the
            // format and app versions.
            val atList = hashMapOf<String, Any>()
            atList["d"] = dataList
            atList["sx"] = getScreenWidth(wwkk.app()).toString()
            atList["sy"] = getScreenHeight(wwkk.app()).toString()
            if (MotionDetector.instance == null) {
                synchronized(MotionDetector::class.java) {
                    if (MotionDetector.instance == null) {
                        MotionDetector.instance = MotionDetector()
                    }
                }
            }
            val instance = MotionDetector.instance
            atList["is_move"] = (if (instance?.moved == true) "1" else "0")
            val sb = StringBuilder()
            sb.append(Proxy.getDefaultHost())
            sb.append(":")
            sb.append(Proxy.getDefaultPort())
            atList["ag_ip"] = sb.toString()

            val connectivityManager: ConnectivityManager = wwkk.app()
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            // Stays -1 below API 23, when there is no active network, or when the capability
            // lookup throws.
            var nSDownstreamBandwidthKbps = -1
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    val activeNetwork = connectivityManager.activeNetwork
                    if (activeNetwork != null) {
                        val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
                        nSDownstreamBandwidthKbps = networkCapabilities!!.linkDownstreamBandwidthKbps
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            val downstreamBandwidthKbps = nSDownstreamBandwidthKbps.toString() + ""
            atList["bw"] = downstreamBandwidthKbps
            atList["at_v"] = "1"
            atList["app_v"] = getVersionCode(wwkk.app().applicationContext).toString()

            var params: HashMap<String, String>? = null
            var encodedStr: String? = null
            // If encoding throws or yields an empty string, params stays null and the plain atList
            // is sent instead, without the enc flag.
            try {
                encodedStr = PayloadDecoder.encode(mGson.toJson(atList))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (!TextUtils.isEmpty(encodedStr)) {
                params = hashMapOf()
                params["dt"] = encodedStr ?: ""
                params["enc"] = "1"
            }

            // parameters
            val dataMap = hashMapOf<String, Any>()
            // data holds a JSON string rather than a nested object, so the body is encoded twice,
            // e.g. {"data":"{\"dt\":\"...\",\"enc\":\"1\"}","version":"v4"}.
            dataMap["data"] = mGson.toJson(if (!TextUtils.isEmpty(encodedStr) && params != null) {
                params
            } else {
                atList
            })
            dataMap["version"] = "v4"

            // construct post body
            val body = RequestBody.create(MediaType.parse("application/json"), mGson.toJson(dataMap))
            val reqBuilder = Request.Builder().url("https://${getCurrentHost()}/b/anticheat").post(body)

            // The activation token, when stored, is sent as the auth_token cookie; otherwise the
            // request goes without it.
            SettingStore.getInstance(wwkk.app()).getStringById(SettingId.ACTIVATE_TOKEN).let {
                if (!TextUtils.isEmpty(it)) {
                    reqBuilder.addHeader("Cookie", "auth_token=$it")
                }
            }

            // execute request
            val httpOK = HttpClient.getClient()
            // Without a client nothing is sent and the batch's files remain on disk.
            if (httpOK == null) {
                onUploadFailed("OkHttpClient is null")
            } else {
                val call = httpOK.newCall(reqBuilder.build())
                try {
                    // Blocking call on the calling thread; uploadCount grows for every response
                    // received, including error responses, but not when execute throws.
                    val response = call.execute()
                    uploadCount++
                    val responseString = response.body()
                    if (response.code() == 200 && responseString != null) {
                        // Success needs HTTP 200 and error_code 0; a body that is not JSON or
                        // lacks error_code throws JSONException and counts as a failure.
                        val errorCode = JSONObject(responseString.string()).getInt("error_code")
                        if (errorCode == 0) {
                            result = true
                        } else {
                            onUploadFailed("error_code: $errorCode")
                        }
                    } else {
                        onUploadFailed("response_code: ${response.code()}")
                    }
                } catch (ex: IOException) {
                    onUploadFailed("IOException")
                    ex.printStackTrace()
                } catch (e: JSONException) {
                    onUploadFailed("JSONException")
                    e.printStackTrace()
                } catch (e: Exception) {
                    onUploadFailed("Exception")
                    e.printStackTrace()
                }
            }
        }

        // E.g. a third success today raises the stored count from 2 to 3, which canUpload compares
        // with the daily cap.
        if (result) {
            val curTime = System.currentTimeMillis()
            // saved last upload success time
            SettingStore.getInstance(wwkk.app()).putLong2("anti_cheat_last_upload_success_time", curTime)
            // saved upload count today
            val uploadCountToday = 1 + SettingStore.getInstance(wwkk.app()).getInt("anti_cheat_upload_count_today", 0)
            SettingStore.getInstance(wwkk.app()).putInt2("anti_cheat_upload_count_today", uploadCountToday)

            // delete upload files
            for (file in record) {
                try {
                    file.delete()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Returns true only when the last success was today and today's count has reached 40. When the
     * last success was not today, or never happened (time 0), the stored count is reset to 0 and
     * false is returned, e.g. yesterday's 40 becomes 0 and saving resumes.
     */
    fun canUpload(): Boolean {
        val lastUploadTime =
            SettingStore.getInstance(wwkk.app()).getLong("anti_cheat_last_upload_success_time", 0L)

        val isUploadToday = DateUtils.isToday(lastUploadTime)
        if (isUploadToday) {
            val uploadCountToday = SettingStore.getInstance(wwkk.app()).getInt("anti_cheat_upload_count_today", 0)
            val countMessage = "canUpload: upload_count_today $uploadCountToday"
            if (wwkk.debugEnabled) {
                Log.i("AntiCheatProcessor", countMessage)
            }
            return uploadCountToday >= UPLOAD_SUCCESS_COUNT_DAY_MAX_LIMIT
        } else {
            SettingStore.getInstance(wwkk.app()).putInt2("anti_cheat_upload_count_today", 0)
        }
        return false
    }

    /**
     * Only logs, and only when wwkk.debugEnabled is set; the batch's files stay on disk because
     * upload deletes them only on success.
     */
    fun onUploadFailed(reason: String) {
        if (wwkk.debugEnabled) {
            Log.i("AntiCheatProcessor", "onUploadFailed: $reason")
        }
    }

    /**
     * The thread must be started before its looper is read, since a HandlerThread has a looper
     * only once running. Each construction starts its own thread and timer, which runs
     * HeartbeatTask for this processor first after interval ms and then every interval ms.
     */
    init {
        mWorkerThread = HandlerThread("anti-cheat")
        mWorkerThread.start()
        mHandler = ProcessorHandler(mWorkerThread.looper)
        // construct Gson
        mGson = GsonBuilder().disableHtmlEscaping().create()
        // construct timer
        if (mHeartbeatTimer == null) {
            mHeartbeatTimer = Timer().also {
                it.schedule(HeartbeatTask(this), interval, interval)
            }
        }
    }
}
