/*
 * Click handler that calls setMuted(false) on the video player reached through the controller
 * view's control listener, then calls setVolumeState(false) on the controller view.
 */
package app.ad.controls;

import android.view.View;

import com.android.cms.ads.view.MediaControllerView;
import com.android.cms.ads.view.ad.VideoAdView.ControlsAdapter;
import com.belvivia.ads.format.VideoControls.ControlsListener;

import ads.vast.VideoPlayer2;

public class ControlOffClickListener implements View.OnClickListener {
    public final MediaControllerView adView;

    public ControlOffClickListener(MediaControllerView adView) {
        this.adView = adView;
    }

    @Override
    public void onClick(View v) {
        ControlsListener listener = adView.controlListener;
        if (listener != null) {
            // The control listener must be a ControlsAdapter or this cast throws; a null player
            // skips only the player call, and the view state below is still updated.
            VideoPlayer2 player = ((ControlsAdapter) listener).outer.player;
            if (player != null) {
                player.setMuted(false);
            }
        }
        adView.setVolumeState(false);
    }
}
