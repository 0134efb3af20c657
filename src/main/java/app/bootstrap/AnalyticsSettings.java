/*
 * Sends analytics events for one fixed config slot through the shared SdkBootstrap ad manager. The
 * constructor registers that slot with capacity 1 and marks it visible. track then records an
 * event only when the label pattern does not match and the manager reports the slot available.
 * Both steps need SdkBootstrap to be set up first.
 */
package app.bootstrap;

import app.di.Strings;
import app.timesync.Recorder;

import java.util.Map;
import java.util.regex.Pattern;

public final class AnalyticsSettings {

    /**
     * Key passed to Recorder.recordEvent for every tracked event.
     */
    public static String key;
    /**
     * Regular expression that, when it matches, suppresses tracking.
     */
    public static String labelPattern;
    /**
     * Slot index used for every manager call made here.
     */
    public static int configId;

    static {
        configId = 3282;
        key = Strings.decode("");
        labelPattern = Strings.decode("");
        key = Strings.decode("");
        labelPattern = Strings.decode("");
        configId = 3282;
    }

    /**
     * Throws a NullPointerException if SdkBootstrap.instance is still null. Otherwise it registers
     * the slot and then sets it visible, in that order.
     */
    public AnalyticsSettings() {
        if (SdkBootstrap.instance == null) {
            throw null;
        }
        SdkBootstrap.armadaManager.setCapacity(configId, 1);
        if (SdkBootstrap.instance == null) {
            throw null;
        }
        SdkBootstrap.armadaManager.setVisible(configId, true);
    }

    /**
     * eventType is not read. The event is recorded under the class-wide key, not under the
     * caller's type.
     */
    public final void track(String eventType, String eventName, Map<String, ? extends Object> params) {
        Strings.decode("");
        Strings.decode("");
        boolean ignored = Pattern.matches(labelPattern, Strings.decode(""));
        if (!ignored) {
            if (SdkBootstrap.instance == null) {
                throw null;
            }
            // Passing true as the second argument asks the manager to report availability with
            // forced display.
            boolean shown = SdkBootstrap.armadaManager.isAvailable(configId, true);
            if (shown) {
                Recorder.recordEvent(key, eventName, (Map) params);
            }
        }
    }
}
