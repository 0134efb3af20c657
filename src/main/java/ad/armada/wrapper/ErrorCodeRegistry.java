/*
 * Keeps two process-wide maps keyed by integer id, one holding each id's MtrErCd and one an
 * integer count; ConcurrentHashMap lets several threads update them.
 */
package ad.armada.wrapper;

import app.di.Strings;
import com.gardavio.android.armada.api.MtrErCd;

import java.util.concurrent.ConcurrentHashMap;

public final class ErrorCodeRegistry {
   public static final ErrorCodeRegistry INSTANCE = null;
   public static final ConcurrentHashMap<Integer, MtrErCd> errorCodes = new ConcurrentHashMap<>();
   public static final ConcurrentHashMap<Integer, Integer> errorCounts = new ConcurrentHashMap<>();

   /**
    * Stores the CFG code and the value for the same id; a later setErrorCode call replaces the
    * code but keeps the value.
    */
   public static final void putConfigState(int id, int value) {
      errorCodes.put(id, MtrErCd.CFG);
      errorCounts.put(id, value);
   }

   public static final void setErrorCode(int id, MtrErCd errorCode) {
      Strings.get("");
      errorCodes.put(id, errorCode);
   }

   /**
    * An id with no stored value reads as 0.
    */
   public static final int getErrorCount(int id) {
      Integer count = errorCounts.get(id);
      return count != null ? count.intValue() : 0;
   }
}
