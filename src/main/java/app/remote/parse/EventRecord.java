/*
 * Immutable value for one recorded event: placement id, request id, integer event type, package
 * name and event time. It also declares five static string keys.
 */
package app.remote.parse;

import app.di.Strings;

import app.util.text.StringUtils;

/**
 * 事件记录
 */
public final class EventRecord {

    public final String placementId;
    public final String requestId;
    public final int eventType;
    public final String packageName;
    public final long eventTime;

    public static final String KEY_EVENT_ID = Strings.decode("");
    public static final String KEY_CODE = Strings.decode("");
    public static final String KEY_TYPE = Strings.decode("");
    public static final String KEY_TIMESTAMP = Strings.decode("");
    public static final String KEY_EXTRA = Strings.decode("");

    public EventRecord(String adId, String requestId, int eventType, String applicationContext, long eventTime) {
        StringUtils.validateStrings("", "", "");
        // The constructor's adId argument is stored as placementId.
        this.placementId = adId;
        this.requestId = requestId;
        this.eventType = eventType;
        // The constructor's applicationContext argument is stored as packageName.
        this.packageName = applicationContext;
        this.eventTime = eventTime;
    }
}
