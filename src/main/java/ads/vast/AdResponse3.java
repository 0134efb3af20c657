/*
 * Plain holder for a response's ad set, trackers, events and media.
 */
package ads.vast;

import java.util.List;

public class AdResponse3 {
    public AdSet adSet;
    public List<Name> impressionTrackers;
    public List<Token> events;
    public AdMediaFiles media;
}
