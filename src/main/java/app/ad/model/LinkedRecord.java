package app.ad.model;

import com.fenreto.buildinfo.Ori;

/**
 * Base record with title, type, origin and time, plus next and prev links for the doubly linked
 * chain that the event recorders append to.
 */
public class LinkedRecord {
    public String title;
    public String type;
    public Ori origin;
    public long time;
    public LinkedRecord next;
    public LinkedRecord prev;
}
