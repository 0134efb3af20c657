/*
 * Contract for the host configuration that the bootstrap classes read from. It supplies device,
 * app and session details, event logging and reporting entry points, tag levels, placement
 * settings, and initialisation with a Context.
 */
package app.config3;

import ad.api.PlacementNameResolver;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public interface SdkConfig {

    void logEvent(String eventName, Map<String, ? extends Object> params);

    /**
     * Used by LevelListener for events that are not sent to RecordHandler. logEvent is the
     * equivalent path for BoolFlagListener and EventReporter failures.
     */
    void reportEvent(String eventName, Map<String, ? extends Object> params);

    boolean isDebug();

    PlacementNameResolver getSettings();

    boolean isOptedOut();

    int getVersion();

    HashMap<Integer, String> getLevelMap();

    String getChannel();

    String getPackageName2();

    boolean isLogEnabled();

    String getSessionId();

    String getVendor();

    String getBrand();

    String getModel();

    String getOsVersion();

    String getLocale();

    String getRegion();

    String getUserAgent();

    String getDeviceToken();

    HashMap<Integer, String> getTagMap();

    /**
     * EventReporter.logAdCount passes its event name and count here.
     */
    void setTagLevel(String tag, int level);

    void init(Context context);

    boolean isInitialized();
}
