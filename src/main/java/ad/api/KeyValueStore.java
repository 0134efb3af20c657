package ad.api;

public interface KeyValueStore {

    long getLastRequestTime(int slot);

    void setInstallTime(long time);

    String getConfig();

    long getLastLoadTime(int slot);

    void setConfig(String config);

    String getConfigVersion();

    int getShowCount(int slot);

    String getPlacementId(int slot);

    String getDeviceId();

    void setFirstLaunchTime(long time);

    int getDailyShowCount();

    void setPlacementId(int slot, String placementId);

    long getLastShowTime(int slot);

    long getLongByName(String key);

    void setLastConfigTime(long time);

    long getInstallTime();

    String getStrategy(int slot);

    int getClickCount(int slot);

    void setLastSyncTime(long time);

    long getLastClickTime(int slot);

    void setLastReportTime(long time);

    void setLastRequestTime(int slot, long time);

    void setShowCount(int slot, int count);

    long getLastCloseTime(int slot);

    long getFirstLaunchTime();

    long getLastConfigTime();

    long getLastFailTime(int slot);

    void setLastLoadTime(int slot, long time);

    void setConfigVersion(String version);

    void setDeviceId(String deviceId);

    void setLastActiveTime(long time);

    void setLastShowTime(int slot, long time);

    long getLastSyncTime();

    int getDailyClickCount();

    String getFloorConfig(int slot);

    void setLastClickTime(int slot, long time);

    void setChannel(String channel);

    void setLastUpdateTime(long time);

    void setLastCloseTime(int slot, long time);

    long getLastReportTime();

    void setDailyShowCount(int count);

    long getLastActiveTime();

    void clearAll();

    void setCountry(String country);

    void setLastPackage(String packageName);

    void setLastFailTime(int slot, long time);

    void setClickCount(int slot, int count);

    void setDailyClickCount(int count);

    long getLastFetchTime(int slot);

    void setLastFetchTime(int slot, long time);

    void setStrategy(int slot, String strategy);

    String getChannel();

    long getLastResetTime(int slot);

    void setStringPair(String key, String value);

    void setFloorConfig(int slot, String config);

    void setLastResetTime(int slot, long time);

    String getLastSource(int slot);

    void setStringLongPair(String key, long value);

    String getLastError(int slot);

    long getLastUpdateTime();

    void setVersionCode(int versionCode);

    String getCountry();

    void setFailCount(int slot, int count);

    void setLastSource(int slot, String source);

    int getVersionCode();

    void clearSlot(int slot);

    String getLastPackage();

    int getFailCount(int slot);

    void setLastError(int slot, String error);

    String getStringByName(String key);

    /** The frequency policy last fetched (PLC_CONF answer), read by PolicyRecorder. */
    String getPolicyJson();

    void setPolicyJson(String json);
}
