/*
 * Countdown that ticks once a second on the main thread through a Handler. Each tick reports the
 * remaining seconds to tickListener and then decrements them. At zero it reports 0 and stops
 * posting; cancel clears the count and removes any pending tick.
 */
package app.splash.util;

import android.os.Handler;
import android.os.Looper;

public class SplashCountdown {
    public int running;
    public int remainingSeconds;
    public int totalSeconds;
    public TickListener tickListener;
    public Handler handler = new Handler(Looper.getMainLooper());
    public Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // From 3 the listener sees 3, 2, 1 a second apart, then 0, and the chain ends since no
            // further run is posted.
            if (SplashCountdown.this.remainingSeconds <= 0) {
                SplashCountdown.this.tickListener.onTick(0);
                return;
            }
            // The next tick is posted before the listener is called, so a listener that throws
            // does not stop later ticks from being queued.
            handler.postDelayed(this, 1000L);
            TickListener listener = SplashCountdown.this.tickListener;
            int seconds = SplashCountdown.this.remainingSeconds;
            // tickListener must be set before the runnable runs, or this call throws
            // NullPointerException.
            listener.onTick(seconds);
            SplashCountdown.this.remainingSeconds--;
        }
    };

    public void cancel() {
        // Does nothing unless running is positive, so calling cancel twice is harmless.
        if (running > 0) {
            running = 0;
            remainingSeconds = 0;
            handler.removeCallbacks(tickRunnable);
        }
    }

    public interface TickListener {
        void onTick(int remaining);
    }
}
