/*
 * Holds an OpaHelper.PushCallback so it can be passed where PushCenter expects a show handler.
 */
package app.opa;

import app.push.PushCenter;

public final class PushCallbackAdapter implements PushCenter.ShowHandler {
    public final OpaHelper.PushCallback callback;

    public PushCallbackAdapter(OpaHelper.PushCallback callback) {
        this.callback = callback;
    }


}
