// Stand-in for Unity Ads 3.x (com.unity3d.ads:unity-ads: UnityAds, MetaData and the UnityBanners API), which no
// registry serves: only the members the project calls. Initialization succeeds; without Unity's ad server no
// placement ever becomes ready: asking for one is answered with a no-fill error through the listener, on the main thread.
package com.unity3d.services.banners;

import android.view.View;

public interface IUnityBannerListener {
    void onUnityBannerLoaded(String placementId, View view);

    void onUnityBannerUnloaded(String placementId);

    void onUnityBannerShow(String placementId);

    void onUnityBannerClick(String placementId);

    void onUnityBannerHide(String placementId);

    void onUnityBannerError(String message);
}
