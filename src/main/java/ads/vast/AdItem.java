/*
 * Plain holder pairing an ad id with its tracking, text and media parts.
 */
package ads.vast;

public class AdItem {
    public String adId;
    public Tag2 tracking;
    public AdTextBlock description;
    public VastParserHelper media;
}
