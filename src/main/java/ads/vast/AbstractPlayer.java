/*
 * Base for video players that polls playback on the main thread. handler is bound to the main
 * looper, so progressTask and onProgress always run there. Polling starts once progressTask is
 * posted to handler and repeats until stopProgress removes it.
 */
package ads.vast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Base of the video players: holds the context, the listener and the media file, and polls the
 * playback position through onProgress while progressTask is posted.
 */
public abstract class AbstractPlayer implements VideoPlayer2 {

    /** How often progressTask polls the position, in ms. */
    public static final long PROGRESS_INTERVAL_MS = 500L;

    public final Context context;
    public Listener listener;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** The media file's URL. */
    public String name;
    public String url;

    public final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            onProgress();
            // Reposts itself after each poll, so a single post starts an endless 500 ms loop; ten
            // seconds of playback gives about twenty polls.
            handler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    public AbstractPlayer(Context context) {
        this.context = context;
    }

    public void setMediaFile(String name, String url) {
        this.name = name;
        this.url = url;
    }

    /** Asks for the current position, which reaches the listener as onSizeChanged. */
    public abstract void onProgress();

    public void stopProgress() {
        // Removes every pending post of progressTask, which ends the loop however many times it
        // was posted.
        handler.removeCallbacks(progressTask);
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void setSize(int width, int height) {
    }
}
