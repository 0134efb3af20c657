/*
 * Video controls that report fullscreen changes to a ControlsListener set through
 * setMediaControllerListener; PlayState names three playback states.
 */
package com.belvivia.ads.format;

public interface VideoControls {
    enum PlayState {
        PLAY_STATE_PLAYING, PLAY_STATE_COMPLETE, PLAY_STATE_PAUSE;
    }

    interface ControlsListener {
        void onFullscreenChanged(boolean isFullscreen);
    }

    void setMediaControllerListener(ControlsListener listener);
}
