/*
 * Shares one single-thread executor across the process, so tasks submitted to it run one at a
 * time, in order.
 */
package app.metrics;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DbExecutor {
   public static final Companion companion = null;
   public static final ExecutorService executor;

   static {
      executor = Executors.newSingleThreadExecutor();
   }

   public static final class Companion {

   }
}
