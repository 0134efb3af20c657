/*
 * Click handler that flips the splash video's muted flag. It calls setVolumeEnable on the inner
 * video ad view and shows exactly one of the two icons.
 */
package app.splash.util;

import android.view.View;
import android.widget.ImageView;

import com.android.cms.ads.splash.SplashVideoView;

public class VolumeToggleClickListener implements View.OnClickListener {
    public final SplashVideoView videoView;
    public final ImageView mutedIcon;
    public final ImageView unmutedIcon;

    public VolumeToggleClickListener(SplashVideoView videoView, ImageView mutedIcon, ImageView unmutedIcon) {
        this.videoView = videoView;
        this.mutedIcon = mutedIcon;
        this.unmutedIcon = unmutedIcon;
    }

    @Override
    public void onClick(View view) {
        // When muted is true, the click shows mutedIcon, calls setVolumeEnable(false) and clears
        // the flag; when false it does the reverse. Each click flips the state.
        if (videoView.muted) {
            mutedIcon.setVisibility(View.VISIBLE);
            unmutedIcon.setVisibility(View.GONE);
            videoView.videoAdView.setVolumeEnable(false);
            videoView.muted = false;
        } else {
            unmutedIcon.setVisibility(View.VISIBLE);
            mutedIcon.setVisibility(View.GONE);
            videoView.videoAdView.setVolumeEnable(true);
            videoView.muted = true;
        }
    }
}
