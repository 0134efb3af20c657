/*
 * Holds cache limits: a changeable retention of 7 days and a fixed cache time of 3 hours
 * (10,800,000 ms).
 */
package app.storage.settings;

import java.util.concurrent.TimeUnit;

public final class CacheSettings {
   public static int retentionDays = 7;
   public static final long cacheTimeMillis = TimeUnit.HOURS.toMillis(3L);

   static {
      retentionDays = 7;
   }
}
