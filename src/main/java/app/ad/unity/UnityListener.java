/*
 * Callbacks for a placement becoming ready and for its finish state.
 */
package app.ad.unity;

import com.unity3d.ads.UnityAds;

public interface UnityListener {
  void onReady();
  void onFinished(UnityAds.FinishState state);
}
