/*
 * Adapter that lets a VideoAdView listener override only the hooks it needs. Each
 * VideoPlayer2.Listener callback that carries meaning passes on to one or more named hooks, and
 * every other callback is empty.
 */
package ads.vast;

/**
 * Base for VideoAdView player listeners: every callback does nothing unless overridden. The
 * VideoPlayer2.Listener callbacks, as VideoAdView fires them, are also passed on to the named
 * hooks: onComplete when playback starts, onPause when it pauses, onResume when it completes,
 * onSizeChanged with the position and duration in ms, onClickThrough with the click URL and
 * onErrorMessage on a player error.
 */
public class PlayerListener implements VideoPlayer2.Listener {

    @Override
    public void onClickThrough(String url) {
        // The URL is passed on unchanged, null included.
        onRedirect(url);
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onComplete() {
        // Fires the start hooks in a fixed order, then reports playing as true and paused as false
        // through the two state hooks.
        onPlayStart();
        onStarted();
        onPlay();
        onPlaying();
        onPlayPauseChanged(true);
        onPauseChanged(false);
    }

    @Override
    public void onErrorMessage(String message) {
        onError(message);
    }

    @Override
    public void onFullscreenChanged(boolean fullscreen) {
    }

    @Override
    public void onMuteChanged(boolean muted) {
    }

    @Override
    public void onPause() {
        // The reverse of onComplete: the paused hook fires, then playing is reported as false and
        // paused as true.
        onPaused();
        onPlayPauseChanged(false);
        onPauseChanged(true);
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onReplay() {
    }

    @Override
    public void onResume() {
        onPlayComplete();
    }

    @Override
    public void onSizeChanged(int width, int height) {
        // The two ints are passed on unchanged as position and duration.
        onTimeUpdate(width, height);
    }

    @Override
    public void onSkip() {
    }

    public void onPlayStart() {
    }

    public void onStarted() {
    }

    public void onPlay() {
    }

    public void onPlaying() {
    }

    public void onPaused() {
    }

    public void onPlayPauseChanged(boolean isPlaying) {
    }

    public void onPauseChanged(boolean paused) {
    }

    public void onPlayComplete() {
    }

    public void onTimeUpdate(int position, int duration) {
    }

    public void onRedirect(String url) {
    }

    public void onError(String message) {
    }

    public void onErrorCode(int errorCode) {
    }
}
