/*
 * Pairs a primary ad bundle with a secondary item list.
 */
package ads.vast;

public class AdHolder {
    public AdBundle primary;
    public ItemList2 secondary;
}
