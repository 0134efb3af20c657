/*
 * Declares a minimal string and int store whose typed reads fall back to a caller-given default.
 */
package app.config4;

/**
 * 定义自定义存储接口
 */
public interface KeyValueStore {

    String getString(String k, String defaultValue);

    int getInt(String k, int defaultValue);

    void put(String k, String v);

    void put(String k, int v);

}
