// Stand-in for the ironSource mediation SDK (com.ironsource.mediationsdk), which no registry serves: only the
// members the project calls. Without the SDK there is no ad network, so every load reports "no fill" through the
// listener the caller set, nothing is ever available and shows do nothing.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.widget.FrameLayout;
import com.ironsource.mediationsdk.sdk.BannerListener;

public class IronSourceBannerLayout extends FrameLayout {
    private final ISBannerSize size;
    private BannerListener bannerListener;
    boolean destroyed;

    public IronSourceBannerLayout(Activity activity, ISBannerSize size) {
        super(activity);
        this.size = size;
    }

    public ISBannerSize getSize() { return size; }

    public BannerListener getBannerListener() { return bannerListener; }

    public void setBannerListener(BannerListener listener) { bannerListener = listener; }

    public boolean isDestroyed() { return destroyed; }
}
