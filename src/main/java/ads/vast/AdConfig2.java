package ads.vast;

import com.android.cms.ads.model.AdFormat;
import com.belvivia.ads.format.AdProperty;

/**
 * One ad of the exchange response, filled by AdResponseParser2.parseAd.
 */
public class AdConfig2 {

    /** Request id; AdResponseParser sets the slot, AdBase then stamps its request id. */
    public String token;
    /** The ad's raw JSON body, sent with reports when skippable is set. */
    public String sessionId;
    /** "price". */
    public double ratio;
    /** "report". */
    public String title;
    /** "round_wait", seconds. */
    public int width;
    /** "ticker_time", seconds. */
    public int height;
    /** "need_report": whether sessionId goes into reports. */
    public boolean skippable;
    /** "format". */
    public AdFormat model;
    /** Set for the interstitial and rewarded video formats. */
    public boolean enabled;
    /** The optional "property" object. */
    public AdProperty bidder;
    /** The decoded "adm" creative. */
    public AdDetails listener;
    /** The response's "ext.dnt" values. */
    public StringList orientation;
    /** 1-based position in the response's ads array. */
    public int timeout;
}
