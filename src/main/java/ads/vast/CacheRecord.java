/*
 * Plain value object that AppRecordCache stores and EventLogger prints as key, value and
 * createdAt. All fields are public and can be changed after construction.
 */
package ads.vast;

/**
 * One app record of AppRecordCache: the request id, the package it leads to, and when it was made.
 */
public class CacheRecord {

    public String key;
    /** The package name. */
    public String value;
    /** Creation time, ms since the epoch. */
    public long createdAt;

    public CacheRecord(String key, String value, long createdAt) {
        this.key = key;
        this.value = value;
        this.createdAt = createdAt;
    }
}
