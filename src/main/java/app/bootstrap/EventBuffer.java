/*
 * Tag implementation holding a list that starts empty. Its constructor takes an EventTracker but
 * does not keep it, and nothing shown here adds to the queue.
 */
package app.bootstrap;

import analytics.EventTracker;

import app.config3.Tag;
import app.di.Strings;

import java.util.ArrayList;

public final class EventBuffer implements Tag {

    public final ArrayList<Object> queue;

    static {
        // Static initialisation only calls Strings.decode and keeps none of the results.
        Strings.decode("");
        Strings.decode("");
        Strings.decode("");
        Strings.decode("");
        Strings.decode("");
        Strings.decode("");
        Strings.decode("");
        Strings.decode("");
        Strings.decode("");
    }

    public EventBuffer(EventTracker eventTracker) {
        Strings.decode("");
        // Each instance gets its own fresh, empty list.
        this.queue = new ArrayList<>();
    }
}
