/*
 * Keeps a time-ordered log of event records for each PolicyEvent, plus a map of frequency
 * policies. The event lists are loaded lazily from a content provider, limited to the last day,
 * and every read or write of them runs under this object's monitor. recordEvent drops entries
 * older than a day, adds the new record in time order, then stores it on a background handler
 * thread that also deletes stale rows. The counting methods walk each list from its newest end, so
 * they depend on that ordering. Construction fills the policies from stored JSON or from built-in
 * defaults and may start a network refresh.
 */
package com.gardavio.android.armada.sdk.policy

import android.content.ContentValues
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.text.TextUtils
import ad.api.KeyValueStore
import app.remote.parse.ConfigParser
import app.remote.parse.EventRecord
import app.remote.parse.FrequencyRecord
import app.remote.parse.PolicyResponseHandler
import app.armada.storage.DeviceInfo
import app.di.Strings as StringDecoder
import com.gardavio.android.armada.http.ArmadaHttpClient
import com.gardavio.android.armada.http.CMD
import com.gardavio.android.armada.sdk.ArmadaManager
import org.json.JSONException
import org.json.JSONObject
import java.util.LinkedList
import java.util.concurrent.TimeUnit

class PolicyRecorder(val context: Context, private val config: KeyValueStore) {

    /**
     * Lazy, so the thread starts only on the first recordEvent post; nothing in this class quits
     * it.
     */
    val handler: Handler by lazy {
        val thread = HandlerThread(StringDecoder.decode(""))
        thread.start()
        Handler(thread.looper)
    }
    /**
     * Built on first access, which happens inside synchronized blocks, so the provider queries run
     * on the caller's thread while it holds the lock. Every PolicyEvent gets a list even if its
     * query fails or returns no rows.
     */
    val eventMap: HashMap<PolicyEvent, LinkedList<EventRecord>> by lazy {
        val m = HashMap<PolicyEvent, LinkedList<EventRecord>>()
        for (k in PolicyEvent.values()) {
            val l = LinkedList<EventRecord>()
            m[k] = l
            try {
                val p = arrayOf(StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""))
                // Only rows newer than 24 hours are loaded; for a load at time T the selection
                // appends T minus 86,400,000 ms to the decoded prefix.
                val startTime = System.currentTimeMillis() -
                    TimeUnit.DAYS.toMillis(1)
                val s = StringDecoder.decode("") + startTime
                val o = StringDecoder.decode("")
                val c = context.contentResolver.query(k.getUri(context), p, s, null, o)
                if (c != null) {
                    if (c.moveToFirst()) {
                        do {
                            var v = 0
                            // v is post-incremented across the first four reads, so columns 0 to 4
                            // feed the constructor arguments in order, matching the five-entry
                            // projection p.
                            val columns = EventRecord(c.getString(v++), c.getString(v++),
                                c.getInt(v++), c.getString(v++), c.getLong(v))
                            l.add(columns)
                        } while (c.moveToNext())
                    }
                    c.close()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        m
    }
    @JvmField val policies = LinkedHashMap<String, FrequencyRecord>()

    init {
                val policyB = config.getPolicyJson()
                // The stored JSON is used only when it is non-empty, parses, and the decoded key
                // reads as 0, with a missing key also counting as 0; a JSONException sends control
                // to the defaults branch.
                if (policyB != null && !TextUtils.isEmpty(policyB) && try {
                        JSONObject(policyB).optInt(StringDecoder.decode(""), 0) == 0
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        false
                    }) {
                    val pSet: MutableMap<String, String> = HashMap()
                    pSet[StringDecoder.decode("")] = policyB
                    ArmadaManager.eventTracker?.logAdFailure(
                        StringDecoder.decode(""),
                        pSet
                    )
                    // policies is still empty here, so it ends up holding exactly what parseMap
                    // returns.
                    policies.putAll(ConfigParser.parseMap(policyB))
                } else {
                    // fall back to built-in default policies
                    val extra: MutableMap<String, String> = HashMap()
                    extra[StringDecoder.decode("")] = StringDecoder.decode("")
                    ArmadaManager.eventTracker?.logAdFailure(
                        StringDecoder.decode(""), extra)
                    // The first default record has one slot with time 1800 and hits 25 plus fixed
                    // timestamp, count, lastTimestamp, dayCount and totalCount; the second sets
                    // only dayCount to 60.
                    var pRecord = FrequencyRecord()
                    pRecord.timestamp = 1
                    pRecord.count = 2
                    val slot = FrequencyRecord.Slot().apply {
                        this@apply.time = 1800
                        this@apply.hits = 25
                    }
                    pRecord.slots.add(slot)
                    pRecord.lastTimestamp = 15
                    pRecord.dayCount = 40
                    pRecord.totalCount = 20

                    policies[StringDecoder.decode("")] = pRecord

                    pRecord = FrequencyRecord()
                    pRecord.dayCount = 60

                    policies[StringDecoder.decode("")] = pRecord
                }

                // A refresh needs a non-empty consent string and a fast network, and runs at most
                // once per three hours: a lastTs of 0 or less always fires, otherwise now minus
                // lastTs must be at least 10,800,000 ms.
                if (ArmadaManager.settings?.getConsentString() != null) {
                    // pull from network if needed, fastNetwork is the condition
                    if (DeviceInfo.isFastNetwork(context) &&
                        !ArmadaManager.settings?.getConsentString().isNullOrEmpty()) {
                        val lastTs = config.getLastUpdateTime()
                        // 3 hours
                        if (lastTs <= 0 ||
                            System.currentTimeMillis() - lastTs >= TimeUnit.HOURS.toMillis(3)) {
                            val url = CMD.PLC_CONF.url
                            if (url != null) {
                                // The request is asynchronous; this class fills policies only in
                                // init and does not update it when the response arrives.
                                ArmadaHttpClient.getInstance().enqueue2(url,
                                    mutableMapOf(), PolicyResponseHandler(config))
                            }
                        }
                    }
            }
    }

    /**
     * Counts records whose type, request id and package all match and whose time is strictly after
     * now minus duration; returns 0 if the event has no list. With duration 3,600,000 at now
     * 10,000,000, only times above 6,400,000 count.
     */
    fun countRecent(
        event: PolicyEvent, eventType: Int, requestId: String,
        packageName: String, duration: Long
    ): Int {
        synchronized(this) {
            val startTime = System.currentTimeMillis() - duration
            eventMap[event]?.let {
                val iterator = it.descendingIterator()
                var count = 0
                while (iterator.hasNext()) {
                    val record = iterator.next()
                    // The walk runs newest to oldest, so the first record at or before the window
                    // start ends it.
                    if (record.eventTime <= startTime) {
                        break
                    }
                    if (record.eventType == eventType
                        && record.requestId == requestId &&
                        record.packageName == packageName
                    ) {
                        ++count
                    }
                }
                return count
            }
        }
        return 0
    }

    /**
     * Same window walk as countRecent, matching only the placement id.
     */
    fun countByKey(event: PolicyEvent, placementId: String, duration: Long): Int {
        synchronized(this) {
            val startTime = System.currentTimeMillis() - duration
            eventMap[event]?.let {
                val iterator = it.descendingIterator()
                var count = 0
                while (iterator.hasNext()) {
                    val record = iterator.next()
                    if (record.eventTime <= startTime) {
                        break
                    }
                    if (record.placementId == placementId) {
                        ++count
                    }
                }
                return count
            }
        }
        return 0
    }

    /**
     * Returns the time of the newest record matching type, request id and package, with no time
     * limit, or 0 when none matches.
     */
    fun lastOccurrence(
        event: PolicyEvent, eventType: Int, requestId: String,
        packageName: String
    ): Long {
        synchronized(this) {
            eventMap[event]?.let {
                val iterator = it.descendingIterator()
                while (iterator.hasNext()) {
                    val record = iterator.next()
                    if (record.eventType == eventType &&
                        record.requestId == requestId &&
                        record.packageName == packageName) {
                        return record.eventTime
                    }
                }
            }
        }
        return 0
    }

    fun recordEvent(
        event: PolicyEvent, placementId: String, requestId: String, eventType: Int, packageName: String
    ) {
        // The timestamp is taken once, so the in-memory record and the stored row share the same
        // eventTime.
        val wrecord = EventRecord(placementId, requestId, eventType, packageName,
            System.currentTimeMillis())
        synchronized(this) {
            val items = eventMap[event]
            items?.let {
                // Counts the leading records older than one day; the scan stops at the first fresh
                // one, so only a prefix is pruned.
                val startTime = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1)
                var index = 0
                val iterator = it.iterator()
                while (iterator.hasNext()) {
                    val record = iterator.next()
                    if (record.eventTime < startTime) {
                        ++index
                    } else {
                        break
                    }
                }
                if (index <= 0) {
                    return@let
                }
                // LinkedList.remove() drops the head each time, so this removes exactly index
                // oldest records; with three stale records at the head, three are removed.
                var i = 1
                while (true) {
                    it.remove()
                    if (i == index) {
                        break
                    } else {
                        ++i
                    }
                }
            }
            // Runs even when pruning was skipped, so the new record is always added to a known
            // event's list.
            insertSorted(items, wrecord)
        }

        // Provider work is queued outside the lock; posts run in order, so inserts reach the
        // provider in call order.
        handler.post {
            val values = ContentValues()
            values.put(EventRecord.KEY_EVENT_ID, wrecord.placementId)
            values.put(EventRecord.KEY_CODE, wrecord.requestId)
            values.put(EventRecord.KEY_TYPE, wrecord.eventType)
            values.put(EventRecord.KEY_EXTRA, wrecord.packageName)
            values.put(EventRecord.KEY_TIMESTAMP, wrecord.eventTime)
            context.contentResolver.insert(event.getUri(context), values)
            // The cutoff is computed again on the background thread, so it can differ slightly
            // from the in-memory prune.
            val startTime = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1)
            val s = StringDecoder.decode("") + startTime
            context.contentResolver.delete(event.getUri(context), s, null)
        }
    }

    /**
     * Keeps a list ordered oldest to newest; a null list is ignored.
     */
    fun insertSorted(items: LinkedList<EventRecord>?, wrecord: EventRecord) {
        items?.let {
            val `when` = wrecord.eventTime
            items.let {
                if (it.isEmpty()) {
                    it.add(wrecord)
                } else if (it.last.eventTime <= `when`) {
                    it.add(wrecord)
                } else if (it.first.eventTime >= `when`) {
                    it.addFirst(wrecord)
                } else {
                    for (i in it.size - 1..0) {
                        if (it[i].eventTime > `when`) {
                            it.add(i, wrecord)
                            break
                        }
                    }
                }
            }
        }
    }
}
