/*
 * Holds one mutable static switch, enabled, which starts false.
 */
package policy.region;

/**
 * 配置标志类
 */
public final class ConfigFlags {
    public static boolean enabled = false;

}
