/*
 * Collects the trimmed text of each Tracking element for a given event, found under the first
 * TrackingEvents child of a DOM node. Both the constructor and the lookup reject null arguments
 * through AppUtils.requireNonNull.
 */
package ads.vast;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.util2.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Node;

public class TrackingUrlExtractor {

    @NonNull
    public final Node node;

    public TrackingUrlExtractor(@NonNull Node node) {
        AppUtils.requireNonNull(node);
        this.node = node;
    }

    @NonNull
    public final ArrayList<String> getTrackingUrls(@NonNull String event) {
        AppUtils.requireNonNull(event);
        ArrayList<String> urlList = new ArrayList<>();

        Node tracking = AppUtils.selectFirstNode(node, "TrackingEvents");
        if (tracking == null) {
            return urlList;
        }

        // Matches Tracking children whose event attribute equals the given event.
        List<Node> events  = AppUtils.selectChildNodes(tracking, "Tracking", "event", Collections.singletonList(event));
        if (events == null) {
            return urlList;
        }
        for (Node item : events) {
            String obj = AppUtils.getNodeTextTrimmed(item);
            if (!TextUtils.isEmpty(obj)) {
                urlList.add(obj);
            }
        }
        return urlList;
    }
}
