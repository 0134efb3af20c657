/*
 * Plain data object for one companion item. VastAdParser copies its sequence into the format width
 * and its adIndex into the height.
 */
package ads.vast;

public class VastAdItem {
    public int adIndex;
    public int sequence;
    public String adId;
    public Token2 creative;
    public VastLink link;
    public TitleHolder extensions;
    public LabelHolder mediaInfo;
    public UrlHolder description;
    public ItemList tracking;

    public VastAdItem() {
    }
}
