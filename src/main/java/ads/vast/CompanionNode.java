/*
 * Wraps a DOM node that must not be null; the constructor checks it with a message naming the
 * companion node.
 */
package ads.vast;

import androidx.annotation.NonNull;

import app.util2.AppUtils;

import org.w3c.dom.Node;

public class CompanionNode {

    @NonNull
    public final Node node;

    public CompanionNode(@NonNull Node node) {
        AppUtils.requireNonNullWithMessage(node, "companionNode cannot be null");
        this.node = node;
    }
}
