package app.ad.model;

/**
 * Holds UNSET, a mutable static long that starts at -1.
 */
public final class Defaults {
    public static long UNSET = -1L;
}
