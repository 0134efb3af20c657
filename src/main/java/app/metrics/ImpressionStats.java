/*
 * Mutable record with public fields and no methods of its own. All timing lives in TimedCount,
 * whose start, stop and duration track a running period against elapsed realtime, while time and
 * count hold the totals that other classes can read and write.
 */
package app.metrics;

import android.os.SystemClock;

/**
 * One ad impression's record: the row RecordStore writes (toContentValues) and ArmadaManager reads back at start,
 * and the payload AnalyticsReporter sends. Columns in table order: stateOne is the row id (-1 until inserted);
 * stateTwo unit id, stateThree ad type, stateFour show count, firstSeen click count; active network available,
 * paused screen on / paused, visible unlocked, totalTime foreground; createdAt create time, lastTime show time
 * (clickTime is read back but not written); count position, label platform name, errorCode width, retryCount height,
 * description placement id; the four timers show/click/close/request (time, count); extra type name,
 * sampleCount status, startTime update time.
 */
public final class ImpressionStats {

   /**
    * -1 cannot clash with a SQLite row id, since assigned row ids start at 1.
    */
   public int stateOne = -1;
   public int stateTwo;
   public int stateThree;
   public int stateFour;
   public int firstSeen;

   public boolean active;
   public boolean paused;
   public boolean visible;
   public boolean totalTime;

   public long createdAt;
   public long lastTime;
   public long clickTime;

   public int count;
   public String label;
   public int errorCode;
   public int retryCount;
   public String description;

   /**
    * Each of the four timers starts at zero time and zero count. The fields are not final, so a
    * whole timer can be replaced, for example when a record is read back.
    */
   public TimedCount visibleTimer = new TimedCount(0L, 0);
   public TimedCount secondTimer = new TimedCount(0L, 0);
   public TimedCount thirdTimer = new TimedCount(0L, 0);
   public TimedCount firstTimer = new TimedCount(0L, 0);

   public String extra;
   public int sampleCount;
   public long startTime;

   /** A time accumulated over a number of periods (for example the time an ad was shown, and how often). */
   public static final class TimedCount {
      public long time;
      public int count;
      /**
       * Zero means no period is running. It is private with no accessor, so only time and count
       * leave the object.
       */
      private long startedAt;

      public TimedCount(long time, int count) {
         this.time = time;
         this.count = count;
      }

      /**
       * Example: start at elapsed 1,000 ms raises count to 1; a second start is ignored; stop at
       * 1,600 ms adds 600 to time.
       */
      public void start() {
         if (startedAt == 0L) {
            startedAt = SystemClock.elapsedRealtime();
            count++;
         }
      }

      public void stop() {
         // Calling stop without a running period changes nothing.
         if (startedAt != 0L) {
            time += SystemClock.elapsedRealtime() - startedAt;
            startedAt = 0L;
         }
      }

      /** The accumulated time, including a period still running. */
      public long duration() {
         // Example: time 600 and a period started at 2,000 ms, read at 2,300 ms, gives 900.
         return startedAt == 0L ? time : time + SystemClock.elapsedRealtime() - startedAt;
      }
   }
}
