/*
 * Rewarded variant of UnityAdTask whose type is PpLDTP.unt; once the placement is ready, it
 * dispatches a new UnityRewardShowTask as its result.
 */
package app.ad.unity;

import app.di.Strings;
import com.gardavio.android.armada.impl.PpLDTP;

import ad.api.AdLoadStrategy;
import app.util.text.StringUtils;

public final class UnityRewardTask extends UnityAdTask {

  public UnityRewardTask(int requestId, String placementId) {
    super(requestId, placementId);
    Strings.check("MSIVECMrUiBM");
  }

  @Override public AdLoadStrategy getAdType() {
    return PpLDTP.unt;
  }

  @Override public void startShow() {
    dispatchResult(new UnityRewardShowTask());
  }
}
