/*
 * Plain holder wrapping the list of media-file entries for one response.
 */
package ads.vast;

import java.util.List;

public class AdMediaFiles {
    public List<AdHolder> mediaFiles;
}
