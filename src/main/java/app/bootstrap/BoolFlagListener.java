/*
 * RecordListener that splits events between two destinations. Events whose params carry an
 * ad-index entry that the shared manager reports as expired go to the RecordHandler sink. All
 * other events go to SdkConfig.logEvent.
 */
package app.bootstrap;

import app.config3.SdkConfig;
import app.counter.listener.RecordListener;
import app.di.Strings;

import java.util.Map;

import kotlin.TypeCastException;

public final class BoolFlagListener implements RecordListener {

    public final SdkConfig config;
    public final RecordHandler sink;

    public BoolFlagListener(SdkConfig sdkConfig, RecordHandler reporter2) {
        Strings.decode("");
        Strings.decode("");
        this.config = sdkConfig;
        this.sink = reporter2;
    }

    @Override
    public void report(String event, Map<String, Object> params) {
        Strings.decode("");
        Strings.decode("");
        // Without this entry the event skips the expiry check and goes straight to config.
        boolean hasAdIndex = params.containsKey(Strings.decode(""));
        if (hasAdIndex) {
            Object adIndexVal = params.get(Strings.decode(""));
            // A present but null value is rejected. A non-Integer value would fail the cast below
            // with a ClassCastException.
            if (adIndexVal == null) {
                throw new TypeCastException(Strings.decode(""));
            }
            int adIndex = (Integer) adIndexVal;
            if (SdkBootstrap.instance == null) {
                throw null;
            }
            boolean expired = SdkBootstrap.armadaManager.isExpired(adIndex);
            if (expired) {
                // Returning here keeps an expired event from also reaching config.
                this.sink.dispatch(event, params);
                return;
            }
        }
        this.config.logEvent(event, params);
    }
}
