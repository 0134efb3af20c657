// Stand-in for Unity Ads 3.x (com.unity3d.ads:unity-ads: UnityAds, MetaData and the UnityBanners API), which no
// registry serves: only the members the project calls. Initialization succeeds; without Unity's ad server no
// placement ever becomes ready: asking for one is answered with a no-fill error through the listener, on the main thread.
package com.unity3d.ads;

public interface IUnityAdsListener {
    void onUnityAdsReady(String placementId);

    void onUnityAdsStart(String placementId);

    void onUnityAdsFinish(String placementId, UnityAds.FinishState result);

    /**
     * The SDK passes an error message here, not a placement.
     */
    void onUnityAdsError(UnityAds.UnityAdsError error, String placementId);
}
