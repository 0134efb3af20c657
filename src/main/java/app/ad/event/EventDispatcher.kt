/*
 * Keeps a doubly linked list of tracked records from head to tail and turns them into usage
 * reports. flush first calls fillOrigins to fill missing origins, then picks a cutoff record. For
 * a page transition, it keeps the newest page and what follows the second-newest page; for any
 * other action, it takes every record. Each record before the cutoff is mapped by its type to a
 * key-value report, passed to AppUtils.traceUsage and unlinked from the head. head, tail and
 * lastPageName persist across calls.
 */
package app.ad.event

import android.util.Log
import app.tracer2.Tracer
import app.ad.trace.AdLog
import app.ad.model.ActionEvent
import app.ad.model.AdEvent
import app.ad.model.ClickEvent
import app.ad.model.LinkedRecord
import app.ad.model.Page
import app.ad.model.PageView
import app.ad.model.SessionEvent
import app.ad.model.SessionStateEvent
import app.ad.model.UserEvent
import app.util2.AppUtils
import com.fenreto.buildinfo.PageAction
import com.fenreto.buildinfo.Pas

object EventDispatcher {
    /**
     * Front of the list. flush removes records from here and clears the prev link of each new
     * head.
     */
    @JvmField var head: LinkedRecord? = null
    /**
     * Back of the list. The page-transition cutoff search walks backward from here, and flush
     * resets it to null once the list is drained.
     */
    @JvmField var tail: LinkedRecord? = null
    /**
     * Name of the latest page that any flush emitted. It is returned when a call emits no page of
     * its own and is cleared after a pause or close flush.
     */
    var lastPageName: String? = null

    @JvmStatic
    fun flush(event: Pas.Event): String? {
        // The action depends only on the enum constant's position, so reordering Pas.Event changes
        // which callers drain the whole list.
        val action = when (event.ordinal) {
            4 -> PageAction.PAUSE
            6 -> PageAction.CLOSE
            else -> PageAction.PAGE_TRANSFOR
        }

        // Origins are filled before anything is emitted, so a record still lacking one gets the
        // launch type current at flush time.
        fillOrigins()
        var cutoff = tail
        var retValue: String? = null
        if (action == PageAction.PAGE_TRANSFOR) {
            // find the second page from the tail, then move forward to the next page or user event after it
            var pageCount = 0
            // Example: for P1, U1, C1, P2 (P2 at the tail), the walk counts P2 as 1, steps back
            // over C1 and U1, counts P1 as 2, then moves forward to U1. Only P1 is emitted, and
            // U1, C1 and P2 stay queued. With fewer than two pages the walk reaches head, and
            // flush returns null without emitting anything.
            while (true) {
                if (cutoff == null) return null
                // The increment runs only for PageView records because the first test
                // short-circuits, so non-page records never add to the count.
                if (cutoff !is PageView || ++pageCount < 2) {
                    if (cutoff == head) return null
                    cutoff = cutoff.prev
                } else {
                    cutoff = cutoff?.next
                    // Click, session, action and ad records right after the second-newest page are
                    // skipped here, so they are flushed with that page. A user event stops the
                    // scan and stays queued.
                    while (cutoff != null && cutoff !is PageView && cutoff !is UserEvent) {
                        cutoff = cutoff?.next
                    }
                    break
                }
            }
            if (cutoff == null) return null
        } else {
            // flush every record
            cutoff = null
        }
        // Emits records from head up to, but not including, the cutoff. A null cutoff drains the
        // whole list. A record matching none of the types below is unlinked without a report.
        while (head != cutoff) {
            val current = head
            if (current == null) break

            when (current) {
                is PageView -> {
                    // The next page after this one, past any events, supplies both the transition
                    // target and the duplicate-title check.
                    var nextPage = current.next
                    while (nextPage != null && nextPage !is PageView) {
                        nextPage = nextPage.next
                    }
                    // Two consecutive pages with the same title count as one visit: no Page is
                    // built, retValue is left unchanged, and traceUsage is still called with a
                    // null map.
                    val titleMatch = current.title == nextPage?.title

                    val count = if (titleMatch) {
                        AdLog.log(Log.WARN, "Tracer", "id same")
                        null
                    } else {
                        Page(
                            current.title,
                            Pas.PAGE,
                            Pas.Page.ACTIVITY,
                            origin = current.origin ?: Tracer.getInstance().launchType,
                            startPage = Tracer.getInstance().launchSource,
                            current.type,
                            AppUtils.nextGlobalEventId(),
                            current.time,
                            if (SessionTracker.sessionId == "" || SessionTracker.sessionId == "-1") {
                                // An empty or "-1" session id is replaced with the trace config's
                                // id and written back to SessionTracker, so later records in the
                                // same flush reuse it. Every branch below repeats this check.
                                SessionTracker.sessionId = Tracer.getTraceConfig().sessionId
                                SessionTracker.sessionId
                            } else {
                                SessionTracker.sessionId
                            },
                            current.durationMs,
                            current.startTime,
                            (current.startRealtime - current.endTime),
                            target = PageAction.PAGE_TRANSFOR.name,
                            targetId = nextPage?.title,
                            originName = current.pageName,
                            originId = current.pageId
                        )
                    }

                    // The Page is flattened into string values. retValue and lastPageName take its
                    // name, so flush returns the name of the last page emitted in this call.
                    val map: Map<String, *>? = count?.let {
                        retValue = it.name
                        lastPageName = retValue
                        mapOf(
                            "id" to it.id,
                            "type" to it.type?.name,
                            "sub_type" to it.subType?.getType(),
                            "origin" to it.origin?.name,
                            "start_page" to Tracer.getInstance().launchSource,
                            "name" to it.name,
                            "gesid" to it.gesid.toString(),
                            "time_stamp" to it.timeStamp.toString(),
                            "session" to it.session,
                            "start_time" to it.startTime.toString(),
                            "end_time" to it.endTime.toString(),
                            "duration" to it.duration.toString(),
                            "target" to it.target,
                            "target_id" to it.targetId,
                            "origin_name" to it.originName,
                            "origin_id" to it.originId
                        )
                    }

                    // Pages are tagged "page"; the event branches pass an empty tag, except
                    // clicks, which pass "click".
                    AppUtils.traceUsage("PAGE", map, "page")
                }
                is UserEvent -> {
                    // The target is the first page after the event, except that the first later
                    // page with the same type as the event is passed over once. Example: for U(A),
                    // P(A), C, P(B) the target is P(B); for U(A), P(B) it is also P(B).
                    var targetNode = current.next
                    var isSourcePage = true
                    while (targetNode != null && (targetNode !is PageView || (targetNode.type == current.type && isSourcePage))) {
                        if (targetNode is PageView) isSourcePage = false
                        targetNode = targetNode.next
                    }

                    AppUtils.traceUsage(
                        "EVENT",
                        mapOf(
                            "id" to current.title,
                            "type" to Pas.EVENT.name,
                            "sub_type" to current.eventType?.getType(),
                            "origin" to (current.origin ?: Tracer.getInstance().launchType).name,
                            "start_page" to Tracer.getInstance().launchSource,
                            "name" to current.type,
                            "gesid" to AppUtils.nextGlobalEventId().toString(),
                            "time_stamp" to (current.time).toString(),
                            "session" to if (SessionTracker.sessionId != "" && SessionTracker.sessionId != "-1") SessionTracker.sessionId else {
                                SessionTracker.sessionId = Tracer.getTraceConfig().sessionId
                                SessionTracker.sessionId
                            },
                            "target_id" to targetNode?.title,
                            "origin_name" to current.target,
                            "origin_id" to current.targetId
                        ),
                        ""
                    )
                }
                is ClickEvent -> {
                    // Clicks always report the CLICK sub-type and carry null xpath and page ids.
                    AppUtils.traceUsage(
                        "EVENT",
                        mapOf(
                            "id" to current.title,
                            "type" to Pas.EVENT.name,
                            "sub_type" to Pas.Event.CLICK.getType(),
                            "origin" to (current.origin ?: Tracer.getInstance().launchType).name,
                            "start_page" to Tracer.getInstance().launchSource,
                            "name" to current.type,
                            "gesid" to AppUtils.nextGlobalEventId().toString(),
                            "time_stamp" to (current.time).toString(),
                            "session" to (if (SessionTracker.sessionId != "" && SessionTracker.sessionId != "-1") SessionTracker.sessionId else {
                                SessionTracker.sessionId = Tracer.getTraceConfig().sessionId
                                SessionTracker.sessionId
                            }),
                            "xpath_id" to null,
                            "page_id" to null
                        ),
                        "click"
                    )
                }
                is SessionStateEvent -> {
                    // The record's own sessionId is reported as origin_name, while session carries
                    // the SessionTracker id.
                    AppUtils.traceUsage(
                        "EVENT", SessionEvent(
                            current.title,
                            current.eventType,
                            origin = (current.origin?.name ?: Tracer.getInstance().launchType.name),
                            startPage = Tracer.getInstance().launchSource,
                            gesid = AppUtils.nextGlobalEventId(),
                            timeStamp = current.time,
                            session = if (SessionTracker.sessionId != "" && SessionTracker.sessionId != "-1") SessionTracker.sessionId else {
                                SessionTracker.sessionId = Tracer.getTraceConfig().sessionId
                                SessionTracker.sessionId
                            },
                            originName = current.sessionId
                        ).toMap(), ""
                    )
                }
                is ActionEvent -> {
                    // This map has no origin key, so the origin that fillOrigins sets does not
                    // appear in the report.
                    AppUtils.traceUsage(
                        "EVENT",
                        mapOf(
                            "id" to current.title,
                            "type" to Pas.EVENT.name,
                            "sub_type" to current.eventType?.getType(),
                            "start_page" to Tracer.getInstance().launchSource,
                            "gesid" to AppUtils.nextGlobalEventId().toString(),
                            "name" to current.type,
                            "session" to if (SessionTracker.sessionId != "" && SessionTracker.sessionId != "-1") SessionTracker.sessionId else {
                                SessionTracker.sessionId = Tracer.getTraceConfig().sessionId
                                SessionTracker.sessionId
                            },
                            "time_stamp" to (current.time).toString(),
                            "xpath_id" to null
                        ),
                        ""
                    )
                }
                is AdEvent -> {
                    // Ads go to the "AD" channel, with adTargetId as page_id and adTarget as
                    // ext_id.
                    AppUtils.traceUsage(
                        "AD",
                        mapOf(
                            "id" to current.title,
                            "type" to Pas.AD.name,
                            "sub_type" to current.adType?.getType(),
                            "origin" to (current.origin ?: Tracer.getInstance().launchType).name,
                            "start_page" to Tracer.getInstance().launchSource,
                            "name" to current.type,
                            "gesid" to AppUtils.nextGlobalEventId().toString(),
                            "session" to if (SessionTracker.sessionId != "" && SessionTracker.sessionId != "-1") SessionTracker.sessionId else {
                                SessionTracker.sessionId = Tracer.getTraceConfig().sessionId
                                SessionTracker.sessionId
                            },
                            "time_stamp" to (current.time).toString(),
                            "page_id" to current.adTargetId,
                            "ext_id" to current.adTarget
                        ),
                        ""
                    )
                }
            }

            // Advancing head and clearing its prev link detaches the emitted record from the list;
            // that record's own next link is left unchanged.
            head = current.next
            head?.prev = null
        }
        // Clearing tail after a full drain keeps both ends null together. After a partial flush,
        // tail still points at the kept records.
        if (head == null) tail = null
        // A flush that emitted no page falls back to the name from an earlier call. Pause and
        // close then clear it, so the next flush starts without one.
        val finalName = retValue ?: lastPageName
        if (action == PageAction.PAUSE || action == PageAction.CLOSE) {
            lastPageName = null
        }
        return finalName
    }

    @JvmStatic
    fun fillOrigins() {
        // Walks from head to tail and assigns the current launch type only where origin is still
        // null; existing origins are kept.
        val launch = Tracer.getInstance().launchType
        var p = head
        while (p != null) {
            if (p.origin == null) p.origin = launch
            p = p.next
        }
    }
}
