/*
 * A slot controller that asks its superclass for a single ad and returns it only if it is an
 * AdLoader2, or null otherwise.
 */
package ad.armada.wrapper;

import android.content.Context;

import app.armada.storage.PolicyLogger;
import ad.view.AdLoader2;
import ad.view.ImpressionAdBase;
import app.di.Strings;
import com.gardavio.android.armada.sdk.ArmadaManager;
import com.gardavio.android.armada.sdk.SlotController;

import java.util.ArrayList;

public final class SingleAdLoader extends SlotController {

   public SingleAdLoader(RequestState host) {
      super(host);
      Strings.get("");
   }

   public final AdLoader2 loadFirstAd(Context context) {
      Strings.get("");
      if (ArmadaManager.debugLogging) {
         PolicyLogger.INSTANCE.infoWithRecord(this.getSlotInfo(), Strings.get(""));
      }

      // polling
      @SuppressWarnings("unchecked")
      ArrayList<ImpressionAdBase> polled = (ArrayList<ImpressionAdBase>) (ArrayList)
         super.pollItems(context, 1);
      AdLoader2 adView = null;

      // An empty poll and a first item of another type both lead to null, so callers must check
      // the result.
      if (!polled.isEmpty()) {

         // The poll asked for one item, so only the first is examined.
         ImpressionAdBase first = polled.get(0);
         if (first instanceof AdLoader2) {
            adView = (AdLoader2) first;
         }
      }

      return adView;
   }
}
