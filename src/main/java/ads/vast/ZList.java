/*
 * Holds the parsed Ad entries of one VAST document as AdSession objects.
 */
package ads.vast;

import java.util.List;

/**
 * The Ad entries of one VAST document, in document order.
 */
public class ZList {

    public List<AdSession> entries;
}
