/*
 * Counts down whole seconds on the main thread and then moves a PagedAdView pager one page on.
 * tickRunnable reposts itself every second while remainingSeconds is positive; at zero it changes
 * page and stops rescheduling, so another cycle needs remainingSeconds set and the runnable
 * started again. pause saves the count and removes the pending tick, and resume restores it and
 * restarts the chain.
 */
package ads.vast;

import android.os.Handler;
import android.os.Looper;

import com.belvivia.ads.format.PagedAdView;

public class AutoScroller {
    public interface Listener {
    }

    public Handler handler;
    public int remainingSeconds;
    public int savedSeconds;
    public Listener listener;

    public AutoScroller() {
        handler = new Handler(Looper.getMainLooper());
    }

    public Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            if (remainingSeconds <= 0) {
                // listener must be an AdViewHolder; any other type fails this cast.
                AdViewHolder adapter = (AdViewHolder) listener;
                PagedAdView view = adapter.view;
                if (view.destroyed2
                        || view.currentAd == null
                        || view.currentAd.listener == null
                        || view.pager == null
                        || view.pagerAdapter == null) {
                    return;
                }
                // Wraps around: with three pages and page 2 showing, next is 0.
                int next = (view.pager.getCurrentItem() + 1) % adapter.view.pagerAdapter.getCount();
                adapter.view.pager.setCurrentItem(next, false);
                if (view.currentAd.listener.format != 4) {
                    PagedAdView.applyVisibility(view, view.currentAd.width);
                }
                return;
            }

            // 使用 postDelayed 实现精确到秒的非阻塞计时
            handler.postDelayed(this, 1000);
            // With remainingSeconds 3, the runs at 0, 1 and 2 s count down to 0 and the run at 3 s
            // changes the page.
            remainingSeconds--;
        }
    };

    // 恢复计时
    public void resume() {
        // Does nothing once the countdown has reached zero or when no positive count was saved.
        if (remainingSeconds > 0 && savedSeconds > 0) {
            remainingSeconds = savedSeconds;
            handler.removeCallbacks(tickRunnable);
            tickRunnable.run();
        }
    }

    // 暂停计时
    public void pause() {
        savedSeconds = remainingSeconds;
        handler.removeCallbacks(tickRunnable);
    }
}
