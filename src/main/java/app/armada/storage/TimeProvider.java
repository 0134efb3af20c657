/*
 * Supplies the current wall-clock time in milliseconds through now(), which creates the shared
 * clock on its first call. nextTriggerTime derives a time one hour later from it.
 */
package app.armada.storage;

import ad.resource.Placeholder;

import kotlin.jvm.JvmStatic;

public final class TimeProvider {

    public static Placeholder clock;

    @JvmStatic
    public static final long now() {
        if (clock == null) {
            clock = new Placeholder();
        }

        if (clock != null) {
            return System.currentTimeMillis();
        } else {
            return System.currentTimeMillis();
        }
    }

    /** When an hourly alarm (ArmadaManager.schedulePeriodicTask) first fires: one hour from now. */
    public static final long nextTriggerTime() {
        // One hour is 60 * 60 * 1000 = 3,600,000 ms, so a now() of 1,000 gives 3,601,000.
        return now() + 60L * 60 * 1000;
    }
}
