/*
 * Base load task for full-screen Unity placements. load checks that the manager is initialized. If
 * UnityAds reports the placement ready, it shows at once via startShow; otherwise it registers
 * itself in the manager's pendingLoads map under placement2 to await a callback. release removes
 * that entry, and notifyError forwards a message to the callback and clears loaded. Subclasses
 * supply startShow.
 */
package app.ad.unity;

import app.di.Strings;
import android.content.Context;

import com.gardavio.android.armada.impl.unity.UnityAdsManager;
import com.unity3d.ads.UnityAds;

import ad.mediation.AbstractAd;
import app.util.text.StringUtils;

public abstract class UnityAdTask extends AbstractAd {

  public boolean loaded;

  public UnityAdTask(int requestId, String placement) {
    super(requestId, placement);
    Strings.check("");
  }

  @Override public int getType() {
    return 22;
  }

  @Override public boolean isAvailable() {
    return true;
  }

  @Override public void release() {
    final UnityAdsManager manager = UnityAdsManager.Companion.getInstance();
    Strings.check("");
    manager.pendingLoads.remove(placement2);
  }

  @Override public long getTimeout() {
    return 60_000L;
  }

  @Override
  public void load(Context context, int suggestSpace) {
    Strings.check("");
    loaded = true;
    // 1.获取管理类
    final UnityAdsManager manager = UnityAdsManager.Companion.getInstance();
    Strings.check("");
    final String unitId = placement2;
    // When the manager is not initialized, load fails through notifyError before anything is
    // registered in pendingLoads.
    if (!manager.initialized) {
      notifyError(Strings.check(""));
      return;
    }
    // 2.广告已准备好，直接展示
    if (UnityAds.isReady(unitId)) {
      if (this.loaded) {
        startShow();
        this.loaded = false;
      }
      return;
    }
    // 3.记录这个广告，等待回调
    manager.pendingLoads.put(unitId, this);
  }

  public abstract void startShow();

  public final void notifyError(String value) {
    Strings.check("");
    if (callback != null) {
      callback.onAdError(value);
    }
    loaded = false;
  }
}
