/*
 * Runs a bound service whose RemoteService2.Stub exposes the shared PushManager to other
 * processes. Its calls pull data, store a callback, forward tag data to ConfigManager's handler,
 * and read or update the PushEventManager held in configStore under that manager's read/write
 * lock. resume must have loaded the store before getEvents returns anything, and subscribePush
 * updates the display counts that later tasks read. onCreate initializes PushManager, registers
 * its receiver unless already registered, schedules the update alarm and, on Android 8 and later,
 * creates a notification channel and may enter the foreground.
 */
package com.fenreto.opa.remote;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import app.core2.AppContext;
import app.log.LogHub;
import app.opa.OpaConfig;
import app.opa.OpaHelper;
import app.entity.Record;
import app.push.PushFlags;
import app.push2.AlarmScheduler;
import app.push2.CacheUpdateTask;
import app.push2.ConfigManager;
import app.push2.AppContextProvider;
import app.push2.PreferenceStore;
import app.push2.NativeClient;
import app.push2.PushEventCallback;
import app.push2.PushEventDatabase;
import app.push2.PushEventManager;
import app.push2.PushManager;
import app.push2.PushCheckTask;
import app.push2.RemoteService2;

import com.fenreto.e.EdStatus;
import com.fenreto.opa.response.PushEvent;
import com.fenreto.s.PushMeta;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RemoteService extends Service {
    public static final String TAG = RemoteService.class.getSimpleName();

    /**
     * Binder calls from other processes arrive on binder threads and may run concurrently, so the
     * methods that touch configStore go through its lock.
     */
    public final RemoteService2.Stub serviceStub = new RemoteService2.Stub() {
        @Override
        public void removeTag(String s) throws RemoteException {
            if (PushManager.getInstance().configStore == null) {
                throw new NullPointerException();
            }
        }
        @Override
        public void registerCallback(NativeClient callback) throws RemoteException {
            // connect acts only when this field is non-null, so a client must register before
            // connecting.
            PushManager.getInstance().remoteService = callback;
        }
        @Override
        public void removeListener(String s) throws RemoteException {
            if (PushManager.getInstance().configStore == null) {
                throw new NullPointerException();
            }
        }
        @Override
        public void pause() throws RemoteException {
            // pause and refresh both do nothing but a data pull.
            PushManager.getInstance().requestPullData();
        }
        @Override
        public void addTag(String s) throws RemoteException {
            PushManager pushManager = PushManager.getInstance();
            LogHub.debug("s", "processThirdPartyData: jsonArraySource:" + s);
            // Fails before any message is queued when the data manager is missing.
            if (pushManager.dataManager == null) {
                throw new NullPointerException();
            }
            // The string goes to ConfigManager's handler as message code 3001 and is processed on
            // that handler's thread after this call returns; the handler must recognise that code.
            Message message = new Message();
            message.obj = s;
            message.what = 3001;
            LogHub.debug("h", "processThirdPartyData: userid:" + OpaConfig.Holder.instance.tokenProvider.getUserId());
            ConfigManager.getInstance().handler.sendMessage(message);
        }
        @Override
        public void refresh() throws RemoteException {
            PushManager.getInstance().requestPullData();
        }
        @Override
        public void resume() throws RemoteException {
            // Loads stored events and records and marks the store loaded. If loading throws,
            // initialized stays false and getEvents keeps returning an empty list.
            PushEventManager eventManager = PushManager.getInstance().configStore;
            eventManager.lock.writeLock().lock();
            try {
                eventManager.loadEventsFromDb();
                eventManager.refreshStats();
                eventManager.initialized = true;
            } catch (Throwable ignored) {}
            // Reached even when loading fails, since the catch above swallows every Throwable.
            eventManager.lock.writeLock().unlock();
        }
        @Override
        public List<PushEvent> getEvents() throws RemoteException {
            PushManager pushManager = PushManager.getInstance();
            LogHub.debug("s", "checkPush");
            PushEventManager eventManager = pushManager.configStore;
            ArrayList<PushEvent> list = new ArrayList<>();
            ArrayList<String> blockedIds = new ArrayList<>();
            ArrayList<String> blockedSignatures = new ArrayList<>();
            // Selection runs under the read lock; removals wait for a separate write-lock phase
            // that starts after the read lock is released.
            eventManager.lock.readLock().lock();
            boolean shouldClear;
            try {
                // This early return skips the clearing phase; finally still releases the read
                // lock.
                if (!eventManager.initialized) {
                    return list;
                }
                ArrayList<String> pushIds = new ArrayList<>();
                ArrayList<String> signatures = new ArrayList<>();
                // statsById keys drive the scan, so candidates come out in that map's iteration
                // order, and each key is looked up in eventsById.
                Iterator<Map.Entry<String, Record>> iterator = eventManager.statsById.entrySet().iterator();
                boolean blocked = false;
                shouldClear = true;
                while (iterator.hasNext()) {
                    String key = iterator.next().getKey();
                    LogHub.verbose("l", "checkPush: pushId:" + key);
                    PushEvent event = eventManager.eventsById.get(key);
                    // Events that fail the availability or target check are skipped silently: they
                    // are neither returned nor blocked.
                    if (!eventManager.checkAvailable(event) || !eventManager.matchesTarget(event.target)) {
                        continue;
                    }
                    // The first event with a given signature wins. Example: two entries whose
                    // events share batch b1 and data "x" both sign as b1_120; the first is
                    // returned and the second is recorded as blocked.
                    if (!signatures.contains(event.signature())) {
                        list.add(event);
                        pushIds.add(key);
                        signatures.add(event.signature());
                        continue;
                    }
                    // Same content already queued: report it as blocked and drop it
                    OpaHelper.recordShow(EdStatus.BLOCK, EdStatus.Info.ED_BLOCK_CONTENT, new PushMeta(event));
                    blockedIds.add(key);
                    blockedSignatures.add(event.signature());
                    blocked = true;
                }
                // Queued events join only if their KEY_PUSH_TIME value is zero or less and neither
                // their push id nor their signature is already in the result.
                if (!eventManager.queuedEvents.isEmpty()) {
                    PreferenceStore counter = PreferenceStore.getInstance();
                    for (PushEvent event : eventManager.queuedEvents) {
                        if (counter.getIntValue(event.pushId, PreferenceStore.KEY_PUSH_TIME) <= 0
                                && !pushIds.contains(event.pushId)
                                && !signatures.contains(event.signature())) {
                            if (eventManager.matchesTarget(event.target)) {
                                list.add(event);
                                pushIds.add(event.pushId);
                                signatures.add(event.signature());
                                continue;
                            }
                            // A pending event that fails the target check is reported here, then
                            // dropped when queuedEvents is cleared.
                            OpaHelper.recordShow(EdStatus.BLOCK, EdStatus.Info.ED_BLOCK_TARGET, new PushMeta(event));
                        }
                    }
                } else {
                    // With nothing queued, the write phase runs only if a duplicate was blocked.
                    // With queued events present it always runs and empties queuedEvents.
                    shouldClear = blocked;
                }
            } finally {
                eventManager.lock.readLock().unlock();
            }
            if (shouldClear) {
                eventManager.lock.writeLock().lock();
                try {
                    eventManager.queuedEvents.clear();
                    // Each blocked id is removed from the database and from both maps.
                    for (String id : blockedIds) {
                        PushEventDatabase.getInstance().deleteEvent(id);
                        eventManager.eventsById.remove(id);
                        eventManager.statsById.remove(id);
                    }
                    // Also removes statsById entries keyed by the blocked signatures;
                    // subscribePush stores records under keys passed as s1.
                    for (String signature : blockedSignatures) {
                        eventManager.statsById.remove(signature);
                    }
                } finally {
                    eventManager.lock.writeLock().unlock();
                }
            }
            return list;
        }
        @Override
        public void removeAllTags(String s) throws RemoteException {
            PushEventManager eventManager = PushManager.getInstance().configStore;
            eventManager.lock.writeLock().lock();
            try {
                LogHub.debug("l", "onEventClicked: pushId:" + s);
                // CacheUpdateTask runs later on PreferenceStore.EXECUTOR. The write lock covers only the
                // hand-off, not the task's work.
                PreferenceStore.EXECUTOR.execute(new CacheUpdateTask(eventManager, s));
            } finally {
                eventManager.lock.writeLock().unlock();
            }
        }
        @Override
        public void connect() throws RemoteException {
            PushManager pushManager = PushManager.getInstance();
            Context applicationContext = RemoteService.this.getApplicationContext();
            // Without a registered callback this does nothing. addTag later reads the token
            // provider installed here.
            if (pushManager.remoteService != null) {
                AppContext.ContextHolder.instance.provider = new AppContextProvider(pushManager, applicationContext);
                OpaConfig.Holder.instance.tokenProvider = new PushManager.RemoteInfoProvider();
            }
        }
        @Override
        public void subscribePush(final String pushId, String s1, PushEventCallback callback) throws RemoteException {
            LogHub.debug(TAG, "show: " + pushId);
            PushManager pushManager = PushManager.getInstance();
            LogHub.debug("s", "shown: pushId:" + pushId);
            PushEventManager eventManager = pushManager.configStore;
            // The write lock is needed because records are mutated in place or inserted.
            eventManager.lock.writeLock().lock();
            try {
                LogHub.debug("l", "onEffectiveDisplay: pushId:" + pushId);
                PreferenceStore counter = PreferenceStore.getInstance();
                long currentTimeMillis = System.currentTimeMillis();
                Record pushRecord = eventManager.statsById.get(pushId);
                if (pushRecord != null) {
                    pushRecord.count++;
                    pushRecord.timestamp = currentTimeMillis;
                }
                // pushCount is 0 when no record exists for pushId; this method never creates one.
                int pushCount = pushRecord != null ? pushRecord.count : 0;
                Record signatureRecord = eventManager.statsById.get(s1);
                if (signatureRecord != null) {
                    signatureRecord.count++;
                    signatureRecord.timestamp = currentTimeMillis;
                } else {
                    Record newRecord = new Record(s1, 1);
                    newRecord.timestamp = currentTimeMillis;
                    eventManager.statsById.put(s1, newRecord);
                }
                int signatureCount = signatureRecord != null ? signatureRecord.count : 0;
                // Counts are captured under the lock and handed to a task on
                // PreferenceStore.EXECUTOR, which runs after the lock is released.
                new PushEventManager.CallbackTask(new PushCheckTask(eventManager, pushCount, currentTimeMillis,
                        counter, pushId, signatureCount, s1), callback)
                        .executeOnExecutor(PreferenceStore.EXECUTOR);
            } finally {
                eventManager.lock.writeLock().unlock();
            }
        }
        @Override
        public void setConfig(String s, String s1) throws RemoteException {
            if (PushManager.getInstance().configStore == null) {
                throw new NullPointerException();
            }
        }
        @Override
        public void clear() throws RemoteException {
          
        }
    };

    public RemoteService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Every client gets the same stub instance.
        return this.serviceStub;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        PushManager.getInstance().initialize(getApplicationContext());
        PushManager pushManager = PushManager.InstanceHolder.instance;
        // receiverRegistered on the shared PushManager keeps repeated onCreate calls from
        // registering the receiver twice. Registration uses the application context, so it is not
        // tied to this service.
        if (pushManager.context != null && !pushManager.receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            // The filter lacks the config-update action that RemoteReceiver handles, so this
            // registration never delivers it.
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            filter.addAction("android.intent.action.USER_PRESENT");
            // The doze action exists from API 23, matching the receiver's own check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                filter.addAction("android.os.action.DEVICE_IDLE_MODE_CHANGED");
            }
            pushManager.context.getApplicationContext().registerReceiver(pushManager.remoteReceiver, filter);
            pushManager.receiverRegistered = true;
        }
        AlarmScheduler.scheduleUpdate(this);
        // Android 8 and later need the channel to exist before a notification using its id is
        // posted, and the id here must match the builder's.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = ((NotificationManager) getApplicationContext().
                    getSystemService(Context.NOTIFICATION_SERVICE));
            if (notificationManager != null) {
                NotificationChannel notificationChannel = new NotificationChannel("com.cloud.opa",
                        "default_channel", NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.enableLights(false);
                notificationChannel.enableVibration(false);
                //commit notificationChannel 让系统创建
                notificationManager.createNotificationChannel(notificationChannel);
            }
            // PushFlags.enabled is a static flag cleared right after use, so the foreground start
            // happens only on the first onCreate that sees it set.
            if (PushFlags.enabled) {
                Notification notification = new Notification.Builder(getApplicationContext(), "com.cloud.opa")
                        .setSmallIcon(android.R.drawable.ic_notification_overlay)
                        .setContentTitle("New Message")
                        .setContentText("You have received new messages.")
                        .build();
                // startForeground needs a non-zero notification id.
                startForeground(1, notification);
                PushFlags.enabled = false;
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, possibly with a
        // null intent; the intent is unused here.
        return START_STICKY;
    }
}
