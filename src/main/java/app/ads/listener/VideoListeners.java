/*
 * Video playback callbacks: started, failed with an AdError, and ended.
 */
package app.ads.listener;

import com.android.cms.ads.exception.AdError;

public interface VideoListeners {

    interface Listener {
        void onVideoStarted();
        void onVideoFailed(AdError adError);
        void onVideoEnded();
    }
}
