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
    owner.strict = false;
    owner.disabled = false;
    if (ArmadaManager.debugLogging) {
      PolicyLogger.warnWithRecord(owner.owner,
          owner.describeItems() + Strings.check(""));
    }
    SequentialPreloader.settle(owner, true);
  }
}
