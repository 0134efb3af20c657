/*
 * Runnable holding a placement, a banner task and a slot number; when run, it hands them to the
 * UnityAdsManager's loadBannerWithRetry, so that call can be posted or delayed.
 */
package app.ad.unity;

import com.gardavio.android.armada.impl.unity.UnityAdsManager;

public final class ShowRunnable implements Runnable {

  public final UnityAdsManager manager;
  public final String placement;
  public final UnityBannerTask task;
  public final int slot;

  public ShowRunnable(UnityAdsManager manager, String placement,
      UnityBannerTask task, int slot) {
    this.manager = manager;
    this.placement = placement;
    this.task = task;
    this.slot = slot;
  }

  @Override public final void run() {
    manager.loadBannerWithRetry(placement, task, slot);
  }
}
