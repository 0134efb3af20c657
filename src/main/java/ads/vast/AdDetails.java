package ads.vast;

import java.util.ArrayList;

/**
 * The decoded "adm" creative of one ad, filled by AdResponseParser2.parseAd.
 */
public class AdDetails {

    /** "cid". */
    public String adId;
    /** "mediatype": 1 HTML, 2 rich media, 3 native, 4 and 5 video. */
    public int format;
    /** "title". */
    public String headline;
    /** "desc". */
    public String body;
    /** "cta". */
    public String callToAction;
    /** "rating", -1 when absent. */
    public double rating;
    /** "item". */
    public String advertiser;
    /** "amount". */
    public int status;
    /** "clickthrough": the landing URL. */
    public String imageUrl;
    /** The decoded "html" markup. */
    public String clickUrl;
    /** "beaconurl" URLs, sent on progress. */
    public ArrayList<String> categories;
    /** "impurl" impression URLs. */
    public ArrayList<String> keywords;
    /** "clickurl" click tracking URLs. */
    public ArrayList<String> tags;
    /** "icon". */
    public ImageSpec thumbnail;
    /** "main". */
    public ImageSpec cover;
    /** "deeplink". */
    public DeepLinkInfo settings;
    /** "ranger". */
    public BundleStatus dimensions;
    /** OMID verifications, from "adVerifications" and from the VAST result. */
    public ArrayList<ConfigEntry> events;
    /** "xml": the encoded VAST document. */
    public String trackingUrl;
    /** The decoded VAST document. */
    public String landingUrl;
    /** The parsed VAST result, null without "xml". */
    public AdConfig4 tracking;
}
