/*
 * Starts a Flurry native ad fetch for one mediation step and offers a pre-load check on device
 * state. getExtra returns a non-null reason when the screen is off or a secure keyguard is locked,
 * and null otherwise. load starts a Flurry session, builds a FlurryAdNative for placement2 with
 * test ads disabled, and fetches it. FlurryNativeListener then dispatches the result, or on error
 * reports it and ends the session with the context stored here.
 */
package ads.flurry;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

import com.flurry.android.FlurryAgent;
import com.flurry.android.ads.FlurryAdNative;
import com.flurry.android.ads.FlurryAdTargeting;
import com.gardavio.android.armada.impl.EbLDTP;

import app.di.Strings;
import ad.api.AdLoadStrategy;
import ad.mediation.AbstractAd;
import ad.mediation.AdState;

public final class FlurryNativeAdHolder extends AbstractAd {

    /**
     * Set by load; FlurryNativeListener destroys it when the fetch fails.
     */
    public FlurryAdNative nativeAd;
    /**
     * Kept so FlurryNativeListener can build the ad and end the session with the same context that
     * started it.
     */
    public Context context;

    public FlurryNativeAdHolder(int mediationId, String placementId) {
        super(mediationId, placementId);
    }

    @Override
    public AdLoadStrategy getAdType() {
        return EbLDTP.flr;
    }

    /**
     * Timeout 0 and isAvailable false are fixed constants, and release does nothing.
     */
    @Override public long getTimeout() { return 0; }
    @Override public boolean isAvailable() { return false; }
    @Override public void release() { }

    // Returns a reason not to load while the screen is off or a secure keyguard is locked, else null.
    @Override public String getExtra() {
        // The screen counts as on when there is no context, no service, or isScreenOn throws, so
        // none of these cases blocks loading.
        boolean bScreenOn = true;
        Context _ctx = AdState.context;
        if (_ctx != null) {
            Object _obj = _ctx.getSystemService(Strings.decode(""));
            if (_obj != null) {
                PowerManager _pm = (PowerManager) _obj;
                try {
                    bScreenOn = _pm.isScreenOn();
                } catch (Exception e) {
                }
            }
        }
        if (!bScreenOn) {
            return Strings.decode("");
        }
        // With no context the keyguard counts as secure, but bLock then stays false, so a missing
        // context still ends in null.
        boolean bSecure = true;
        _ctx = AdState.context;
        if (_ctx != null) {
            Object _obj = _ctx.getSystemService(Strings.decode(""));
            KeyguardManager _km = (KeyguardManager) _obj;
            bSecure = _km.isKeyguardSecure();
        }
        // Only a secure keyguard that is currently locked blocks loading; an insecure lock screen
        // lets it go ahead.
        if (bSecure) {
            boolean bLock = false;
            _ctx = AdState.context;
            if (_ctx != null) {
                Object _obj = _ctx.getSystemService(Strings.decode(""));
                KeyguardManager _km = (KeyguardManager) _obj;
                bLock = _km.isKeyguardLocked();
            }
            if (bLock) {
                return Strings.decode("");
            }
        }
        return null;
    }

    @Override public void load(Context context, int outTime) {
        this.context = context;
        try {
            // A session is started before every fetch, and FlurryNativeListener ends it only on
            // error.
            FlurryAgent.onStartSession(context);
            FlurryAdNative nativeAd = new FlurryAdNative(context, placement2);
            this.nativeAd = nativeAd;
            FlurryAdTargeting targeting = new FlurryAdTargeting();
            targeting.setEnableTestAds(false);

            nativeAd.setListener(new FlurryNativeListener(this));
            nativeAd.setTargeting(targeting);
            nativeAd.fetchAd();
        } catch (IllegalStateException e) {
            notifyException(e);
            FlurryAdNative nativeAd = this.nativeAd;
            if (nativeAd != null) { nativeAd.destroy(); }
        }
    }

    @Override public int getType() {
        return 3;
    }
}
