/*
 * Requests a MoPub interstitial. load initializes the SDK if needed and then calls initAndLoad,
 * which syncs GDPR consent by the same rules as the banner. initAndLoad then stores a new
 * MoPubInterstitial in the interstitial field and loads it with an InterstitialListener. That
 * listener turns the outcome into either a dispatched MoPubInterstitialWrapper or an error.
 * release tears the interstitial down on the main thread.
 */
package ads.mopub;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gardavio.android.armada.impl.PLF;
import com.gardavio.android.armada.impl.PpLDTP;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.common.privacy.ConsentStatus;
import com.mopub.common.privacy.PersonalInfoManager;
import com.mopub.mobileads.MoPubInterstitial;

import app.di.Strings;
import ad.api.AdContainer;
import ad.api.AdLoadStrategy;
import ad.mediation.AbstractAd;
import ad.mediation.AdState;
import ad.mediation.PlatformStateTracker;

public final class MoPubInterstitialAd extends AbstractAd {

    /**
     * Assigned by initAndLoad and replaced on each call; read by InterstitialListener when a load
     * succeeds, and by release.
     */
    public MoPubInterstitial interstitial;

    public MoPubInterstitialAd(int adDef, String id) {
        super(adDef, id);
        Strings.log("");
    }

    @Override
    public void release() {
        // Posted to the main looper so destroy runs on the UI thread, whichever thread calls
        // release. The field is read when the task runs, not when release is called.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public final void run() {
                if (interstitial != null) {
                    // The listener is detached first so no callbacks reach this ad after destroy;
                    // an exception from destroy is printed and swallowed.
                    interstitial.setInterstitialAdListener(null);
                }
                try {
                    if (interstitial != null) {
                        interstitial.destroy();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public AdLoadStrategy getAdType() {
        return PpLDTP.mp;
    }

    @Override
    public long getTimeout() {
        return 0;
    }

    @Override
    public int getType() {
        return 5;
    }

    @Override
    public void onReady() {}

    @Override
    public void load(final Context context, int timeOut) {
        Strings.log("");
        // The interstitial is only created once MoPub reports that SDK initialization has
        // finished.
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

    public final void initAndLoad(Context context) {
        // sync MoPub's GDPR consent with the app's consent state
        try {
            // Same rules as the banner: holder type 0 revokes consent unless it is already
            // EXPLICIT_NO, type 1 grants it unless it is already EXPLICIT_YES, and any exception
            // is ignored so the load still runs.
            final PersonalInfoManager manager = MoPub.getPersonalInformationManager();
            if (manager != null) {
                PlatformStateTracker.INSTANCE.reportValue(PLF.mp, manager.gdprApplies());
                AdContainer tmp = AdState.adListener;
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
        // The field is assigned before load because InterstitialListener.onInterstitialLoaded
        // reads owner.interstitial and dispatches nothing while it is null.
        interstitial = new MoPubInterstitial(context, adUnitId);
        interstitial.setInterstitialAdListener(new InterstitialListener(this));
        interstitial.load();
    }
}
