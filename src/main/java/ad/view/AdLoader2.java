/*
 * Shows a dialog-style ad through the DialogAd it wraps, but only after checking slot state,
 * screen and keyguard. When it declines, it logs an event and a failure record. The constructor
 * makes this object the DialogAd's dismiss listener, so the DialogAd's dismissal reaches onDismiss
 * here. Dismiss and progress are relayed to a ProgressCallback on the main thread.
 */
package ad.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ad.api.AdEventTracker;
import ad.api.NativeAd2;
import ad.api.ProgressCallback;
import ad.mediation.AdBase;
import ad.mediation.DialogAd;
import ad.mediation.RecordHandler;
import app.armada.storage.DeviceInfo;
import ad.armada.wrapper.RequestState;

import app.di.Strings;
import app.util.text.StringUtils;

import com.gardavio.android.armada.api.MtrErCd;
import com.gardavio.android.armada.sdk.ActivityTracker;
import com.gardavio.android.armada.sdk.ArmadaManager;

import java.util.HashMap;
import java.util.Map;

public final class AdLoader2 extends ImpressionAdBase implements NativeAd2, RecordHandler {
    /**
     * Cast from the AdBase given to the constructor, so an AdBase that is not a DialogAd makes
     * construction throw ClassCastException.
     */
    public final DialogAd request;
    /**
     * Read when each posted relay runs, not when it is posted. So after destroy clears it, relays
     * still queued on the main looper do nothing.
     */
    public ProgressCallback listener2;

    @Override
    public final void onDismiss() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public final void run() {
                ProgressCallback progressCallback = AdLoader2.this.listener2;
                if (progressCallback != null) {
                    progressCallback.onFinished();
                }
            }
        });
    }

    @Override
    public final void onProgress(final float f, final String str) {
        Strings.decode("");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public final void run() {
                ProgressCallback progressCallback = AdLoader2.this.listener2;
                if (progressCallback != null) {
                    progressCallback.onProgress(f, str);
                }
            }
        });
    }

    public AdLoader2(RequestState requestState, AdBase adBase, long timeout, int slotType) {
        super(requestState, adBase, timeout, slotType);
        Strings.decode("");
        Strings.decode("");
        this.request = (DialogAd) adBase;
        Strings.decode("");
        this.request.dismissListener = this;
    }

    @Override
    public void destroy() {
        super.destroy();
        this.listener2 = null;
    }

    @Override
    public boolean canShow(Context context) {
        boolean shown;
        Strings.decode("");
        // Stays SF only when every check passes but request.show returns false; each declining
        // branch below replaces it.
        MtrErCd errorCode = MtrErCd.SF;
        Context appContext = ArmadaManager.appContext;
        // Runs on every call before any check, so it happens whether or not the ad ends up shown.
        onShowRequested();
        // Needs isExpired(getSlotId()) to be true and an application context. If either fails, the
        // SEQ branch runs without reading screen or keyguard state.
        if (ArmadaManager.Companion.getINSTANCE().isExpired(getSlotId()) && appContext != null) {
            boolean isScreenOn = DeviceInfo.INSTANCE.isScreenOn2(appContext);
            // Counts as locked only when the keyguard is both locked and secure; a locked but
            // non-secure keyguard does not block showing.
            boolean isLocked = DeviceInfo.INSTANCE.isKeyguardLocked(appContext) && DeviceInfo.INSTANCE.isKeyguardSecure2(appContext);
            if (ActivityTracker.Companion.getInstance().refreshDuration() && isScreenOn && !isLocked) {
                shown = this.request.show(context);
            } else {
                // The decline path closes the ad as if dismissed, which also posts onFinished to
                // the callback, and then logs the reason.
                onDismiss();
                onClose();
                Map<String, Object> hashMap = new HashMap<>();
                hashMap.put(Strings.decode(""), this.adConfig.id);
                String adId = this.adId;
                if (adId != null) {
                    hashMap.put(Strings.decode(""), adId);
                }
                // Reasons are checked in order. Screen off wins over a locked keyguard, and
                // MtrErCd.OS is left for the case where both pass but refreshDuration returned
                // false. For example, screen off with a locked secure keyguard logs SO.
                if (!isScreenOn) {
                    hashMap.put(Strings.decode(""), Strings.decode(""));
                    errorCode = MtrErCd.SO;
                } else if (isLocked) {
                    errorCode = MtrErCd.DL;
                    hashMap.put(Strings.decode(""), Strings.decode(""));
                } else {
                    hashMap.put(Strings.decode(""), Strings.decode(""));
                    errorCode = MtrErCd.OS;
                }
                String sessionId = ActivityTracker.Companion.getInstance().getSessionId();
                hashMap.put(Strings.decode(""), sessionId);
                int sessionCount = ActivityTracker.Companion.getInstance().getSessionCount();
                hashMap.put(Strings.decode(""), Integer.valueOf(sessionCount));
                // Only this branch passes the map through collectStats before logging; the SEQ
                // branch logs without it.
                ActivityTracker.Companion.getInstance().collectStats(hashMap);
                AdEventTracker eventTracker = ArmadaManager.eventTracker;
                if (eventTracker != null) {
                    eventTracker.logAdEvent(Strings.decode(""), hashMap);
                }
                shown = false;
            }
        } else {
            onDismiss();
            onClose();
            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put(Strings.decode(""), this.adConfig.id);
            String adId = this.adId;
            if (adId != null) {
                hashMap.put(Strings.decode(""), adId);
            }
            hashMap.put(Strings.decode(""), Strings.decode(""));
            String sessionId = ActivityTracker.Companion.getInstance().getSessionId();
            hashMap.put(Strings.decode(""), sessionId);
            int sessionCount = ActivityTracker.Companion.getInstance().getSessionCount();
            hashMap.put(Strings.decode(""), Integer.valueOf(sessionCount));
            AdEventTracker eventTracker = ArmadaManager.eventTracker;
            if (eventTracker != null) {
                eventTracker.logAdEvent(Strings.decode(""), hashMap);
            }
            errorCode = MtrErCd.SEQ;
            shown = false;
        }
        // Every false result produces one failure record carrying errorCode, including a show that
        // returned false.
        if (shown) {
            recordExpose(false);
            reportAdLoaded();
        } else {
            HashMap<String, Object> failureDesc = new HashMap<>();
            String statusKey = Strings.decode("");
            // The key for the error code comes from StringUtils.putIntEntry, which is also given
            // the config id and the map itself.
            failureDesc.put(StringUtils.putIntEntry(this.adConfig.id, failureDesc, statusKey, ""), errorCode.getErrorCode());
            String adIdKey = Strings.decode("");
            String adId = this.adId;
            failureDesc.put(adIdKey, adId == null ? "" : adId);
            AdEventTracker eventTracker = ArmadaManager.eventTracker;
            if (eventTracker != null) {
                eventTracker.logAdFailure(Strings.decode(""), failureDesc);
            }
        }
        return shown;
    }

    @Override
    public void setInteractionListener(ProgressCallback progressCallback) {
        Strings.decode("");
        this.listener2 = progressCallback;
    }
}
