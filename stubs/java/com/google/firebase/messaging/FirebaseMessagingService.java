package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for com.google.firebase.messaging.FirebaseMessagingService (Firebase Cloud Messaging),
 * which no registry used by this build serves at the code's version. Only the members the app
 * overrides: onMessageReceived(RemoteMessage) and onNewToken(String).
 *
 * The real service receives message intents from Google Play services and hands them to
 * onMessageReceived. This build has no connection to that service; a "com.google.android.c2dm.intent.RECEIVE"
 * intent started on it is still turned into a RemoteMessage from its extras and delivered the same way.
 */
public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
            // This runs on the main thread here, while Firebase calls onMessageReceived on a
            // background thread.
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
