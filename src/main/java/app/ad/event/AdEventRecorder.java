/*
 * Builds ad and action records from tracker callbacks and appends each one to the doubly linked
 * chain whose ends are EventDispatcher.head and EventDispatcher.tail. ChainedNodeFactory appends
 * to the same chain. Both methods here fill in a new record and then run the same append steps, so
 * records sit in the order the calls were made.
 */
package app.ad.event;

import app.tracer2.TrackerListener;
import app.ad.model.ActionEvent;
import app.ad.model.AdEvent;
import app.ad.model.LinkedRecord;
import app.util2.AppUtils;
import com.fenreto.buildinfo.Pas;

public final class AdEventRecorder implements TrackerListener {
    public AdEventRecorder() {}

    @Override public void trackAd(Pas.Ad adType, String type, String adTarget, String title, String adTargetId) {
        AdEvent event = new AdEvent();
        // A null title is replaced by AppUtils.md5WithTimestamp("Ad"), so every ad record carries
        // a title.
        event.title = title == null ? AppUtils.md5WithTimestamp("Ad") : title;
        event.type = type;
        event.adType = adType;
        event.adTarget = adTarget;
        event.adTargetId = adTargetId;
        // Link the record at the end of the shared event chain
        if (EventDispatcher.head == null && EventDispatcher.tail == null) {
            EventDispatcher.head = event;
            EventDispatcher.tail = event;
        } else {
            LinkedRecord last = EventDispatcher.tail;
            if (last != null) {
                last.next = event;
            }
            // prev takes the old tail, which is null only when the chain had a head but no tail.
            event.prev = EventDispatcher.tail;
            EventDispatcher.tail = event;
            // Covers a chain that has a tail but no head: the new record then becomes the head as
            // well.
            if (EventDispatcher.head == null) {
                EventDispatcher.head = event;
            }
        }
    }

    @Override public void trackEvent(String longValue) {
        ActionEvent event = new ActionEvent();
        event.title = AppUtils.generatePageName();
        event.type = longValue;
        // Every call is recorded as PUSH_CLICK; the passed string only fills the record's type.
        event.eventType = Pas.Event.PUSH_CLICK;
        // Link the record at the end of the shared event chain
        if (EventDispatcher.head == null && EventDispatcher.tail == null) {
            EventDispatcher.head = event;
            EventDispatcher.tail = event;
        } else {
            LinkedRecord last = EventDispatcher.tail;
            if (last != null) {
                last.next = event;
            }
            event.prev = EventDispatcher.tail;
            EventDispatcher.tail = event;
            if (EventDispatcher.head == null) {
                EventDispatcher.head = event;
            }
        }
    }
}
