/*
 * Companion banner data filled by the VAST parsers; both tracking lists start empty rather than
 * null so the parsers can append to them.
 */
package ads.vast;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * The companion banner of a VAST ad (VastParser2.parseCompanionAd, VastAdParser).
 */
public class AdFormat {

    public int width;
    public int height;
    public String staticResource;
    /** MIME type of the static resource. */
    public String creativeType;
    public String htmlResource;
    public String iFrameResource;
    public String companionClickThrough;
    public ArrayList<String> companionClickTrackings = new ArrayList<>();
    public ArrayList<String> creativeViewTrackings = new ArrayList<>();

    /**
     * A companion can be shown when it has a static, HTML or iframe resource.
     */
    public boolean isValid() {
        // Any one non-empty resource suffices, and null and empty strings both count as absent;
        // size and click data are not checked.
        return !TextUtils.isEmpty(staticResource) || !TextUtils.isEmpty(htmlResource)
                || !TextUtils.isEmpty(iFrameResource);
    }
}
