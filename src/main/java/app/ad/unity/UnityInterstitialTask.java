/*
 * Interstitial variant of UnityAdTask whose type is IcLDTP.unt; once the placement is ready, it
 * dispatches a new UnityShowTask as its result.
 */
package app.ad.unity;

import app.di.Strings;
import com.gardavio.android.armada.impl.IcLDTP;

import ad.api.AdLoadStrategy;
import app.util.text.StringUtils;

public final class UnityInterstitialTask extends UnityAdTask {

  public UnityInterstitialTask(int requestId, String placementId) {
    super(requestId, placementId);
    Strings.check("MSIVECMrUiBM");
  }

  @Override public AdLoadStrategy getAdType() {
    return IcLDTP.unt;
  }

  @Override public void startShow() {
    dispatchResult(new UnityShowTask());
  }
}
