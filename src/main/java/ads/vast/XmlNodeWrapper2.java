/*
 * Thin subclass that passes a DOM node straight to VastAdBase.
 */
package ads.vast;

import androidx.annotation.NonNull;

import org.w3c.dom.Node;

public class XmlNodeWrapper2 extends VastAdBase {
    public XmlNodeWrapper2(@NonNull Node node) {
        super(node);
    }

}
