package app.ads.listener;

import com.android.cms.ads.exception.AdError;

/**
 * Full-screen ad callbacks: shown, error, closed.
 */
public interface FullScreenListener {
    void onShown();

    void onError(AdError adError);

    void onClosed();
}
