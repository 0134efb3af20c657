/*
 * Turns the first ad of a response into a tappable system notification. applyResponse builds the
 * tap intent, registers forwarder in the static listenerRefs, posts the notification and then
 * reports the start. Errors handled by AdBase and a missing creative both end in
 * videoListener.onVideoFailed. The notification id, the PendingIntent request code and the
 * listenerRefs key are the same adId hash, which ties the three together.
 */
package ads.vast;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.core.app.NotificationCompat;

import com.android.cms.ads.exception.AdError;
import com.android.cms.ads.service.ConfigService;

import ads.core.AdsManager;
import app.ads.listener.VideoListeners;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Native ad shown as a system notification (BaseAdActivity.NotificationAdLoader). The notification
 * is posted as soon as the ad arrives, and videoListener hears onVideoStarted then. A tap goes to
 * ConfigService (KEY_SERVICE_TYPE 1), which fires the click trackers, opens the landing page and
 * calls onVideoEnded on the listener registered here under the notification id.
 */
public class NativeAdRegistry extends AdBase implements VideoListeners {
    /** Listeners by notification id, held weakly so a dropped ad is not kept alive. */
    public static final SparseArray<WeakReference<VideoListeners.Listener>> listenerRefs = new SparseArray<>();

    /**
     * May be set or replaced at any time. Every use checks it for null, so while it is unset,
     * events are dropped.
     */
    public Listener videoListener;

    /** Registered for the click, so it reaches whichever videoListener is set by then. */
    private final Listener forwarder = new Listener() {
        // Each forwarder method reads videoListener at call time, so a listener set after posting
        // still hears the click.
        public void onVideoStarted() {
            if (videoListener != null) {
                videoListener.onVideoStarted();
            }
        }

        public void onVideoFailed(AdError adError) {
            if (videoListener != null) {
                videoListener.onVideoFailed(adError);
            }
        }

        public void onVideoEnded() {
            if (videoListener != null) {
                videoListener.onVideoEnded();
            }
        }
    };

    public NativeAdRegistry() {
        super(AdsManager.appContext);
    }

    @Override
    public void handleError(AdError error) {
        // The base class handles the error first; the video listener hears it afterwards.
        super.handleError(error);
        if (videoListener != null) {
            videoListener.onVideoFailed(error);
        }
    }

    /**
     * Posts the first ad of the response. An ad without a creative fails as ERROR_NO_USABLE_AD.
     */
    @Override
    public void applyResponse(AdResponse2 response) {
        super.applyResponse(response);
        // super.applyResponse must have set this.response. Only the first ad is used; any others
        // are ignored.
        ad = this.response.ads.get(0);
        AdDetails details = ad.listener;
        if (details == null) {
            handleError(AdError.ERROR_NO_USABLE_AD);
            return;
        }
        // Two ads with the same adId produce the same id, so the later one replaces the earlier
        // notification, PendingIntent extras and listenerRefs entry.
        int notificationId = adId.hashCode();

        // Click trackers as AdBase.handleClick fires them; the landing page is the deep link when
        // it is usable, else the click-through, else the VAST click-through.
        ArrayList<String> trackers = new ArrayList<>();
        // Trackers keep their order, tags first, and duplicates are not removed.
        if (details.tags != null) {
            trackers.addAll(details.tags);
        }
        if (details.tracking != null && details.tracking.clickTrackingUrls != null) {
            trackers.addAll(details.tracking.clickTrackingUrls);
        }
        boolean deepLink = details.settings != null && details.settings.isValid();
        // With valid settings the deep link is used; otherwise imageUrl. An empty result falls
        // back to the landing URL, so no settings plus an empty imageUrl gives landingUrl.
        String clickUrl = deepLink ? details.settings.deepLinkUrl : details.imageUrl;
        if (TextUtils.isEmpty(clickUrl) && details.tracking != null) {
            clickUrl = details.tracking.landingUrl;
        }

        Intent intent = new Intent(context, ConfigService.class);
        intent.putExtra("KEY_SERVICE_TYPE", 1);
        intent.putExtra("KEY_NOTIFICATION_ID", notificationId);
        intent.putStringArrayListExtra("KEY_NATIVE_TRACKING", trackers);
        intent.putExtra("KEY_NATIVE_CLICKTHROUGH", clickUrl);
        intent.putExtra("KEY_NATIVE_DEEPLINK", deepLink);
        // FLAG_UPDATE_CURRENT makes a repeated id carry the newest extras. FLAG_IMMUTABLE exists
        // from API 23 and is required for PendingIntents from API 31.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= 23) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getService(context, notificationId, intent, flags);

        // The same "Default" channel as the app's push notifications; created only when missing.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The version check comes first, so getNotificationChannel is never called below API 26.
        if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel("Default") == null) {
            manager.createNotificationChannel(new NotificationChannel("Default", "Default", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The app's launcher icon serves as the small icon, and auto-cancel removes the
        // notification when it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "Default")
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(details.headline)
                .setContentText(details.body)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        // The listener is registered before notify, so the entry exists before the user can tap.
        // The weak reference stays valid as long as this registry still holds forwarder.
        listenerRefs.put(notificationId, new WeakReference<>(forwarder));
        manager.notify(notificationId, builder.build());
        trackProgress();
        // onVideoStarted is reported only after the notification is posted and progress tracking
        // has begun.
        if (videoListener != null) {
            videoListener.onVideoStarted();
        }
    }
}
