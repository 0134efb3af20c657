/*
 * Turns sampling callbacks into ad analytics events. On overflow or upload, each method builds a
 * map holding the event name, log size and trim size, and logs it through the AdEventTracker in
 * AdState.bannerAd. Both methods skip everything when that tracker is null.
 */
package ad.mediation;

import app.di.Strings;
import app.sampling.callback.SamplingCallback;
import app.util.text.StringUtils;
import ad.api.AdEventTracker;

import java.util.HashMap;

public final class EventReporter implements SamplingCallback {
    @Override
    public void onOverflow(String event, int logSize, int trimSize) {
        Strings.decode("");
        if (AdState.bannerAd != null) {
            HashMap map = new HashMap<>();
            map.put(Strings.decode(""), event);
            // putIntEntry receives the log size and the map, and its return value becomes the key
            // for trimSize.
            map.put(StringUtils.putIntEntry(logSize, map, Strings.decode(""), ""), trimSize);
            AdEventTracker tracker = AdState.bannerAd;
            if (tracker != null) {
                tracker.logAdEvent(Strings.decode(""), map);
            }
        }
    }

    @Override
    public void onUploaded(String event, int logSize, int trimSize) {
        Strings.decode("");
        if (AdState.bannerAd != null) {
            HashMap map = new HashMap<>();
            map.put(Strings.decode(""), event);
            map.put(StringUtils.putIntEntry(logSize, map, Strings.decode(""), ""), trimSize);
            AdEventTracker tracker = AdState.bannerAd;
            if (tracker != null) {
                tracker.logAdEvent(Strings.decode(""), map);
            }
        }
    }

}
