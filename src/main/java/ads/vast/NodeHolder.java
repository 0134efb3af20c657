/*
 * Wraps a DOM node, rejecting null through an AppUtils check in the constructor.
 */
package ads.vast;

import androidx.annotation.NonNull;

import app.util2.AppUtils;

import org.w3c.dom.Node;

public class NodeHolder {

    @NonNull
    public final Node node;

    public NodeHolder(@NonNull Node node) {
        AppUtils.requireNonNull(node);
        this.node = node;
    }
}
