/*
 * A slot controller that polls ads through its superclass and keeps only native banner ads and
 * strip ads, wrapping each strip ad in a BannerAdAdapter so that callers receive banner-shaped
 * items. The static loadFilteredAds cannot call super itself, so it goes through the private
 * pollItemsFromSuper. When the ad config arrives, onConfigLoaded copies its preload-image flag
 * onto each of the slot's ArmadaAd loaders.
 */
package ad.armada.wrapper;

import android.content.Context;

import ad.armada.ArmadaAd;
import app.ads.remote.AdConfig2;
import app.armada.storage.PolicyLogger;
import app.armada.storage.ViewRegistry;
import ad.view.BannerAdAdapter;
import ad.view.ImpressionAdBase;
import ad.view.NativeBannerAd;
import app.di.Strings;
import com.gardavio.android.armada.core.StripAdController;
import com.gardavio.android.armada.request.AbstractAdRequest;
import com.gardavio.android.armada.sdk.ArmadaManager;
import com.gardavio.android.armada.sdk.SlotController;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.JvmOverloads;

public class FilteredAdLoader extends SlotController {

   public FilteredAdLoader(RequestState host) {
      super(host);
      Strings.get("");
   }

   /**
    * Polls ads; native banner ads are kept as they are, strip ads are wrapped in a banner adapter.
    */
   @JvmOverloads
   public static List loadFilteredAds(
      FilteredAdLoader loader,
      Context context,
      int count,
      int length,
      Object flags) {
      // JvmOverloads functionality
      if ((length & 2) != 0) {
         // When length has its 2 bit set, the count passed in is replaced by the slot's configured
         // count; for example, length 2 with count 5 polls getSlotInfo().count items, not 5.
         count = loader.getSlotInfo().count;
      }
      if (loader == null) {
         throw null;
      }

      // logging
      Strings.get("");
      if (ArmadaManager.debugLogging) {
         PolicyLogger.INSTANCE.infoWithRecord(loader.getSlotInfo(), Strings.get("") + count +
            Strings.get(""));
      }

      // polling
      ArrayList filtered = new ArrayList<>();
      // Polled items that are neither NativeBannerAd nor StripAdController are dropped, so the
      // list can hold fewer than count items.
      ArrayList<ImpressionAdBase> polled =
         (ArrayList<ImpressionAdBase>) (ArrayList) loader.pollItemsFromSuper(context, count);
      for (ImpressionAdBase item : polled) {
         if (item instanceof NativeBannerAd) {
            filtered.add((NativeBannerAd) item);
         } else if (item instanceof StripAdController) {
            StripAdController spat = (StripAdController) item;
            filtered.add(new BannerAdAdapter(spat));
         }
      }

      return filtered;
   }

   @Override
   public int getDefaultCount() {
      return getSlotInfo().count;
   }

   @Override
   public void onConfigLoaded(AdConfig2 config) {
      // When no state loader is set, throw null raises a NullPointerException before any loader is
      // changed.
      if (getStateLoader$easyfun() == null) {
         throw null;
      }
      ViewRegistry view = ViewRegistry.INSTANCE;
      // A null config counts as no image preloading, so each ArmadaAd loader then gets false.
      boolean loadImage = config != null && config.getPreloadImage();

      // Only loaders that are ArmadaAd instances get the flag; other loaders are left as they are.
      for (AbstractAdRequest loaders : getLoaders()) {
         if (loaders instanceof ArmadaAd) {
            ArmadaAd ad = (ArmadaAd) loaders;
            ad.networkCheck = loadImage;
         }
      }
   }

   // Gives the static loader access to the superclass implementation.
   private List pollItemsFromSuper(Context context, int count) {
      return super.pollItems(context, count);
   }

}
