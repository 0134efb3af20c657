/*
 * Wraps a DOM Node and rejects null at construction through AppUtils.requireNonNullWithMessage.
 */
package ads.vast;

import androidx.annotation.NonNull;

import org.w3c.dom.Node;

import app.util2.AppUtils;

public class MediaNode {
    @NonNull
    public final Node node;

    public MediaNode(@NonNull Node node) {
        AppUtils.requireNonNullWithMessage(node, "mediaNode cannot be null");
        this.node = node;
    }

}
