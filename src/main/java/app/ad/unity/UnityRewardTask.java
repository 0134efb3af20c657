package app.ad.unity;

import com.gardavio.android.armada.impl.PpLDTP;

import ad.api.AdLoadStrategy;
import app.util.text.StringUtils;

public final class UnityRewardTask extends UnityAdTask {

  public UnityRewardTask(int requestId, String placementId) {
    super(requestId, placementId);
    StringUtils.checkStrings("MSIVECMrUiBM");
  }

  @Override public AdLoadStrategy getAdType() {
    return PpLDTP.unt;
  }

  @Override public void startShow() {
    dispatchResult(new UnityRewardShowTask());
  }
}
