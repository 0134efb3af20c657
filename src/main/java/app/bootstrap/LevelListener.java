/*
 * EventTracker that sends events whose ad-index entry the shared manager reports as expired to
 * RecordHandler.send, tagged with the primary event name. All other events go to
 * SdkConfig.reportEvent. Like BoolFlagListener, a null ad-index value is rejected with a
 * TypeCastException.
 */
package app.bootstrap;

import analytics.EventTracker;

import app.config3.SdkConfig;
import app.di.Strings;

import java.util.HashMap;
import java.util.Map;

import kotlin.TypeCastException;

public final class LevelListener implements EventTracker {

    public final SdkConfig config;
    public final RecordHandler reporters;

    public LevelListener(SdkConfig sdkConfig, RecordHandler reporter2) {
        Strings.decode("");
        Strings.decode("");
        this.config = sdkConfig;
        this.reporters = reporter2;
    }

    @Override
    public void track(String event, Map<String, ? extends Object> params) {
        Strings.decode("");
        Strings.decode("");
        boolean hasAdIndex = params.containsKey(Strings.decode(""));
        if (hasAdIndex) {
            Object adIndexVal = params.get(Strings.decode(""));
            if (adIndexVal == null) {
                throw new TypeCastException(Strings.decode(""));
            }
            // A non-Integer value fails this cast with a ClassCastException.
            int adIndex = (Integer) adIndexVal;
            if (SdkBootstrap.instance == null) {
                throw null;
            }
            boolean expired = SdkBootstrap.armadaManager.isExpired(adIndex);
            if (expired) {
                // Copy so the handler gets its own mutable map rather than the caller's.
                Map map1 = new HashMap(params);
                RecordHandler reporters = this.reporters;
                if (reporters == null) {
                    throw null;
                }
                Strings.decode("");
                Strings.decode("");
                // Every expired event is tagged with the same static name, whatever its type.
                String tag1 = RecordHandler.primaryEventName;
                reporters.send(event, map1, tag1);
                // An expired event stops here and does not also reach config.
                return;
            }
            Strings.decode("");
        }
        // Reached when there is no ad-index entry or the index is not expired.
        this.config.reportEvent(event, params);
    }
}
