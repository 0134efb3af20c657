/*
 * Declares one call that delivers a named event with its parameter map.
 */
package analytics;

import java.util.Map;

public interface EventTracker {

    void track(String event, Map<String, ? extends Object> params);
}
