/*
 * Creates page-view records and links each one into the shared EventDispatcher chain. The factory
 * also keeps the last view it made in its own tail field, so each new view carries the previous
 * page's title and type as its pageId and pageName.
 */
package app.ad.event;

import app.ad.model.LinkedRecord;
import app.ad.model.PageView;
import com.fenreto.buildinfo.Pas;

public final class ChainedNodeFactory implements NodeFactory {
    /**
     * Last view made by this factory, kept apart from EventDispatcher.tail, which other recorders
     * also move.
     */
    public LinkedRecord tail;
    public ChainedNodeFactory() {}

    @Override public LinkedRecord createNode(String title, long timestamp, long total, String key, Pas.Page mode) {
        PageView view = new PageView();
        // The record's title comes from key and its type from the title argument. timestamp is
        // stored as durationMs and total as endTime.
        view.title = key;
        view.type = title;
        if (mode == null) mode = Pas.Page.ACTIVITY;
        // On the first call tail is null, so pageId and pageName stay null.
        view.pageId = tail != null ? tail.title : null;
        view.pageName = tail != null ? tail.type : null;
        view.durationMs = timestamp;
        view.endTime = total;
        // Link the record at the end of the shared event chain
        if (EventDispatcher.head == null && EventDispatcher.tail == null) {
            EventDispatcher.head = view;
            EventDispatcher.tail = view;
        } else {
            LinkedRecord last = EventDispatcher.tail;
            if (last != null) {
                last.next = view;
            }
            view.prev = EventDispatcher.tail;
            EventDispatcher.tail = view;
            if (EventDispatcher.head == null) {
                EventDispatcher.head = view;
            }
        }
        tail = view;
        return view;
    }
}
