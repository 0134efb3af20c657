/*
 * Declares the event-logging sink. It takes a named event with a category, plus per-source ad
 * event, click, failure and count records, most of which carry a parameter map.
 */
package ad.api;

import java.util.Map;

public interface AdEventTracker {

    void logEvent(String name, String category, Map<String, ? extends Object> params);
    void logAdEvent(String source, Map<String, ? extends Object> params);
    void logAdClick(String source, Map<String, ? extends Object> params);
    void logAdFailure(String source, Map<String, ? extends Object> params);
    void logAdCount(String source, int count);
}
