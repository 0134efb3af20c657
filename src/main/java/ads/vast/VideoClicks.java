/*
 * Holds a Linear creative's click-through link and its click-tracking entries, as filled by
 * VastParser.
 */
package ads.vast;

import java.util.List;

public class VideoClicks {
    public Label clickThrough;
    public List<AdTextHolder> clickTrackings;
}
