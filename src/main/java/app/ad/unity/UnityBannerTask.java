/*
 * Banner load task. When the UnityAdsManager is initialized, it registers itself in
 * bannerCallbacks under placement2 and starts loadBannerWithRetry at slot 0; otherwise it reports
 * an error to the callback.
 */
package app.ad.unity;

import app.di.Strings;
import android.content.Context;

import com.gardavio.android.armada.impl.StrLDTP;
import com.gardavio.android.armada.impl.unity.UnityAdsManager;

import ad.api.AdLoadStrategy;
import ad.mediation.AbstractAd;
import app.util.text.StringUtils;

public final class UnityBannerTask extends AbstractAd {

  public UnityBannerTask(int requestId, String placement) {
    super(requestId, placement);
    Strings.check("");
  }

  @Override public int getType() {
    return 22;
  }

  @Override public boolean isAvailable() {
    return false;
  }

  @Override public void release() {
  }

  @Override public AdLoadStrategy getAdType() {
    return StrLDTP.unt;
  }

  @Override public long getTimeout() {
    return 0L;
  }

  @Override public void load(Context context, int suggestSpace) {
    Strings.check("");
    final UnityAdsManager manager = UnityAdsManager.Companion.getInstance();
    Strings.check("");
    final String unitId = placement2;
    if (!manager.initialized) {
      notifyError(Strings.check(""));
      return;
    }
    // Registering first means the entry already exists when loadBannerWithRetry runs.
    manager.bannerCallbacks.put(unitId, this);
    manager.loadBannerWithRetry(unitId, this, 0);
  }

  /**
   * Unlike UnityAdTask.notifyError, there is no loaded flag to clear here, and a null callback
   * makes the call a no-op.
   */
  public final void notifyError(String value) {
    Strings.check("");
    if (callback != null) {
      callback.onAdError(value);
    }
  }
}
