/*
 * Appends page show and hide records and session start and restart records to the doubly linked
 * chain whose ends are EventDispatcher.head and tail. Session pause and end events are not linked;
 * they are sent straight to traceUsage. Start and restart records get their sessionId from
 * findParentId, so they must be linked before that lookup. Pause and end events share the cached
 * SessionTracker.sessionId and refill it from the trace config when needed.
 */
package app.ad.event

import app.tracer2.Tracer
import app.ad.model.AdEvent
import app.ad.model.LinkedRecord
import app.ad.model.SessionEvent
import app.ad.model.SessionStateEvent
import app.ad.model.UserEvent
import app.util2.AppUtils
import app.ad.event.EventDispatcher.head
import app.ad.event.EventDispatcher.tail
import com.fenreto.buildinfo.Pas

class TraceEventRecorder : EventCallback {
    /**
     * Walks back through the chain and returns the type of the first earlier record that is not an ad.
     */
    fun findParentId(record: LinkedRecord): String? {
        // The walk starts at prev, so the record itself is never returned. Null means there is no
        // earlier record or every earlier record is an ad.
        var current: LinkedRecord? = record.prev
        while (current != null) {
            if (current !is AdEvent) return current.type
            current = current.prev
        }
        return null
    }

    /**
     * Records a PAGE_SHOW event; a null title is replaced by a generated page name.
     */
    override fun trackLoad(type: String, targetId: String?, target: String?, title: String?) {
        val userEvent = UserEvent().apply {
            eventType = Pas.Event.PAGE_SHOW
            this.title = title ?: AppUtils.generatePageName()
            this.type = type
            this.targetId = targetId
            this.target = target
        }
        // Both ends null means the chain is empty, so the record becomes both head and tail;
        // otherwise it is linked after the current tail.
        if (head == null && tail == null) {
            head = userEvent
            tail = userEvent
        } else {
            tail?.next = userEvent
            userEvent.prev = tail
            tail = userEvent
            if (head == null) head = userEvent
        }
    }

    /**
     * Uses the same append as trackLoad, but marks the record as PAGE_HIDE.
     */
    override fun trackReward(type: String, targetId: String?, target: String?, title: String?) {
        val userEvent = UserEvent().apply {
            eventType = Pas.Event.PAGE_HIDE
            this.title = title ?: AppUtils.generatePageName()
            this.type = type
            this.target = target
            this.targetId = targetId
        }
        if (head == null && tail == null) {
            head = userEvent
            tail = userEvent
        } else {
            tail?.next = userEvent
            userEvent.prev = tail
            tail = userEvent
            if (head == null) head = userEvent
        }
    }

    override fun trackSkip(id: String) {
        val sess = SessionStateEvent()
        sess.eventType = Pas.Event.SESSION_RESTART
        sess.title = AppUtils.generatePageName()
        if (head == null && tail == null) {
            head = sess
            tail = sess
        } else {
            tail?.next = sess
            sess.prev = tail
            tail = sess
            if (head == null) head = sess
        }

        // Runs after linking because the lookup walks from prev; called before linking, it would
        // always yield null.
        sess.sessionId = findParentId(sess)
    }

    override fun trackClose(originName: String) {
        val id = AppUtils.generatePageName()
        val tracer = Tracer.getInstance()
        val event = SessionEvent(
            id = id,
            subType = Pas.Event.SESSION_PAUSE,
            origin = tracer.launchType.name,
            startPage = tracer.launchSource,
            gesid = AppUtils.nextGlobalEventId(),
            timeStamp = System.currentTimeMillis(),
            session = if (SessionTracker.sessionId != "" && SessionTracker.sessionId != "-1") SessionTracker.sessionId else Tracer.getTraceConfig().sessionId.also {
                SessionTracker.sessionId = it
            },
            originName = originName
        )

        AppUtils.traceUsage("EVENT", event.toMap(), "")
    }

    override fun trackError(originName: String?) {
        val id = AppUtils.generatePageName()
        val tracer = Tracer.getInstance()
        // Works like trackClose but with SESSION_END, and originName may be null.
        val event = SessionEvent(
            id = id,
            subType = Pas.Event.SESSION_END,
            origin = tracer.launchType.name,
            startPage = tracer.launchSource,
            gesid = AppUtils.nextGlobalEventId(),
            timeStamp = System.currentTimeMillis(),
            session = if (SessionTracker.sessionId != "" && SessionTracker.sessionId != "-1") SessionTracker.sessionId else Tracer.getTraceConfig().sessionId.also {
                SessionTracker.sessionId = it
            },
            originName = originName
        )

        AppUtils.traceUsage("EVENT", event.toMap(), "")
    }

    override fun trackImpression(id: String) {
        val sess = SessionStateEvent()
        sess.eventType = Pas.Event.SESSION_START
        sess.title = AppUtils.generatePageName()
        if (head == null && tail == null) {
            head = sess
            tail = sess
        } else {
            tail?.next = sess
            sess.prev = tail
            tail = sess
            if (head == null) head = sess
        }
        // The record is linked first so the lookup can see its prev.
        sess.sessionId = findParentId(sess)
    }
}
