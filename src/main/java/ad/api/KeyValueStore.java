/*
 * Persistence contract for ad bookkeeping. It has per-slot values for request, load, show and
 * fetch timestamps, switch states, strings, unit tags and config JSON. It also has global values
 * such as install, launch, sync and report times, device and user ids, versions, the daily show
 * count and policy JSON. Most getters have a setter with the same value type and the same slot
 * argument. Name-keyed reads and writes are declared separately from the slot-keyed ones.
 */
package ad.api;

public interface KeyValueStore {

    long getLastRequestTime(int slot);

    /**
     * Times are passed as long values; this interface does not fix their unit.
     */
    void setInstallTime(long time);

    String getPolicyJson();

    long getLastLoadTime(int slot);

    void setPolicyJson(String value);

    String getStoredVersion();

    int getSwitchState(int slot);

    String getUnitConfig(int slot);

    String getDeviceId();

    void setFirstLaunchTime(long time);

    int getDailyShowCount();

    void putUnitConfig(int slot, String value);

    long getLastShowTime(int slot);

    /**
     * Name-keyed lookup, unlike the slot-keyed getters. The only name-keyed writers declared here
     * are setStringPair and setStringLongPair.
     */
    long getLongByName(String key);

    void setLastConfigTime(long time);

    long getInstallTime();

    String getStringValue(int slot);

    int getIntValue(int slot);

    void setLastSyncTime(long time);

    long getLongValueB(int slot);

    void setLastReportTime(long time);

    void setLastRequestTime(int slot, long time);

    void setSwitchState(int slot, int value);

    long getLongSlotE(int slot);

    long getFirstLaunchTime();

    long getLastConfigTime();

    long getLongValue(int slot);

    void setLastLoadTime(int slot, long time);

    void setStoredVersion(String value);

    void setDeviceId(String deviceId);

    void setLastActiveTime(long time);

    void setLastShowTime(int slot, long time);

    long getLastSyncTime();

    /**
     * Takes no slot, unlike getIntValue; it is written through setIntTotal.
     */
    int getIntTotal();

    String getAdConfigJson(int slot);

    void setLongValueB(int slot, long value);

    void setUserId(String value);

    void setLastUpdateTime(long time);

    void setLongSlotE(int slot, long value);

    long getLastReportTime();

    void setDailyShowCount(int count);

    long getLastActiveTime();

    void clearAll();

    void setLivesJson(String value);

    void setPreviousVersion(String value);

    void setLongValue(int slot, long value);

    void setIntValue(int slot, int value);

    void setIntTotal(int value);

    long getLastFetchTime(int slot);

    void setLastFetchTime(int slot, long time);

    void setStringValue(int slot, String value);

    String getUserId();

    long getLongSlotF(int slot);

    void setStringPair(String key, String value);

    void setAdConfigJson(int slot, String value);

    void setLongSlotF(int slot, long value);

    String getStringSlotB(int slot);

    void setStringLongPair(String key, long value);

    String getUnitTag(int slot);

    long getLastUpdateTime();

    void setSdkVersion(int value);

    String getLivesJson();

    void setIntSlotB(int slot, int value);

    void setStringSlotB(int slot, String value);

    int getSdkVersion();

    /**
     * Write-only here, because no matching getter is declared.
     */
    void setResetValue(int value);

    String getPreviousVersion();

    int getIntSlotB(int slot);

    void putUnitTag(int slot, String value);

    String getStringByName(String key);
}
