/*
 * Static-only forwarder: restore passes the record and flag unchanged to
 * AnalyticsReporter.sendReport and adds nothing of its own.
 */
package app.metrics;

/**
 * Impression records left in RecordStore by an earlier run (the ad's page never closed, for example because the
 * process ended): ArmadaManager.initialize hands each one here once and then clears the table.
 */
public final class ImpressionStore {
   /**
    * Never instantiated; the class only groups the static call.
    */
   private ImpressionStore() {
   }

   /** Reports a left-over record (timed: whether its duration up to now is reported as well). */
   public static void restore(ImpressionStats stats, boolean timed) {
      AnalyticsReporter.sendReport(stats, timed);
   }
}
