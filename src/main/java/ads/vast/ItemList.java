/*
 * Holds the Tracking entries of one VAST TrackingEvents element as StringPairs.
 */
package ads.vast;

import java.util.List;

/**
 * A VAST list of key/value entries (TrackingEvents), null until assigned.
 */
public class ItemList {

    public List<StringPair> items;
}
