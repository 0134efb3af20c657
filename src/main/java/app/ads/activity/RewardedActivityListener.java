/*
 * Passes video player events to a RewardedAdActivity. Pause changes and the playing state update
 * its paused and ready flags and then refresh the countdown through updateCountdown. A start
 * records the time in milliseconds, a pause pauses the countdown view, and an error finishes the
 * activity.
 */
package app.ads.activity;

import com.android.cms.ads.activity.RewardedAdActivity;

import ads.vast.PlayerListener;

public class RewardedActivityListener extends PlayerListener {
    public final RewardedAdActivity activity;

    @Override
    public void onPauseChanged(boolean paused) {
        activity.paused = paused;
        RewardedAdActivity.updateCountdown(activity);
    }

    @Override
    public void onStarted() {
        activity.startTime = System.currentTimeMillis();
    }

    @Override
    public void onPlaying() {
        activity.ready = true;
        RewardedAdActivity.updateCountdown(activity);
    }

    @Override
    public void onPaused() {
        activity.countdownView.pause();
    }

    @Override
    public void onError(String message) {
        activity.finish();
    }

    public RewardedActivityListener(RewardedAdActivity activity2) {
        activity = activity2;
    }
}
