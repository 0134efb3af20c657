package app.ad.event;

import app.ad.model.LinkedRecord;
import com.fenreto.buildinfo.Pas;

/**
 * Builds a LinkedRecord from a title, two long values, a label and a page kind; ChainedNodeFactory
 * implements it.
 */
public interface NodeFactory {
    LinkedRecord createNode(String title, long time, long value, String label, Pas.Page page);
}
