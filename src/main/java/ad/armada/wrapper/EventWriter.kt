/*
 * Keeps a persisted JSON list of outstanding ad entries (space, placement, search id, request and
 * fill time) in the key-value store and reports entries to the tracker when they are resolved. All
 * work runs on one HandlerThread, so messages take effect strictly in send order. enqueueEvent
 * posts a request message, and each non-heartbeat message loads the list, changes it and writes it
 * back. The heartbeat stores the current time as the last-active time each minute. The error
 * message later uses that time as the end stamp for every leftover entry.
 */
package ad.armada.wrapper

import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import ad.api.AdEventTracker
import ad.api.KeyValueStore
import app.armada.storage.TimeProvider
import app.di.Strings
import com.google.gson.Gson as JsonCodec
import com.google.gson.internal.Primitives
import app.util.text.StringUtils

class EventWriter(
    val store: KeyValueStore,
    val reporter: AdEventTracker
) {
    /**
     * Bound to the writer thread, so every read and write of the stored list happens through it.
     */
    val handler: WriterHandler

    init {
        val thread = HandlerThread(Strings.decode(""))
        // The thread must be started before its looper is taken.
        thread.start()
        handler = WriterHandler(thread.looper, store, reporter)
    }

    /**
     * This only posts the data. Validation happens later on the writer thread, where an entry with
     * a non-positive space or time or a null string is dropped.
     */
    fun enqueueEvent(adSpace: Int, cacheKey: String, searchId: String, requestTime: Long, fillTime: Long) {
        val msg = Message()
        msg.what = EVENT_REQUEST
        val data = Bundle()
        data.putInt(EXTRA_SLOT, adSpace)
        data.putString(EXTRA_KEY, cacheKey)
        data.putString(EXTRA_NAME, searchId)
        data.putLong(EXTRA_START, requestTime)
        data.putLong(EXTRA_END, fillTime)
        msg.data = data
        handler.sendMessage(msg)
    }

    class WriterHandler(
        looper: Looper,
        val store: KeyValueStore,
        val reporter: AdEventTracker
    ) : Handler(looper) {
        /**
         * Linear scan that returns the first entry matching all three keys, or null. Any
         * duplicates after the first are never returned.
         */
        fun findEntry(
            response: MaterialLivesResponse,
            adSpace: Int,
            cacheKey: String,
            searchId: String
        ): MaterialLivesResponse.Life? {
            for (item: MaterialLivesResponse.Life in response.lives) {
                if (adSpace == item.space && cacheKey == item.placement && searchId == item.searchId
                ) {
                    return item
                }
            }
            return null
        }

        fun report(entry: MaterialLivesResponse.Life, reason: String, now: Long) {
            val adSpace: Int = entry.space
            val cacheKey: String? = entry.placement
            val requestTime: Long = entry.requestTime
            val fillTime: Long = entry.fillTime
            // Entries missing a field, or given a non-positive end time, are skipped without a
            // report.
            if (adSpace <= 0 || cacheKey == null || requestTime <= 0 || fillTime <= 0 || now <= 0) {
                return
            }
            val report: HashMap<String, Any> = HashMap()
            report.put(Strings.decode(""), adSpace)
            report.put(Strings.decode(""), cacheKey)
            // The inner putLongEntry call's result is passed as the key argument of the outer
            // call, and the outer call's result is the key that now is stored under.
            report.put(StringUtils.putLongEntry(
                fillTime,
                report,
                StringUtils.putLongEntry(requestTime, report, Strings.decode(""), ""
                ), ""
            ), now)
            report.put(Strings.decode(""), reason)
            reporter.logAdFailure(Strings.decode(""), report)
        }

        override fun handleMessage(msg: Message) {
            // The heartbeat reschedules itself 60000 ms (one minute) later and returns before the
            // list is loaded, so heartbeats never rewrite it.
            if (msg.what == EVENT_ORPHAN) {
                val now: Long = TimeProvider.now()
                store.setLastActiveTime(now)
                sendEmptyMessageDelayed(EVENT_ORPHAN, 60000L)
                return
            }
            val data = msg.data
            // Absent values read as 0 or null, which the per-event checks reject.
            val adSpace = data.getInt(Strings.decode(""))
            val cacheKey = data.getString(Strings.decode(""))
            val searchId = data.getString(Strings.decode(""))
            val requestTime = data.getLong(Strings.decode(""))
            val fillTime = data.getLong(Strings.decode(""))
            val json: String? = store.getLivesJson()
            var response: MaterialLivesResponse? = null
            if (json != null) {
                try {
                    val value = JsonCodec().fromJson(json, MaterialLivesResponse::class.java)
                    response = Primitives.wrap(MaterialLivesResponse::class.java).cast(value)
                } catch (t: Throwable) {
                    t.printStackTrace()
                }
            }
            // Missing or unparsable JSON starts an empty list, which the write at the end then
            // stores over the old value.
            if (response == null) {
                response = MaterialLivesResponse()
            }
            when (msg.what) {
                // There is no duplicate check: a repeated request adds a second entry, and
                // findEntry later resolves only the first one.
                EVENT_REQUEST ->                     if (adSpace > 0 && cacheKey != null && searchId != null && requestTime > 0 && fillTime > 0) {
                        val entryNew = MaterialLivesResponse.Life()
                        entryNew.space = adSpace
                        entryNew.placement = cacheKey
                        entryNew.searchId = searchId
                        entryNew.requestTime = requestTime
                        entryNew.fillTime = fillTime
                        response.lives.add(entryNew)
                    }
                EVENT_STALE, EVENT_HANGING -> {
                    if (adSpace > 0 && cacheKey != null && searchId != null) {
                        val entry: MaterialLivesResponse.Life? = findEntry(response, adSpace, cacheKey, searchId)
                        if (entry != null) {
                            report(entry, if (msg.what == EVENT_STALE) Strings.decode("") else Strings.decode(""), TimeProvider.now())
                            response.lives.remove(entry)
                        }
                    }
                }
                EVENT_ERROR -> {
                    val aliveTime: Long = store.getLastActiveTime()
                    // The last heartbeat time stands in as the end stamp. If none was ever stored,
                    // the entries are cleared without any report.
                    if (aliveTime > 0) {
                        for (entry: MaterialLivesResponse.Life in response.lives) {
                            report(entry, Strings.decode(""), aliveTime)
                        }
                    }
                    response.lives.clear()
                }
            }
            try {
                // Every non-heartbeat message rewrites the store, even when the event changed
                // nothing.
                val store: String = JsonCodec().toJson(response)
                this.store.setLivesJson(store)
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }

    /**
     * EVENT_REQUEST adds an entry, STALE and HANGING resolve one entry, ERROR resolves all
     * entries, and ORPHAN is the heartbeat.
     */
    companion object {
        const val EVENT_REQUEST: Int = 1
        const val EVENT_STALE: Int = 2
        const val EVENT_HANGING: Int = 3
        const val EVENT_ERROR: Int = 4
        const val EVENT_ORPHAN: Int = 5
        @JvmField
        val EXTRA_SLOT: String = Strings.decode("")
        @JvmField
        val EXTRA_KEY: String = Strings.decode("")
        @JvmField
        val EXTRA_NAME: String = Strings.decode("")
        @JvmField
        val EXTRA_START: String = Strings.decode("")
        @JvmField
        val EXTRA_END: String = Strings.decode("")
    }
}
