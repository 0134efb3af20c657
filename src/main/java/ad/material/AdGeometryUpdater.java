/*
 * Runnable that reads a view's screen position and size and copies them, with the view's share of
 * the screen area, into the owner record's current state message.
 */
package ad.material;

import android.view.View;

import ad.state.message.AdStatesMessage;
import ads.visibility.ViewGeometry;

public class AdGeometryUpdater implements Runnable {
    public final View view;
    public final AdMaterialRecord owner;

    public AdGeometryUpdater(AdMaterialRecord owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        ViewGeometry location = ViewGeometry.fromView(view);
        AdStatesMessage stateMsg = owner.statesMessage;
        // Nothing is written when the record has no state message, as after AdDestroyTask has run
        // or when it was built without request data.
        if (stateMsg != null) {
            stateMsg.viewPixelW = location.width;
            stateMsg.viewPixelH = location.height;
            stateMsg.viewPixelX = location.x;
            stateMsg.viewPixelY = location.y;
            stateMsg.impAdAreaPercent = ViewGeometry.computeAreaPercent(view);
        }
    }
}
