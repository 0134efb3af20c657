/*
 * Click handler that reports fullscreen on to the controls adapter behind the controller view,
 * then sets the view's fullscreen state to true.
 */
package app.ad.controls;

import android.view.View;

import com.android.cms.ads.view.MediaControllerView;
import com.android.cms.ads.view.ad.VideoAdView.ControlsAdapter;
import com.belvivia.ads.format.VideoControls.ControlsListener;

public class TrackOnClickListener implements View.OnClickListener {
    public final MediaControllerView adView;

    public TrackOnClickListener(MediaControllerView adView) {
        this.adView = adView;
    }

    @Override
    public void onClick(View v) {
        ControlsListener listener = adView.controlListener;
        if (listener != null) {
            ((ControlsAdapter) listener).onFullscreenChanged(true);
        }
        // This runs even when no control listener is attached, so the view state changes either
        // way.
        adView.setFullscreenState(true);
    }
}
