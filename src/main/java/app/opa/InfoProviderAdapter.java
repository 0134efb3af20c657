/*
 * Holds an OpaHelper.InfoProvider so it can be passed where PushCenter expects a click handler.
 */
package app.opa;

import app.push.PushCenter;

public final class InfoProviderAdapter implements PushCenter.ClickHandler {
    public final OpaHelper.InfoProvider provider;

    public InfoProviderAdapter(OpaHelper.InfoProvider provider) {
        this.provider = provider;
    }


}
