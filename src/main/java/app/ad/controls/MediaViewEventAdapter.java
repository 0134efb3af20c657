/*
 * Adapts player callbacks to the media view's own listener by passing each event and its arguments
 * through unchanged. Every method reads mediaView.mediaListener again at call time, so a listener
 * set or cleared after this adapter is built takes effect on the next event. While the field is
 * null, events are dropped without error.
 */
package app.ad.controls;

import com.android.cms.ads.view.MediaView;

import ads.vast.PlayerListener;

public class MediaViewEventAdapter extends PlayerListener {
    public final MediaView mediaView;

    public MediaViewEventAdapter(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    @Override // ads.vast.PlayerListener
    public void onPlayStart() {
        // The field is copied into a local before the null check so the check and the call use the
        // same reference even if the field is reassigned in between.
        MediaView.MediaListener listener = this.mediaView.mediaListener;
        if (listener != null) {
            listener.onPlayStart();
        }
    }

    @Override // ads.vast.PlayerListener
    public void onPlayComplete() {
        MediaView.MediaListener listener = this.mediaView.mediaListener;
        if (listener != null) {
            listener.onPlayComplete();
        }
    }

    @Override // ads.vast.PlayerListener
    public void onReplay() {
        MediaView.MediaListener listener = this.mediaView.mediaListener;
        if (listener != null) {
            listener.onReplay();
        }
    }

    @Override // ads.vast.PlayerListener
    public void onClose() {
        MediaView.MediaListener listener = this.mediaView.mediaListener;
        if (listener != null) {
            listener.onClose();
        }
    }

    /**
     * The error code is passed on as received, with no mapping or filtering here.
     */
    @Override // ads.vast.PlayerListener
    public void onErrorCode(int errorCode) {
        MediaView.MediaListener listener = this.mediaView.mediaListener;
        if (listener != null) {
            listener.onErrorCode(errorCode);
        }
    }

    @Override // ads.vast.PlayerListener
    public void onPlayPauseChanged(boolean isPlaying) {
        MediaView.MediaListener listener = this.mediaView.mediaListener;
        if (listener != null) {
            listener.onPlayPauseChanged(isPlaying);
        }
    }

    /**
     * Both values go to the listener unchanged; this adapter does no unit conversion or range
     * checks on percent or totalTime.
     */
    @Override // ads.vast.PlayerListener
    public void onTimeUpdate(int percent, int totalTime) {
        MediaView.MediaListener listener = this.mediaView.mediaListener;
        if (listener != null) {
            listener.onTimeUpdate(percent, totalTime);
        }
    }

    /**
     * The url is forwarded as given, including null or empty values; any validation is the media
     * listener's job.
     */
    @Override // ads.vast.PlayerListener
    public void onRedirect(String url) {
        MediaView.MediaListener listener = this.mediaView.mediaListener;
        if (listener != null) {
            listener.onRedirect(url);
        }
    }

    @Override // ads.vast.PlayerListener
    public void onFullscreenChanged(boolean isFullscreen) {
        MediaView.MediaListener listener = this.mediaView.mediaListener;
        if (listener != null) {
            listener.onFullscreenChanged(isFullscreen);
        }
    }
}
