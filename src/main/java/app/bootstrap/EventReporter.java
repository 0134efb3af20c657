/*
 * Implements AdEventTracker by sending each kind of ad event to a different place. Plain events
 * and clicks go straight to Recorder. Ad events go to the RecordHandler sink. Failures and counts
 * go to SdkConfig. The two Recorder paths swallow any exception, so a recording error never
 * reaches the caller.
 */
package app.bootstrap;

import ad.api.AdEventTracker;

import app.config3.SdkConfig;
import app.di.Strings;
import app.timesync.Recorder;
import app.util.text.StringUtils;

import java.util.HashMap;
import java.util.Map;

public final class EventReporter implements AdEventTracker {

    public final SdkConfig source;
    public final RecordHandler sink;

    public EventReporter(SdkConfig config, RecordHandler reporter2) {
        Strings.decode("");
        Strings.decode("");
        this.source = config;
        this.sink = reporter2;
    }

    @Override
    public void logEvent(String type, String event, Map<String, ? extends Object> param) {
        // Return value is not used.
        StringUtils.validateStrings("", "", "");
        try {
            Recorder.recordEvent(type, event, (Map) param);
        } catch (Exception e) {
        }
    }

    @Override
    public void logAdEvent(String event, Map<String, ? extends Object> params) {
        Strings.decode("");
        Strings.decode("");
        // Copies params into a new mutable map typed Map<String, Object>, so the sink never holds
        // the caller's map.
        Map map1 = new HashMap(params);
        this.sink.dispatch(event, (Map<String, Object>) map1);
    }

    @Override
    public void logAdClick(String event, Map<String, ? extends Object> params) {
        Strings.decode("");
        Strings.decode("");
        try {
            String eventKey = Strings.decode("");
            // The click's event name is the fixed prefix followed by the caller's event.
            String eventName = Strings.decode("") + event;
            Recorder.recordEvent(eventKey, eventName, (Map) params);
        } catch (Exception e) {
        }
    }

    @Override
    public void logAdFailure(String event, Map<String, ? extends Object> params) {
        Strings.decode("");
        Strings.decode("");
        this.source.logEvent(event, params);
    }

    @Override
    public void logAdCount(String event, int count) {
        Strings.decode("");
        // Passes the count to config as a tag level under the event name.
        this.source.setTagLevel(event, count);
    }
}
