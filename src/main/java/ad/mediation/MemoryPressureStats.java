/*
 * Static counters with no instances; callers update the fields directly, and the private
 * constructor blocks construction.
 */
package ad.mediation;

/**
 * How often the system reported low memory to the ad SDK (ArmadaManager's ComponentCallbacks.onLowMemory), and when
 * it last did (SystemClock.elapsedRealtime).
 */
public final class MemoryPressureStats {
    public static int lowMemoryCount;
    public static long lastLowMemoryTime;

    private MemoryPressureStats() {
    }
}
