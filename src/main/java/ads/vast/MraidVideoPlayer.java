/*
 * Adapts VideoPlayerView for MRAID video under other method names: setDataSource loads the media,
 * and stop pauses playback and then stops polling.
 */
package ads.vast;

import android.content.Context;

/**
 * The player of MraidVideoActivity: the web page player of VideoPlayerView, for the video an MRAID
 * creative asks to play.
 */
public class MraidVideoPlayer extends VideoPlayerView {

    public PlayerStateListener player_listener;

    public MraidVideoPlayer(Context context) {
        super(context);
    }

    /** Loads the player page for the media file at mediaUrl. */
    public void setDataSource(String mediaUrl, String url) {
        setMediaFile(mediaUrl, url);
    }

    /** Pauses playback and stops polling the position. */
    public void stop() {
        // Pausing first and then stopping the poll leaves no progress callback running once stop
        // returns.
        pause();
        stopProgress();
    }
}
