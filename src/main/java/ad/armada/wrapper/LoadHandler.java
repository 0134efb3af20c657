/*
 * Receives messages carrying a slot id and starts a background prefetch for that slot. requestAd
 * gives up when there is no app context, memory is low or the network is not fast, and it leaves
 * an active request for the slot alone. Otherwise it installs a new AT-type prefetch request as
 * the slot's policy and schedules a load when the slot has a loader set.
 */
package ad.armada.wrapper;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.gardavio.android.armada.api.MtrRqTp;
import com.gardavio.android.armada.sdk.ArmadaManager;
import com.gardavio.android.armada.sdk.SlotController;

import app.armada.storage.DeviceInfo;
import app.armada.storage.PolicyLogger;
import app.di.Strings;

import kotlin.TypeCastException;

/**
 * Handler that starts a prefetch {@link AdRequest2} for the slot id carried
 * in a message.
 */
public final class LoadHandler extends Handler {

    /**
     * Bundle key under which handleMessage looks for the slot id.
     */
    public static String intentKey;
    public static int typeId;

    static {
        typeId = 1;
        intentKey = Strings.get("");
        typeId = 1;
        intentKey = Strings.get("");
    }

    public final void requestAd(int slotId) {
        Context appContext = ArmadaManager.appContext;

        if (appContext != null) {
            ActivityManager manager;
            // A null ActivityManager throws TypeCastException rather than skipping the request.
            Object systemService = appContext.getSystemService(Strings.get(""));
            if (systemService == null) {
                throw new TypeCastException(Strings.get(""));
            }
            manager = (ActivityManager) systemService;

            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            manager.getMemoryInfo(memoryInfo);
            if (memoryInfo.lowMemory) {
                return;
            }
            // Built before the network check, so on a slow network it is dropped without being
            // installed.
            AdRequest2 request = new AdRequest2(slotId);
            request.prefetch = true;
            request.requestType = MtrRqTp.AT;
            Strings.get("");
            if (!DeviceInfo.isFastNetwork(appContext)) {
                return;
            }

            SlotController findUnit = ArmadaManager.Companion.getINSTANCE().findUnit(slotId);
            if (findUnit != null) {
                Strings.get("");
                Strings.get("");
                AdRequest2 existing = findUnit.getPolicy();
                if (existing != null) {
                    if (existing.active) {
                        if (ArmadaManager.debugLogging) {
                            PolicyLogger.INSTANCE.infoWithRecord(findUnit.getSlotInfo(), Strings.get(""));
                        }
                        return;
                    }

                    // The old, inactive request has its report flushed and its callback cleared
                    // before the new request replaces it.
                    existing.clearCallback();
                    findUnit.setPolicy(request);
                } else
                    findUnit.setPolicy(request);
                // Without a loader set, the new request is installed but no load is scheduled
                // here.
                if (findUnit.getLoaderSet() != null) {
                    findUnit.scheduleLoad(appContext);
                }
            } else if (ArmadaManager.debugLogging) {
                PolicyLogger.INSTANCE.errorWithRecord(new RequestState(slotId), Strings.get(""));
            }
        }
    }

    @Override
    public void handleMessage(Message message) {
        Strings.get("");
        Bundle bundle = message.getData();
        if (bundle != null) {
            // A missing key yields 0, and only ids above zero trigger a request.
            int slotId = bundle.getInt(intentKey, 0);
            if (slotId > 0) {
                requestAd(slotId);
            }
        }
    }

}
