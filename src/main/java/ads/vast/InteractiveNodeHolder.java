package ads.vast;

import androidx.annotation.NonNull;

import app.util2.AppUtils;

import org.w3c.dom.Node;

/**
 * Holds an interactive VAST node. The node must not be null.
 */
public class InteractiveNodeHolder {

    public final @NonNull Node node;

    public InteractiveNodeHolder(@NonNull Node node) {
        // Fails at construction instead of on first use of the node.
        AppUtils.requireNonNullWithMessage(node, "interactiveNode cannot be null");
        this.node = node;
    }

}
