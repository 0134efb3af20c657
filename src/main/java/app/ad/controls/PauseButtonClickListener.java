/*
 * Click handler that pauses the video player reached through the controller view's control
 * listener, and does nothing when there is no listener or no player.
 */
package app.ad.controls;

import android.view.View;

import com.android.cms.ads.view.MediaControllerView;
import com.android.cms.ads.view.ad.VideoAdView.ControlsAdapter;
import com.belvivia.ads.format.VideoControls.ControlsListener;

import ads.vast.VideoPlayer2;

public class PauseButtonClickListener implements View.OnClickListener {
    public final MediaControllerView adView;

    public PauseButtonClickListener(MediaControllerView adView) {
        this.adView = adView;
    }

    @Override
    public void onClick(View v) {
        ControlsListener listener = adView.controlListener;
        if (listener != null) {
            // The control listener must be a ControlsAdapter or this cast throws
            // ClassCastException on the click.
            VideoPlayer2 player = ((ControlsAdapter) listener).outer.player;
            if (player != null) {
                player.pause();
            }
        }
    }
}
