/*
 * Plays a video file with MediaPlayer onto a TextureView and reports playback to the
 * AbstractPlayer listener. setMediaFile starts asynchronous preparation, and start works only
 * after onPrepared has set prepared. While playing, progressTask is posted to the inherited
 * handler, and onProgress reports the position and fires each quartile event once. Completion,
 * errors, pause and destroy all stop the polling.
 */
package ads.vast;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.TextureView;
import android.view.View;

import java.io.IOException;

/**
 * Plays the media file with a MediaPlayer on a TextureView. Events reach the listener as the
 * other players send them: onProgress(duration s) once prepared, onComplete when playback
 * starts, onReplay, onClose and onSkip at the first quartile, midpoint and third quartile,
 * onResume when it completes, onPause, onSizeChanged(position, duration) in ms while playing, and
 * onErrorMessage.
 */
public class VideoPlayer extends AbstractPlayer {

    public MediaPlayer mediaPlayer;
    public TextureView textureView;
    /**
     * Set once the MediaPlayer reports prepared; until then start, pause and onProgress do
     * nothing.
     */
    public boolean prepared;
    /**
     * Set on completion so that the next start resets the quartile count; MediaPlayer.start after
     * completion plays again from the beginning.
     */
    public boolean completed;
    public boolean muted;
    /** Quartiles already reported: 0 to 3. */
    public int quartile;

    public VideoPlayer(Context context) {
        super(context);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(new VideoSurfaceListener(this));
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (listener != null) {
                    // Duration in whole seconds: 30500 ms is reported as 30.
                    listener.onProgress(mp.getDuration() / 1000);
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                completed = true;
                stopProgress();
                if (listener != null) {
                    listener.onResume();
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stopProgress();
                if (listener != null) {
                    listener.onErrorMessage("MediaPlayer error " + what + ", " + extra);
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
    }

    @Override
    public void setMediaFile(String name, String url) {
        super.setMediaFile(name, url);
        try {
            // setDataSource on a player that already has a source throws IllegalStateException,
            // which the catch below reports just like an I/O failure.
            mediaPlayer.setDataSource(name);
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            if (listener != null) {
                listener.onErrorMessage(String.valueOf(e));
            }
        }
    }

    @Override
    public View getView() {
        return textureView;
    }

    @Override
    public void setMuted(boolean muted) {
        this.muted = muted;
        if (mediaPlayer != null) {
            float volume = muted ? 0f : 1f;
            // The same volume goes to both channels: 0 when muted, full when not. The listener is
            // told even when the player has been released.
            mediaPlayer.setVolume(volume, volume);
        }
        if (listener != null) {
            listener.onMuteChanged(muted);
        }
    }

    /**
     * Does nothing until the media is prepared, or while it already plays.
     */
    @Override
    public void start() {
        if (mediaPlayer == null || !prepared || mediaPlayer.isPlaying()) {
            return;
        }
        // After completion the quartiles are cleared so that they fire again on replay.
        if (completed) {
            completed = false;
            quartile = 0;
        }
        mediaPlayer.start();
        // Removing the task first keeps a single polling loop, even when start is called twice in
        // quick succession.
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
        if (listener != null) {
            listener.onComplete();
        }
    }

    @Override
    public void pause() {
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            stopProgress();
            if (listener != null) {
                listener.onPause();
            }
        }
    }

    @Override
    public void onProgress() {
        if (mediaPlayer == null || !prepared || listener == null) {
            return;
        }
        int position = mediaPlayer.getCurrentPosition();
        int duration = mediaPlayer.getDuration();
        listener.onSizeChanged(position, duration);
        // A zero or unknown duration still reports the position but skips the quartiles, which
        // avoids dividing by zero.
        if (duration <= 0) {
            return;
        }
        // Integer division gives the quartile reached: 16000 ms of 30000 gives 64000 / 30000 = 2.
        int reached = position * 4 / duration;
        // Each missing quartile fires in turn, so a jump from 0 to 2 sends both events in one
        // tick. The cap at 3 stops the end of playback (reached 4) from firing a fourth.
        while (quartile < reached && quartile < 3) {
            quartile++;
            if (quartile == 1) {
                listener.onReplay();
            } else if (quartile == 2) {
                listener.onClose();
            } else {
                listener.onSkip();
            }
        }
    }

    @Override
    public void destroy() {
        stopProgress();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Cleared after release so the null checks in the other methods turn later calls into
            // no-ops.
            mediaPlayer = null;
        }
    }
}
