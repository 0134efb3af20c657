/*
 * Takes one ad from the slot's queue and returns it as an InterstitialAd2. Native banner, strip
 * and AdLoader2 items are wrapped in adapter classes, and an empty queue or any other item type
 * gives null.
 */
package ad.armada.wrapper;

import android.content.Context;

import com.gardavio.android.armada.core.StripAdController;
import com.gardavio.android.armada.sdk.ArmadaManager;
import com.gardavio.android.armada.sdk.SlotController;

import ad.view.AdLoader2;
import ad.view.AdShowProxy;
import ad.view.ImpressionAdBase;
import ad.view.InterstitialAd2;
import ad.view.InterstitialAdAdapter;
import ad.view.NativeBannerAd;
import ad.view.WrappedAd;
import app.armada.storage.PolicyLogger;
import app.di.Strings;

import java.util.ArrayList;

public final class NativeAdLoader extends SlotController {

    public NativeAdLoader(RequestState state) {
        super(state);
        Strings.get("");
    }

    public final InterstitialAd2 fetchNativeAd(Context context) {
        Strings.get("");
        if (ArmadaManager.debugLogging) {
            PolicyLogger.INSTANCE.infoWithRecord(getSlotInfo(), Strings.get(""));
        }
        // Requests one item through pollItems, and only the first element of the returned list is
        // used.
        ArrayList<ImpressionAdBase> arrayItems = (ArrayList) super.pollItems(context, 1);
        if (!arrayItems.isEmpty()) {
            ImpressionAdBase item = arrayItems.get(0);
            // The checks run in this order, so an item matching several types gets the first
            // conversion that matches, and InterstitialAd2 items are returned unwrapped.
            if (item instanceof InterstitialAd2) return (InterstitialAd2) item;
            if (item instanceof NativeBannerAd) return new WrappedAd((NativeBannerAd) item);
            if (item instanceof StripAdController) return new InterstitialAdAdapter((StripAdController) item);
            if (item instanceof AdLoader2) return new AdShowProxy((AdLoader2) item);
        }
        return null;
    }
}
