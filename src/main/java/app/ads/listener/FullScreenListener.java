package app.ads.listener;

import com.android.cms.ads.exception.AdError;

/**
 * Full-screen ad callbacks: shown, error, closed, reward claim sent.
 */
public interface FullScreenListener {
    void onShown();

    void onError(AdError adError);

    void onClosed();

    /** The rewarded ad's reward claim (/adx/rewarded) was sent successfully. */
    void onRequestSucceeded();
}
