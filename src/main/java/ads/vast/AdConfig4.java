/*
 * Plain data holder filled while parsing a VAST document. The URL lists and the extras map start
 * empty rather than null, so the parser can append without checks. extras keys each event name to
 * its own list of URLs, and format stays null when the ad has no companion.
 */
package ads.vast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The result of parsing one VAST document (VastAdParser or VastParser2).
 */
public class AdConfig4 {

    /** Wrapper ad tag URL while following redirects; "" once done. */
    public String adId;
    /** Click-through URL. */
    public String landingUrl;
    /** AdParameters, handed to a VPAID player. */
    public String title;
    /** MIME type of the chosen media file. */
    public String mediaType;
    /** URL of the chosen media file. */
    public String imageUrl;
    /** Duration in seconds. */
    public int width;
    /** Media file width. */
    public int duration;
    /** Media file height. */
    public int priority;
    /** Player type: 1, 2 or 3. */
    public int height;
    /** VideoClicks ClickTracking URLs. */
    public ArrayList<String> clickTrackingUrls = new ArrayList<>();
    /** Error URLs. */
    public ArrayList<String> impressionUrls = new ArrayList<>();
    /** Impression URLs. */
    public ArrayList<String> clickUrls = new ArrayList<>();
    /** "verificationNotExecuted" tracking URLs. */
    public ArrayList<String> tags = new ArrayList<>();
    /** Tracking URLs by event name. */
    public Map<String, ArrayList<String>> extras = new HashMap<>();
    /** Companion banner, null without one. */
    public AdFormat format;
    /** OMID verifications; AdResponseParser2 moves them to AdDetails.events and clears this. */
    public ArrayList<ConfigEntry> items = new ArrayList<>();
    /** UniversalAdId's idRegistry and value, and AdServingId. */
    public String universalAdIdRegistry;
    public String universalAdIdValue;
    public String trackUrl;
}
