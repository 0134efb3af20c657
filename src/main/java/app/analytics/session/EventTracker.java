/*
 * Analytics interface that app code calls to record events and user properties without knowing the
 * backend. Events can be logged by numeric code, by key strings or with parameter maps, in many
 * combinations. Separate setters store typed properties, counters, flags and marks, while init,
 * flush and clearAll manage the tracker as a whole.
 */
package app.analytics.session;

import java.util.Map;

public interface EventTracker {
    void init();

    void flush();

    void logRequestEvent(int eventCode);

    void logCodeWithText(int eventCode, String text);

    void logCodeWithTwo(int eventCode, String text, String name);

    void logCodeWithTwoB(int eventCode, String firebaseKey, String amplitudeKey);

    void logCodeWithTwoC(int eventCode, String text, String name);

    /**
     * Parameter names such as firebaseKey, ga4Key and amplitudeKey mark which key each string slot
     * carries; the interface does not enforce them.
     */
    void logCodeParamsSecond(int eventCode, Map<String, Object> params, String eventName, String extra);

    void logSimpleEvent(String firebaseKey);

    void logNamedEvent(String eventName, String key, Map<String, Object> params);

    void logNamedParams(String firebaseKey, Map<String, Object> params);

    void logMapEvent(String eventName, Map<String, Object> params);

    void logParamEvent(String eventName, Map<String, Object> params);

    void logPairEvent(String ga4Key, String kochavaKey);

    void logTripleEvent(String a, String b, String c);

    void logCodeEvent(int eventCode, String firebaseKey);

    void logCodeParamsText(int eventCode, Map<String, Object> params, String key);

    void logCodeParamsAlt(int eventCode, Map<String, Object> params, String firebaseKey, String ga4Key);

    void logRequestParams(int eventCode, Map<String, Object> params);

    void logCodeParamsEvent(int eventCode, Map<String, Object> params, String firebaseKey, String ga4Key);

    /**
     * One setter per value type, so callers pass primitives without boxing them into a map.
     */
    void setIntProperty(String key, int value);

    void setStringProperty(String key, String value);

    void setBoolProperty(String key, boolean value);

    void setLongProperty(String key, long value);

    void setFloatProperty(String key, float value);

    void setDoubleProperty(String key, double value);

    void incrementCounter(String key, int step);

    void setFlag(String key, boolean value);

    void setStringValue(String key, String value);

    void markEvent(String key);

    void clearAll();
}
