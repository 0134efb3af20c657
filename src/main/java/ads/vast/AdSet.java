/*
 * Plain holder wrapping the list of ad items in one set.
 */
package ads.vast;

import java.util.List;

public class AdSet {
    public List<AdItem> items;
}
