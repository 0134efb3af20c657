/*
 * Adds rendering into a ViewGroup container, plus pause and resume, to the ad lifecycle.
 */
package ad.api;

import android.view.ViewGroup;

public interface VideoAd extends AdInstance {

    void renderIn(ViewGroup container);

    void pause();

    void resume();
}
