/*
 * Click listener that finishes the given InterstitialActivity; it is the close action handed to
 * the countdown view.
 */
package app.ads.activity;

import android.view.View;

public class CloseClickListener implements View.OnClickListener {

    public final InterstitialActivity activity;

    public CloseClickListener(InterstitialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
