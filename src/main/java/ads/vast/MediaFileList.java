/*
 * Holds a list of AdCandidate media entries; the constructor sets nothing.
 */
package ads.vast;

import java.util.List;

public class MediaFileList {
    public List<AdCandidate> mediaFiles;

    public MediaFileList() {
    }
}
