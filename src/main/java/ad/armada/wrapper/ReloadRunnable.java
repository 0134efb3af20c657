/*
 * Runnable that clears a SequentialPreloader's strict and disabled flags, logs the preloader's
 * item description when debug logging is on, then calls settle(true) on that preloader.
 */
package ad.armada.wrapper;

import app.di.Strings;
import com.gardavio.android.armada.sdk.ArmadaManager;

import app.armada.storage.PolicyLogger;
import app.util.text.StringUtils;

public final class ReloadRunnable implements Runnable {

  public final SequentialPreloader owner;

  public ReloadRunnable(SequentialPreloader owner) {
    this.owner = owner;
  }

  @Override public final void run() {
    owner.setStrict(false);
    owner.setDisabled(false);
    if (ArmadaManager.debugLogging) {
      PolicyLogger.warnWithRecord(owner.getOwner(),
          owner.describeItems() + Strings.check(""));
    }
    owner.settle(true);
  }
}
