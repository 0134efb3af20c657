/*
 * Base for one ad loader. Subclasses supply load, timeout, type, availability and release, and the
 * final notify and dispatch methods pass results to the AdLoadListener in callback.
 * trackImpression stamps the matching AdSession with the current time and placement, then calls
 * load, so the session records when loading began. dispatchResult copies the loader's identity
 * onto the loaded AdBase before handing it over. Every forwarding method does nothing while
 * callback is null.
 */
package ad.mediation;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import ad.api.AdLoadStrategy;
import ad.api.AdSession;
import ad.state.message.AdRequestStateMessage;
import app.di.Strings;
import com.gardavio.android.armada.api.ChPlm;
import com.safedk.android.utils.Logger;

import java.util.Map;

public abstract class AbstractAd {
    /**
     * Key that trackImpression uses to find the AdSession, also copied into AdBase.kind. getType
     * is a separate value and goes into typeCode.
     */
    public int type;
    public ChPlm adConfig;
    public String adUnitId;
    /**
     * Receiver of every notify and dispatch call. While it is null, those calls do nothing.
     */
    public AdLoadListener callback;
    /**
     * Placement given to the constructor. It is written to the session's adType and to the loaded
     * ad's placement.
     */
    public String placement2;
    public AdRequestStateMessage adType;
    public String cacheKey;
    /** Per-load settings; AbstractAdRequest.startLoad clears them before each load. */
    public Object loadConfig;

    public AbstractAd(int type, String placement) {
        Strings.decode("");
        this.type = type;
        this.placement2 = placement;
    }

    public abstract long getTimeout();

    public abstract int getType();

    public String getExtra() {
        return null;
    }

    public void trackImpression(Context context, int requestType, boolean force, Map<String, String> params) {
        Strings.decode("");
        // A missing session is not an error. The load still runs and only the time and placement
        // stamp is skipped.
        AdSession session = AdSession.findSessionById(this.type);
        if(session != null) {
            session.startTime = System.currentTimeMillis();
            String placement = this.placement2;
            Strings.decode("");
            session.adType = placement;
        }

        this.load(context, requestType);
    }

    public void onReady() {
    }

    public Looper getLooper() {
        return null;
    }

    public abstract void load(Context context, int requestType);

    public abstract AdLoadStrategy getAdType();

    /** Called when a load ran past its time; the request has already been finished. */
    public void onLoadTimeout() {
    }

    public boolean isExpired() {
        return false;
    }

    public abstract boolean isAvailable();

    public void launchIntent(Context context, Intent intent) {
        Strings.decode("");
        Strings.decode("");
        startActivitySafely(context, intent);
    }

    // Logs the call before starting the activity; a null intent is ignored.
    public static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    public abstract void release();

    /**
     * Forwards to the listener's onAdShown.
     */
    public final void notifyClosed2() {
        if(this.callback != null) {
            AdLoadListener listener = this.callback;
            if(listener != null) {
                listener.onAdShown();
            }
        }
    }

    public final void notifyError(int errorCode, String errorMsg) {
        Strings.decode("");
        if(this.callback != null) {
            AdLoadListener listener = this.callback;
            if(listener != null) {
                listener.onErrorCode(errorCode, errorMsg);
            }
        }
    }

    public final void notifyWarning(String warningMsg) {
        if(this.callback != null) {
            AdLoadListener listener = this.callback;
            if(listener != null) {
                listener.onAdError(warningMsg);
            }
        }
    }

    /**
     * Unlike the other forwarders, this checks only the local copy of callback. A null callback
     * still does nothing.
     */
    public final void notifyException(Throwable throwable) {
        Strings.decode("");
        AdLoadListener listener = this.callback;
        if(listener != null) {
            listener.onFailure(throwable);
        }
    }

    /**
     * If callback is null, the ad is neither stamped nor delivered.
     */
    public final void dispatchResult(AdBase ad2) {
        Strings.decode("");
        if(this.callback != null) {
            // The delivered ad carries this loader's type code, kind, placement, unit id and cache
            // key, so a receiver can tell which loader produced it.
            ad2.typeCode = this.getType();
            ad2.kind = this.type;
            ad2.placement = this.placement2;
            ad2.unitId = this.adUnitId;
            ad2.cacheKey = this.cacheKey;
            AdLoadListener listener = this.callback;
            if(listener != null) {
                listener.onAdLoaded(ad2);
            }
        }
    }

    public final void notifyEvent(String eventName, int value) {
        Strings.decode("");
        if(this.callback != null) {
            AdLoadListener listener = this.callback;
            if(listener != null) {
                listener.onEvent(eventName, value);
            }
        }
    }
}
