/*
 * Runs one show attempt for a slot controller when the slot's policy is active and a reload is
 * due. It parses the config and dispatches the show. If the controller is paused or there is no
 * app context, it instead records config state 8001, fails the active request and reports the
 * session's failure. The controller's loading flag is cleared at the end in every case.
 */
package ad.armada.wrapper;

import android.content.Context;

import com.gardavio.android.armada.sdk.ArmadaManager;
import com.gardavio.android.armada.sdk.SlotController;

import ad.api.AdEventTracker;
import ad.api.AdSession;
import ad.api.ConsentChecker;
import app.di.Strings;

public final class ShowTask implements Runnable {
    public final SlotController loader;

    public ShowTask(SlotController loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        if (SlotController.isPolicyActive(loader))
            if (SlotController.shouldReload(loader)) {
                SlotController.parseConfig(loader);
                Context appContext = ArmadaManager.appContext;
                if (!loader.getPaused() && appContext != null) {
                    SlotController.dispatchShow(loader, appContext);
                } else {
                    ErrorCodeRegistry.putConfigState(loader.getSlotInfo().id, 8001);
                    AdRequest2 request = loader.getPolicy();
                    if (request != null)
                        request.complete();
                    AdSession session = AdSession.findSessionById(loader.getSlotInfo().id);
                    if (session != null) {
                        session.closeTime = System.currentTimeMillis();
                        session.setErrorMessage(Strings.get(""));
                        ConsentChecker settings = ArmadaManager.settings;
                        // The failure event is sent only when settings exist and report that
                        // reporting is enabled.
                        if (settings != null && settings.isReportEnabled()) {
                            AdEventTracker eventTracker = ArmadaManager.eventTracker;
                            if (eventTracker != null)
                                eventTracker.logAdFailure(session.adName, session.toMap());
                        }
                    }
                }
            }
        // Sits outside both ifs, so it runs even when no show is attempted.
        loader.setLoading(false);
    }
}
