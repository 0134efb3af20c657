/*
 * Adds an interaction progress callback and a context-based show check to the ad lifecycle.
 */
package ad.api;

import android.content.Context;

public interface NativeAd2 extends AdInstance {

    void setInteractionListener(ProgressCallback callback);

    boolean canShow(Context context);
}
