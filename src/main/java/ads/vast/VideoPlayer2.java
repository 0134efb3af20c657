/*
 * Contract for a video player that exposes its View and takes size, mute, start, pause and destroy
 * commands. It reports playback progress, click-through, size, mute, fullscreen, skip and error
 * events back through the single Listener given to setListener.
 */
package ads.vast;

import android.view.View;

public interface VideoPlayer2 {

    public interface Listener {
        void onClickThrough(String url);

        void onClose();

        void onComplete();

        void onErrorMessage(String message);

        void onFullscreenChanged(boolean fullscreen);

        void onMuteChanged(boolean muted);

        void onPause();

        void onPrepared();

        void onProgress(int progress);

        void onReplay();

        void onResume();

        void onSizeChanged(int width, int height);

        void onSkip();
    }

    void destroy();

    View getView();

    void pause();

    void setListener(Listener listener);

    void setMuted(boolean muted);

    void setSize(int width, int height);

    void start();
}
