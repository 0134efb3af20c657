/*
 * Receives three broadcast actions and turns each into an obscured or visible state, then pushes
 * that state to every live ExposureTracker. onReceive picks the case by the action's hash and
 * confirms it with equals. dispatchScreenState updates each tracker's elapsed time and reports
 * only the trackers whose state changes.
 */
package app.armada.storage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.di.Strings;

import java.util.ArrayList;
import java.util.Iterator;

public final class ScreenStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Strings.decode("");
        if (intent != null && intent.getAction() != null) {

            String action = intent.getAction();
            if (action != null) {
                // The hashCode switch is only a fast pre-check. The equals call in each case
                // rejects a different action that happens to share the hash.
                switch (action.hashCode()) {
                    case -2128145023:
                        if (action.equals(Strings.decode(""))) {
                            dispatchScreenState(true);
                        }
                        break;
                    case -1454123155:
                        if (action.equals(Strings.decode(""))) {
                            // For this action the trackers are marked visible only when
                            // isKeyguardSecure2 returns false for this context; otherwise nothing
                            // is dispatched.
                            if (!DeviceInfo.INSTANCE.isKeyguardSecure2(context)) {
                                dispatchScreenState(false);
                            }
                        }
                        break;
                    case 823795052:
                        if (action.equals(Strings.decode(""))) {
                            dispatchScreenState(false);
                        }
                        break;
                }
            }

        }
    }

    public final void dispatchScreenState(boolean obscured) {
        // Loops over a copy of ExposureTracker.instances, so changes to the shared collection
        // during the loop do not affect this pass.
        Iterator iterator = (new ArrayList(ExposureTracker.instances)).iterator();

        while (iterator.hasNext()) {
            ExposureTracker tracker = (ExposureTracker) iterator.next();
            // Elapsed time is updated for every tracker, including those whose state stays the
            // same, before the new state is compared.
            tracker.updateElapsed();
            if (tracker.obscured != obscured) {
                tracker.obscured = obscured;
                tracker.report();
            }
        }
    }
}
