/*
 * Loads one MoPub banner. load initializes the MoPub SDK on first use and then runs initAndLoad,
 * either directly or from the init callback. initAndLoad aligns MoPub's GDPR consent with the
 * app-wide holder in AdState, builds a MoPubView sized from the strategy, attaches a
 * BannerListener2 and starts the request. Errors while creating the view or loading go through
 * notifyException, while errors in the consent sync are swallowed so the request still goes ahead.
 * findWebView searches a view tree for its first WebView.
 */
package ads.mopub;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.gardavio.android.armada.api.StrS;
import com.gardavio.android.armada.impl.PLF;
import com.gardavio.android.armada.impl.StrLDTP;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.common.privacy.ConsentStatus;
import com.mopub.common.privacy.PersonalInfoManager;
import com.mopub.mobileads.MoPubView;

import app.di.Strings;
import ad.api.AdContainer;
import ad.api.AdLoadStrategy;
import ad.mediation.AdState;
import ad.mediation.DimenRes;
import ad.mediation.PlatformStateTracker;
import ad.mediation.StrAdBase;

public final class MoPubBannerAd extends StrAdBase {

    public MoPubBannerAd(int type, String id, StrS strategy) {
        super(type, id, strategy);
        Strings.log("");
    }

    @Override
    public void release() {}

    @Override
    public AdLoadStrategy getAdType() {
        return StrLDTP.mp;
    }

    @Override
    public long getTimeout() {
        return 10000;
    }

    @Override
    public int getType() {
        return 5;
    }

    @Override
    public boolean isAvailable() { return true; }

    @Override
    public void load(final Context context, int timeOut) {
        Strings.log("");
        // Initializes with this ad unit id, and initAndLoad waits for MoPub to report that
        // initialization has finished, so no request reaches an SDK that is still starting.
        if (!MoPub.isSdkInitialized()) {
            SdkConfiguration config = new SdkConfiguration.Builder(adUnitId)
                    .withLogLevel(MoPubLog.LogLevel.NONE)
                    .build();
            MoPub.initializeSdk(context, config, new SdkInitializationListener() {
                @Override
                public void onInitializationFinished() {
                    initAndLoad(context);
                }
            });
        } else {
            initAndLoad(context);
        }
    }

    /**
     * Depth-first, pre-order search: children are checked in index order, and a nested ViewGroup
     * is searched fully before its later siblings. Returns null when the tree has no WebView,
     * including when the parent is empty.
     */
    public final WebView findWebView(ViewGroup parent) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; ++i) {
            View child = parent.getChildAt(i);
            if (child instanceof WebView) {
                return (WebView)child;
            } else if (child instanceof ViewGroup) {
                WebView out = findWebView((ViewGroup)child);
                if (out != null) {
                    return out;
                }
            }
        }
        return null;
    }

    public final void initAndLoad(Context context) {
        // sync MoPub's GDPR consent with the app's consent state
        try {
            // Any exception thrown while syncing consent is caught and ignored, so the banner
            // request below always runs.
            final PersonalInfoManager manager = MoPub.getPersonalInformationManager();
            if (manager != null) {
                // Reports whether GDPR applies before any consent change is made.
                PlatformStateTracker.INSTANCE.reportValue(PLF.mp, manager.gdprApplies());
                AdContainer tmp = AdState.adListener;
                // Holder type 0 forces revocation unless the status is already EXPLICIT_NO, and
                // type 1 forces a grant unless it is already EXPLICIT_YES. A null holder or any
                // other type leaves MoPub's consent unchanged, and reportFlag runs only when a
                // change is made.
                if (tmp != null && tmp.getAdType() == 0
                        && manager.getPersonalInfoConsentStatus() != ConsentStatus.EXPLICIT_NO) {
                    manager.revokeConsent();
                    PlatformStateTracker.INSTANCE.reportFlag(PLF.mp, false);
                } else if (tmp != null && tmp.getAdType() == 1
                        && manager.getPersonalInfoConsentStatus() != ConsentStatus.EXPLICIT_YES) {
                    manager.grantConsent();
                    PlatformStateTracker.INSTANCE.reportFlag(PLF.mp, true);
                }
            }
        } catch (Exception ignored) {
        }
        MoPubView view;
        try {
            // If the view can't be created, the error is reported and the method returns without
            // sending a request.
            view = new MoPubView(context);
        } catch (Exception e) {
            notifyException(e);
            return;
        }
        // Turns off automatic refresh so the view does not fetch further ads on its own after this
        // load.
        view.setAutorefreshEnabled(false);
        // Banner maps to the 50-high size and Rectangle to the 250-high size; any other strategy
        // keeps the view's default size.
        if (StrS.Banner.equals(strings)) {
            view.setAdSize(MoPubView.MoPubAdSize.HEIGHT_50);
        } else if (StrS.Rectangle.equals(strings)) {
            view.setAdSize(MoPubView.MoPubAdSize.HEIGHT_250);
        }
        // One dp converted to pixels for this device and handed to BannerListener2, for example
        // 3.0 on a screen whose density factor is 3.
        final float val = context.getResources().getDimension(DimenRes.one_dp);
        view.setBannerAdListener(new BannerListener2(this, view, val));
        view.setAdUnitId(adUnitId);
        try {
            // Exceptions from loadAd are printed and passed to notifyException; nothing is
            // retried.
            view.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
            notifyException(e);
        }
    }
}
