/*
 * Takes one ad from the slot's queue and returns it as a StripAdController, or null when the queue
 * is empty.
 */
package ad.armada.wrapper;

import android.content.Context;

import com.gardavio.android.armada.core.StripAdController;
import com.gardavio.android.armada.sdk.ArmadaManager;
import com.gardavio.android.armada.sdk.SlotController;

import ad.view.ImpressionAdBase;
import app.armada.storage.PolicyLogger;
import app.di.Strings;

import java.util.ArrayList;

import kotlin.TypeCastException;

public final class SplashLoader extends SlotController {

    public SplashLoader(RequestState state) {
        super(state);
        Strings.get("");
    }

    public final StripAdController fetchAd(Context context) {
        Strings.get("");
        if (ArmadaManager.debugLogging) {
            PolicyLogger.INSTANCE.infoWithRecord(getSlotInfo(), Strings.get(""));
        }
        ArrayList<ImpressionAdBase> items = (ArrayList) super.pollItems(context, 1);
        StripAdController ad;
        if (!items.isEmpty()) {
            Object first = items.get(0);
            // A null first item throws TypeCastException, and an item of another type fails the
            // cast below with ClassCastException, so callers get only a strip controller or null.
            if (first == null) {
                throw new TypeCastException(Strings.get(""));
            }
            ad = (StripAdController) first;
        } else {
            ad = null;
        }
        return ad;
    }
}
