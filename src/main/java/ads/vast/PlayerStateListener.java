/*
 * Callback that receives a MraidVideoPlayer's playback state as an int code.
 */
package ads.vast;

/**
 * Listener of a MraidVideoPlayer's playback state.
 */
public interface PlayerStateListener {

    void onStateChanged(int state);
}
