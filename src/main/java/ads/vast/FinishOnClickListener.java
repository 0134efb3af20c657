/*
 * Click handler that finishes the interstitial activity held by the owner's listener and does
 * nothing while the owner has no listener.
 */
package ads.vast;

import android.view.View;

import com.belvivia.ads.format.PagedAdView;

import app.ads.activity.InterstitialActivity;

public class FinishOnClickListener implements View.OnClickListener {

    public final PagedAdView owner;

    public FinishOnClickListener(PagedAdView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so it may be set after this handler is attached.
        AdRequestCallback callback = owner.interstitialListener;
        if (callback != null) {
            // Precondition: the owner's listener must be an InterstitialActivity.AdActivityListener, or this cast throws
            // ClassCastException.
            InterstitialActivity.AdActivityListener listener = (InterstitialActivity.AdActivityListener) callback;
            InterstitialActivity activity = listener.activity;
            activity.finish();
        }
    }
}
