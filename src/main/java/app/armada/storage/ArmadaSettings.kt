/*
 * Implements KeyValueStore by tying each getter and setter pair to a fixed key from the companion
 * object and passing the read or write to a SettingsResolver. Indexed and named entries build
 * their key from a base key plus the argument. Most use buildKey, and a few use plain
 * concatenation, so a getter and its setter meet only when both use the same base and the same
 * joining method. Reads fall back to 0, -1, empty text or null when nothing is stored. clearAll is
 * the exception and edits SharedPreferences directly.
 */
package app.armada.storage

import ad.api.KeyValueStore
import android.content.Context
import app.di.Strings
import app.util.text.StringUtils
import com.gardavio.android.armada.sdk.ArmadaManager

/**
 * Keeps no values of its own: every getter reads from the resolver again, and every setter writes
 * straight through.
 */
class ArmadaSettings(context: Context) : KeyValueStore {
    /**
     * Created from the constructor's context; every typed read and write here except clearAll goes
     * through it.
     */
    private val settingsStore = SettingsResolver(context)

    /**
     * Appends each argument to key, putting a separator from Strings.decode before it. A base key
     * with index 2 gives base, separator, then "2". With no args the key comes back unchanged.
     */
    private fun buildKey(key: String, vararg args: Any): String {
        var builder = key
        args.forEach { arg ->
            builder = StringUtils.newBuilderOne(builder).append(Strings.decode("")).append(arg.toString()).toString()
        }
        return builder
    }

    /**
     * Uses the same eventTimeKey-plus-index key that setLastFetchTime writes; returns 0 when
     * nothing is stored or the read fails.
     */
    override fun getLastFetchTime(index: Int): Long {
        return settingsStore.readLong(buildKey(eventTimeKey, index), 0)
    }

    override fun setLastReportTime(value: Long) {
        // Stored under bootTimeKey, which getLastReportTime reads back.
        settingsStore.writeLong(bootTimeKey, value)
    }

    override fun getDeviceId(): String? {
        // Null when no device id has been stored; setDeviceId writes the same key.
        return settingsStore.readString(deviceIdKey, null)
    }

    /**
     * Reads the countKey-plus-index entry that setLastLoadTime writes.
     */
    override fun getLastLoadTime(index: Int): Long {
        return settingsStore.readLong(buildKey(countKey, index), 0)
    }

    override fun setPolicyJson(value: String) {
        settingsStore.writeString(configKey, value)
    }

    override fun getLivesJson(): String? {
        // Defaults to empty text rather than null, unlike most string getters here, so a missing
        // entry reads as "".
        return settingsStore.readString(stateKey, "")
    }

    /**
     * Shares the intKey-plus-index key with setIntValue, defaulting to 0.
     */
    override fun getIntValue(index: Int): Int {
        return settingsStore.readInt(buildKey(intKey, index), 0)
    }

    override fun getUnitConfig(index: Int): String? {
        // The key is tokenKey followed directly by the index with no separator, unlike buildKey.
        // putUnitConfig uses the same form, so the two must stay matched.
        return settingsStore.readString(tokenKey + index, null)
    }

    override fun getUserId(): String? {
        return settingsStore.readString(userIdKey, null)
    }

    override fun setLastActiveTime(value: Long) {
        settingsStore.writeLong(lastStartKey, value)
    }

    /**
     * Defaults to 0, so a counter with nothing stored starts from zero.
     */
    override fun getDailyShowCount(): Int {
        return settingsStore.readInt(sessionCountKey, 0)
    }

    override fun setStringValue(index: Int, value: String) {
        // Keys built here start with stringKeyBase, the same prefix clearAll matches when it
        // removes SharedPreferences entries.
        settingsStore.writeString(buildKey(stringKeyBase, index), value)
    }

    override fun getLongSlotE(index: Int): Long {
        return settingsStore.readLong(buildKey(offsetKey, index), 0)
    }

    /**
     * The key is idKeyPrefix joined with the name by buildKey; setStringLongPair writes this same
     * key.
     */
    override fun getLongByName(name: String): Long {
        return settingsStore.readLong(buildKey(idKeyPrefix, name), 0)
    }

    override fun setLastUpdateTime(value: Long) {
        settingsStore.writeLong(lastUpdateKey, value)
    }

    override fun getLastActiveTime(): Long {
        return settingsStore.readLong(lastStartKey, 0)
    }

    override fun getStringValue(index: Int): String? {
        return settingsStore.readString(buildKey(stringKeyBase, index), null)
    }

    /**
     * Pairs with setIntSlotB through the flagKey-plus-index key.
     */
    override fun getIntSlotB(index: Int): Int {
        return settingsStore.readInt(buildKey(flagKey, index), 0)
    }

    override fun setLastSyncTime(value: Long) {
        settingsStore.writeLong(lastSyncKey, value)
    }

    override fun getLongSlotF(index: Int): Long {
        return settingsStore.readLong(buildKey(durationKey, index), 0)
    }

    override fun setInstallTime(value: Long) {
        settingsStore.writeLong(installTimeKey, value)
    }

    override fun setLongSlotE(index: Int, value: Long) {
        settingsStore.writeLong(buildKey(offsetKey, index), value)
    }

    /**
     * Writes the versionKey-plus-index key that getSwitchState reads, despite the differing method
     * names.
     */
    override fun setSwitchState(index: Int, value: Int) {
        settingsStore.writeInt(buildKey(versionKey, index), value)
    }

    /**
     * Shares the lengthKey-plus-index key with setLongValueB.
     */
    override fun getLongValueB(index: Int): Long {
        return settingsStore.readLong(buildKey(lengthKey, index), 0)
    }

    override fun getLastSyncTime(): Long {
        return settingsStore.readLong(lastSyncKey, 0)
    }

    override fun getLastConfigTime(): Long {
        return settingsStore.readLong(lastCheckKey, 0)
    }

    /**
     * Reads the ratioKey-plus-index entry that setLastRequestTime writes.
     */
    override fun getLastRequestTime(index: Int): Long {
        return settingsStore.readLong(buildKey(ratioKey, index), 0)
    }

    override fun setLongValueB(index: Int, value: Long) {
        settingsStore.writeLong(buildKey(lengthKey, index), value)
    }

    /**
     * Passes null through to the resolver, which puts it into the ContentValues as is.
     */
    override fun setStoredVersion(value: String?) {
        settingsStore.writeString(nameKey, value)
    }

    override fun setLastConfigTime(value: Long) {
        settingsStore.writeLong(lastCheckKey, value)
    }

    override fun setLongValue(index: Int, value: Long) {
        settingsStore.writeLong(buildKey(longKey, index), value)
    }

    override fun getLastUpdateTime(): Long {
        return settingsStore.readLong(lastUpdateKey, 0)
    }

    /**
     * Stored under levelKey; 0 is returned when unset.
     */
    override fun getSdkVersion(): Int {
        return settingsStore.readInt(levelKey, 0)
    }

    /**
     * Pairs with setAdConfigJson through the urlKey-plus-index key.
     */
    override fun getAdConfigJson(index: Int): String? {
        return settingsStore.readString(buildKey(urlKey, index), null)
    }

    override fun setLastFetchTime(index: Int, value: Long) {
        settingsStore.writeLong(buildKey(eventTimeKey, index), value)
    }

    override fun setLivesJson(value: String) {
        settingsStore.writeString(stateKey, value)
    }

    override fun setFirstLaunchTime(value: Long) {
        settingsStore.writeLong(startTimeKey, value)
    }

    override fun setLastLoadTime(index: Int, value: Long) {
        settingsStore.writeLong(buildKey(countKey, index), value)
    }

    override fun getInstallTime(): Long {
        return settingsStore.readLong(installTimeKey, 0)
    }

    override fun setSdkVersion(value: Int) {
        settingsStore.writeInt(levelKey, value)
    }

    override fun getLastReportTime(): Long {
        return settingsStore.readLong(bootTimeKey, 0)
    }

    /**
     * Opens a named SharedPreferences file through ArmadaManager.appContext and does nothing when
     * that context is null.
     */
    override fun clearAll() {
        ArmadaManager.appContext?.getSharedPreferences(Strings.decode(""), Context.MODE_PRIVATE)?.let { sharedPrefs ->
            try {
                // Matching keys are gathered first and removed in a second pass, so the map from
                // all is not changed while it is walked.
                val keys = sharedPrefs.all
                val deleteField = mutableSetOf<String>()
                for (key in keys.keys) {
                    // Only keys starting with stringKeyBase are removed; all other settings stay.
                    if (key.startsWith(stringKeyBase)) {
                        deleteField.add(key)
                    }
                }
                sharedPrefs.edit().apply {
                    deleteField.forEach { key ->
                        remove(key)
                    }
                    // All removals go into one editor and are committed together by apply.
                    apply()
                }
            } catch (e: Exception) {
                // Failures are printed and swallowed, and the caller gets no signal.
                e.printStackTrace()
            }
        }
    }

    override fun setUserId(value: String?) {
        settingsStore.writeString(userIdKey, value)
    }

    override fun setDeviceId(value: String?) {
        settingsStore.writeString(deviceIdKey, value)
    }

    override fun setLongSlotF(index: Int, value: Long) {
        settingsStore.writeLong(buildKey(durationKey, index), value)
    }

    override fun setIntValue(index: Int, value: Int) {
        settingsStore.writeInt(buildKey(intKey, index), value)
    }

    override fun setDailyShowCount(value: Int) {
        settingsStore.writeInt(sessionCountKey, value)
    }

    /**
     * Shares the sizeKey-plus-index key with setLastShowTime.
     */
    override fun getLastShowTime(index: Int): Long {
        return settingsStore.readLong(buildKey(sizeKey, index), 0)
    }

    override fun setLastShowTime(index: Int, value: Long) {
        settingsStore.writeLong(buildKey(sizeKey, index), value)
    }

    override fun setStringSlotB(index: Int, value: String) {
        // Uses labelKey plus the index with no separator, matching getStringSlotB.
        settingsStore.writeString(labelKey + index, value)
    }

    override fun getPolicyJson(): String? {
        return settingsStore.readString(configKey, null)
    }

    override fun getLongValue(index: Int): Long {
        return settingsStore.readLong(buildKey(longKey, index), 0)
    }

    override fun setStringPair(key: String, value: String) {
        // The key is valueKey joined with key by buildKey, which is the key getStringByName reads.
        settingsStore.writeString(buildKey(valueKey, key), value)
    }

    override fun putUnitConfig(index: Int, value: String) {
        settingsStore.writeString(tokenKey + index, value)
    }

    override fun setLastRequestTime(index: Int, value: Long) {
        settingsStore.writeLong(buildKey(ratioKey, index), value)
    }

    override fun getStringSlotB(index: Int): String? {
        return settingsStore.readString(labelKey + index, null)
    }

    override fun setStringLongPair(name: String, value: Long) {
        // Writes the idKeyPrefix-plus-name key that getLongByName reads.
        settingsStore.writeLong(buildKey(idKeyPrefix, name), value)
    }

    override fun getUnitTag(index: Int): String? {
        // Uses sessionKey plus the index with no separator, matching putUnitTag.
        return settingsStore.readString(sessionKey + index, null)
    }

    override fun getFirstLaunchTime(): Long {
        return settingsStore.readLong(startTimeKey, 0)
    }

    override fun setResetValue(value: Int) {
        settingsStore.writeInt(resetKey, value)
    }

    override fun getStoredVersion(): String? {
        return settingsStore.readString(nameKey, null)
    }

    override fun setIntSlotB(index: Int, value: Int) {
        settingsStore.writeInt(buildKey(flagKey, index), value)
    }

    override fun putUnitTag(index: Int, value: String) {
        settingsStore.writeString(sessionKey + index, value)
    }

    override fun getIntTotal(): Int {
        // Defaults to -1 rather than 0, so an unset total can be told apart from a stored zero.
        return settingsStore.readInt(limitKey, -1)
    }

    override fun setIntTotal(value: Int) {
        settingsStore.writeInt(limitKey, value)
    }

    override fun getSwitchState(index: Int): Int {
        return settingsStore.readInt(buildKey(versionKey, index), 0)
    }

    override fun setAdConfigJson(index: Int, value: String) {
        settingsStore.writeString(buildKey(urlKey, index), value)
    }

    override fun getStringByName(name: String): String? {
        // Defaults to empty text like getLivesJson, not null like getStringValue.
        return settingsStore.readString(buildKey(valueKey, name), "")
    }

    override fun setPreviousVersion(value: String?) {}

    override fun getPreviousVersion(): String? {
        return null
    }

    /**
     * Key names come from Strings.decode when the class loads. Changing a decoded value points
     * reads at a different stored entry, so data saved under the old key is no longer found.
     */
    companion object {
        val stringKeyBase = Strings.decode("")
        val urlKey = Strings.decode("")
        val sessionKey = Strings.decode("")
        val tokenKey = Strings.decode("")

        init {
            Strings.decode("")
        }

        val intKey = Strings.decode("")
        val lastUpdateKey = Strings.decode("")
        val lastSyncKey = Strings.decode("")
        val sessionCountKey = Strings.decode("")
        val resetKey = Strings.decode("")
        val longKey = Strings.decode("")
        val eventTimeKey = Strings.decode("")
        val flagKey = Strings.decode("")
        val versionKey = Strings.decode("")
        val deviceIdKey = Strings.decode("")
        val userIdKey = Strings.decode("")
        val installTimeKey = Strings.decode("")
        val startTimeKey = Strings.decode("")
        val bootTimeKey = Strings.decode("")
        val countKey = Strings.decode("")
        val durationKey = Strings.decode("")
        val sizeKey = Strings.decode("")
        val offsetKey = Strings.decode("")
        val ratioKey = Strings.decode("")
        val lengthKey = Strings.decode("")
        val labelKey = Strings.decode("")
        val limitKey = Strings.decode("")
        val nameKey = Strings.decode("")
        val levelKey = Strings.decode("")
        val configKey = Strings.decode("")
        val lastStartKey = Strings.decode("")
        val idKeyPrefix = Strings.decode("")
        val valueKey = Strings.decode("")
        val stateKey = Strings.decode("")
        val lastCheckKey = Strings.decode("")
    }
}
