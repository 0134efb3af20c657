/*
 * Keeps the in-memory registry of push events and their display statistics behind a lazily created
 * singleton. Arrivals enter through onNewArrival and stored rows through loadEventsFromDb, and
 * both pass each event to addOrUpdateEvent. That method drops expired events, asks the remote
 * service to validate the rest, queues trigger-less ones, and keeps the newest version of
 * triggered ones with a Record per pushId and per signature. refreshStats copies counts, last
 * times and owners from PreferenceStore into those Records, which checkAvailable reads to decide
 * whether an event may be shown now.
 */
package app.push2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.os.Build;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.fenreto.e.EdStatus;
import com.fenreto.buildinfo.Rec;
import com.fenreto.opa.response.ComparableDimension;
import com.fenreto.opa.response.Dimension;
import com.fenreto.opa.response.PushEvent;
import com.fenreto.opa.response.ShowTarget;
import com.fenreto.opa.response.ShowTrigger;
import com.fenreto.opa.response.TriggerCartesian;
import com.fenreto.opa.response.TriggerSimple;
import com.fenreto.opa.response.TriggerValidity;
import com.fenreto.s.PushMeta;
import app.entity.Record;
import com.google.gson.Gson;
import app.log.LogHub;
import app.opa.OpaConfig;
import app.opa.OpaHelper;
import app.push.PushConfig;
import app.targeting.AdReporter;
import com.google.gson.internal.Primitives;
import app.util.text.StringUtils;
import opa.upload.UsageRecorder;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class PushEventManager {
    public PushEventManager(){}

    /**
     * The holder class is initialised on the first getInstance call, so the singleton is built
     * lazily and once, under the JVM's class-initialisation rules.
     */
    public static class InstanceHolder {
        public static PushEventManager INSTANCE = new PushEventManager();
    }

    public static PushEventManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Held for writing across all of onNewArrival's batch; the other methods here read and change
     * eventsById and statsById without taking it.
     */
    public ReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Trigger-less events handed over by addToQueue; copy-on-write lets other threads iterate
     * while events are appended, and nothing is deduplicated.
     */
    public List<PushEvent> queuedEvents = new CopyOnWriteArrayList<PushEvent>();
    public volatile boolean initialized = false;
    public HashMap<String, PushEvent> eventsById = new HashMap<String, PushEvent>();
    /**
     * Keyed both by pushId and by event.signature(), so events sharing a signature also share the
     * count and time that checkAvailable compares.
     */
    public HashMap<String, Record> statsById = new HashMap<String, Record>();

    /**
     * Persists an event only when addOrUpdateEvent stored it as new or newer, then moves its stats
     * Record to the current user if the owner differs, at once in memory and later in the
     * preferences.
     */
    public void onNewArrival(PushEvent[] events) {
        lock.writeLock().lock();          //writeLock  同一时间内只有一个线程写
        try {
            for (PushEvent event : events) {
                // True only for a triggered event newly put into eventsById, so expired, rejected,
                // queued and same-or-older-version events are not saved again.
                if(addOrUpdateEvent(event, true)) {
                    PushEventDatabase.getInstance().saveEvents(new PushEvent[]{event});
                }

                Record stat = statsById.get(event.pushId);
                if(stat != null) {
                    String eventUserId = stat.key;
                    final String currentUserId = OpaConfig.Holder.instance.tokenProvider.getUserId();
                    if(!isSameUser(eventUserId, currentUserId)) {
                        LogHub.debug("l", "onNewArrival: user_id is different, eventUserId:"+eventUserId+", currentUserId:"+currentUserId);
                        // Memory is changed synchronously so checkAvailable sees the new owner at
                        // once, before the preference write below has run.
                        stat.key = currentUserId;
                        final String pushId = event.pushId;                                                      //存的更新为当前人的ID
                        PreferenceStore.EXECUTOR.execute(new Runnable() {
                            @Override
                            public void run() {
                                PreferenceStore cache = PreferenceStore.getInstance();
                                String name = Thread.currentThread().getName();
                                // only the remote pool may write the preferences
                                if(name != null && name.startsWith("remote")) {
                                    String key = cache.buildKey(pushId, PreferenceStore.KEY_MESSAGE_DST_USER);
                                    // A null user id changes only the in-memory Record; the
                                    // preference keeps its previous owner, which refreshStats
                                    // would load back.
                                    if(currentUserId != null) {
                                        cache.preferences.edit().putString(key, currentUserId).commit();
                                    }
                                } else {
                                    LogHub.error("Opa", "Illegal pool name: " + name);
                                }
                            }
                        });
                    }
                }
            }
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Null and the empty string count as the same absent user, so (null, "") gives true while
     * ("u1", null) gives false; argument order does not matter.
     */
    @VisibleForTesting
    public boolean isSameUser(String eventUserId, String currentUserId) {
        return (TextUtils.isEmpty(eventUserId) && TextUtils.isEmpty(currentUserId)) ||
                (TextUtils.equals(eventUserId, currentUserId));
    }

    /**
     * Returns true only when a triggered event is newly stored or replaces a lower version; each
     * other path returns false after its own bookkeeping of expiry cleanup, schema rejection or
     * queueing.
     */
    public final boolean addOrUpdateEvent(PushEvent event, boolean fromArrival) {
        PushMeta meta =  new PushMeta(event);

        // an event with a trigger is expired unless one of its validity periods has not ended yet
        boolean v = false;
        ShowTrigger trigger = event.trigger;
        if(trigger != null) {
            // Starting from expired means a trigger with no validity at all is dropped as expired.
            v = true;
            TriggerValidity validity = trigger.validity;
            if(validity != null) {
                TriggerSimple[] simples = validity.simple;
                TriggerCartesian cartesian = validity.cartesian;
                long currentTime = System.currentTimeMillis();
                if(cartesian != null) {
                    // The cartesian end is endDate and endTime joined by a space; if now is before
                    // that instant the event stays and the simple ranges are not consulted.
                    Date endDate = AlarmScheduler.parseDate(cartesian.endDate+" "+cartesian.endTime);
                    if(currentTime < endDate.getTime()) {
                        LogHub.debug("l", "checkWhetherEventExpire: 1 curTimestamp:"+currentTime+", endTime:"+endDate.getTime());
                        LogHub.debug("l", "checkWhetherEventExpire: 1 false");
                        v = false;
                    }
                }
                if(v && simples != null) {
                    // One simple range whose end is still ahead is enough; ranges that ended an
                    // hour ago and that end tomorrow keep the event.
                    for(TriggerSimple item : simples) {
                        Date endDate = AlarmScheduler.parseDate(item.to);
                        if(currentTime < endDate.getTime()) {
                            LogHub.debug("l", "checkWhetherEventExpire: 2 curTimestamp:"+currentTime+", endTime:"+endDate.getTime());
                            LogHub.debug("l", "checkWhetherEventExpire: 2 false");
                            v = false;
                            break;
                        }
                    }
                }
                if(v) {
                    LogHub.debug("l", "checkWhetherEventExpire: true");
                }
            }
        }
        if(v) {
            // Arrivals log a blocked push; events replayed from the database log a blocked show
            // instead, but only if they had not yet been shown their full number of times.
            if(fromArrival) {
                UsageRecorder.recordPush(Rec.BLOCK, Rec.Info.BLOCK_EXPIRE, meta);
            } else {
                PreferenceStore cache = PreferenceStore.getInstance();
                // A times of 0 counts as one showing, as in checkAvailable; with times 3, a stored
                // count of 3 logs nothing and a count of 2 logs the block.
                int promTimes = event.trigger != null ? (event.trigger.times != 0 ? event.trigger.times : 1) : 1;
                boolean v2 = cache.getIntValue(event.pushId, PreferenceStore.KEY_PUSH_TIME) < promTimes;
                if (v2) {
                    OpaHelper.recordShow(EdStatus.BLOCK, EdStatus.Info.ED_BLOCK_EXPIRE, meta);
                }
            }

            String pushId = event.pushId;
            // Expiry removes the database row, the preferences under both pushId and signature
            // (cleared later on EXECUTOR), and the in-memory event and stats.
            PushEventDatabase.getInstance().deleteEvent(pushId);

            PreferenceStore.EXECUTOR.execute(new PrefsCleanupTask(PreferenceStore.getInstance(), pushId));
            PreferenceStore.EXECUTOR.execute(new PrefsCleanupTask(PreferenceStore.getInstance(), event.signature()));

            removeEvent(event);

            return false;
        }
        // A bound service's handlePushEvent decides schema validity; a RemoteException is only
        // printed and the event continues, and with no service bound there is no check.
        NativeClient remoteService = PushManager.getInstance().remoteService;
        if(remoteService != null) {
            try {
                if(!remoteService.handlePushEvent(event, fromArrival)) {
                    LogHub.error("l", "addOrUpdatePushEventInfo: error data schema");
                    return false;
                }
            } catch(RemoteException e) {
                e.printStackTrace();
            }
        }
        if(fromArrival) {
            UsageRecorder.recordPush(Rec.PASS, null, meta);
        }
        // Trigger-less events are never kept in eventsById; a new pushId or a higher version than
        // the stored one is queued, and addToQueue then drops the stored version.
        if(event.trigger == null) {
            if(eventsById.containsKey(event.pushId)) {
                PushEvent lastEvent = eventsById.get(event.pushId);
                if(event.version > lastEvent.version) {
                    addToQueue(event);
                }
            } else {
                addToQueue(event);
            }

            return false;
        } else {
            // Existing Records are left in place so counts already loaded survive a version
            // update.
            if(!statsById.containsKey(event.pushId)) {
                statsById.put(event.pushId, new Record(event.pushId, 0));
            }

            if(!statsById.containsKey(event.signature())) {
                statsById.put(event.signature(), new Record(event.signature(), 0));
            }
        }

        boolean flag = false;

        // Equal or lower versions keep the stored event: stored version 2 with incoming 2 returns
        // false and onNewArrival does not save it.
        if(eventsById.containsKey(event.pushId)) {
            PushEvent lastEvent = eventsById.get(event.pushId);
            if(event.version > lastEvent.version) {
                eventsById.put(event.pushId, event);
                flag = true;
            }
        } else {
            eventsById.put(event.pushId, event);
            flag = true;
        }

        return flag;
    }

    /**
     * Every non-null field of target must match through AdReporter; a null target matches
     * everything, a missing context matches nothing, and the first mismatch returns false.
     */
    @VisibleForTesting
    public boolean matchesTarget(ShowTarget target) {
        if(target == null) return true;

        Context context = ConfigManager.getInstance().context;

        if(context == null) return false;

        if(target.appName != null) {
            if (!AdReporter.matchesDimension(target.appName, OpaConfig.Holder.instance.tokenProvider.getEnvironment())) return false;
        }
        if(target.appVersion != null) {
            if(!AdReporter.matchesComparable(target.appVersion, OpaConfig.Holder.instance.tokenProvider.getNetworkType())) return false;
        }
        if(target.packageName != null) {
            if(!AdReporter.matchesDimension(target.packageName, context.getPackageName())) return false;
        }
        if(target.channelCode != null) {
            if(!AdReporter.matchesDimension(target.channelCode, OpaConfig.Holder.instance.tokenProvider.getChannelId())) return false;
        }
        if(target.deviceInfo != null) {
            if (!AdReporter.matchesDimension(target.deviceInfo, Build.MODEL)) return false;
        }
        if(target.language != null) {
            if (!AdReporter.matchesDimension(target.language, Locale.getDefault().getLanguage())) return false;
        }
        if(target.manufacturer != null) {
            if (!AdReporter.matchesDimension(target.manufacturer, Build.MANUFACTURER)) return false;
        }
        if(target.recommendChannel != null) {
            if(!AdReporter.matchesDimension(target.recommendChannel, OpaConfig.Holder.instance.tokenProvider.getAppVersion())) return false;
        }
        if(target.region != null) {
            if(!AdReporter.matchesDimension(target.region, OpaConfig.Holder.instance.tokenProvider.getRegion())) return false;
        }
        if(target.apiLevel != null) {
            if(!AdReporter.matchesComparable(target.apiLevel, String.valueOf(Build.VERSION.SDK_INT))) return false;
        }
        // Channel-code fields compare parts 1 to 3 of the channel id; an id parseVersionTriple
        // rejects leaves those parts null, and null is what AdReporter receives.
        if(target.ccManufacture != null || target.ccVersion != null || target.ccRelease != null) {
            String channelCode = OpaConfig.Holder.instance.tokenProvider.getChannelId();
            String[] parts = parseVersionTriple(channelCode);
            if(parts == null) {
                parts = new String[] {"OEM", null, null, null};
            }
            if(target.ccManufacture != null) {
                if(!AdReporter.matchesDimension(target.ccManufacture, parts[1])) return false;
            }
            if(target.ccVersion != null) {
                if(!AdReporter.matchesDimension(target.ccVersion, parts[2])) return false;
            }
            if(target.ccRelease != null) {
                if(!AdReporter.matchesComparable(target.ccRelease, parts[3])) return false;
            }
        }
        if(target.rcManufacture != null || target.rcVersion != null || target.rcRelease != null) {
            String recommendChannel = OpaConfig.Holder.instance.tokenProvider.getAppVersion();
            String[] parts = parseVersionTriple(recommendChannel);
            if(parts == null) {
                parts = new String[] {"OEM", null, null, null};
            }
            if(target.rcManufacture != null) {
                if(!AdReporter.matchesDimension(target.rcManufacture, parts[1])) return false;
            }
            if(target.rcVersion != null) {
                if(!AdReporter.matchesDimension(target.rcVersion, parts[2])) return false;
            }
            if(target.rcRelease != null) {
                if(!AdReporter.matchesComparable(target.rcRelease, parts[3])) return false;
            }
        }
        if(target.isVip != null) {
            String v = "0";
            if(OpaConfig.Holder.instance.tokenProvider.isDebugMode()) {v = "1";}
            if(!AdReporter.matchesDimension(target.isVip, v)) return false;
        }
        if(target.adsVersion != null) {
            if(!AdReporter.matchesVersionRange(target.adsVersion, OpaConfig.Holder.instance.tokenProvider.getPackageName())) return false;
        }
        if(target.sdkVersion != null) {
            if(!AdReporter.matchesVersionRange(target.sdkVersion, PushConfig.getVersion())) return false;
        }

        return true;
    }

    /**
     * Splits on single spaces and accepts exactly four parts whose last three have three
     * characters each: "X abc def ghi" is returned whole, while "X abc de ghi" or a doubled space,
     * which yields an empty part, gives null.
     */
    public final String[] parseVersionTriple(String input) {
        String[] pairs = input.split(" ");
        if (pairs.length == 4 && pairs[1].length()==3 && pairs[2].length()==3 && pairs[3].length()==3) {
            return pairs;
        }
        return null;
    }

    /**
     * True only for an owner-matching event inside one of its time windows, shown fewer than times
     * (0 meaning 1), and, when interval is positive, last shown more than interval seconds ago.
     * Counts and owners come from the Records as refreshStats last loaded them.
     */
    public final boolean checkAvailable(@Nullable PushEvent event) {
        if (event == null) return false;
        long currentTime = System.currentTimeMillis();

        PreferenceStore.getInstance();
        Record promStat = statsById.get(event.pushId);
        Record signatureStat = statsById.get(event.signature());

        if(promStat == null) {
            return false;
        }

        // A missing signature Record is replaced by new Record(signature, 0) for this check only
        // and is not stored.
        if(signatureStat == null) {
            signatureStat = new Record(event.signature(), 0);
        }

        final String currentUserId = OpaConfig.Holder.instance.tokenProvider.getUserId();
        String eventUserId = promStat.key;
        if(!isSameUser(currentUserId, eventUserId)) {
            LogHub.debug("l", "checkAvaliable: user id is not match, currentUserId:"+currentUserId+", eventUserId:"+eventUserId);
            return false;
        }

        // trigger and validity are used without null checks; events registered through
        // addOrUpdateEvent always have both, since trigger-less ones are queued and ones without
        // validity are treated as expired.
        ShowTrigger trigger = event.trigger;
        TriggerValidity validity = trigger.validity;
        TriggerCartesian cartesian = validity.cartesian;
        TriggerSimple[] simples = validity.simple;
        // the event may only be presented inside one of its time windows
        boolean v = false;
        long checkTime = System.currentTimeMillis();
        if(cartesian != null) {
            Date startDate = AlarmScheduler.parseDate(cartesian.startDate+" "+cartesian.startTime);
            Date startTime = AlarmScheduler.parseDate(cartesian.startDate+" "+cartesian.endTime);
            Date endDate = AlarmScheduler.parseDate(cartesian.endDate+" "+cartesian.endTime);
            long startTimestamp = startDate.getTime();
            long startDayEndTimestamp = startTime.getTime();
            long endTimestamp = endDate.getTime();
            long oneDayMilliseconds = 24 * 60 * 60 * 1000L;
            // Steps by a fixed 24 hours, stopping once a day's window would end after endDate plus
            // endTime; 09:00 to 18:00 over three days gives three windows, and bounds are
            // exclusive, so exactly 09:00 does not match.
            for(long curStartTimestamp = startTimestamp, curEndTimestamp= startDayEndTimestamp;curEndTimestamp <= endTimestamp;curStartTimestamp += oneDayMilliseconds,curEndTimestamp += oneDayMilliseconds) {
                if(checkTime > curStartTimestamp && checkTime < curEndTimestamp) {
                    v = true;
                    break;
                }
            }
        }
        if(!v && simples != null) {
            for(TriggerSimple item : simples) {
                Date startDate = AlarmScheduler.parseDate(item.from);
                Date endDate = AlarmScheduler.parseDate(item.to);

                LogHub.verbose("l", StringUtils.newBuilderOne("checkWhetherEventPresentByTime: (seconds) from:").append(startDate.getTime()/1000).append(", currentTime:").append(checkTime/1000).append(", to:").append(endDate.getTime()/1000).toString());
                if(checkTime > startDate.getTime() && checkTime < endDate.getTime()) {
                    v = true;
                    break;
                }
            }
        }
        if(!v) {
            return false;
        }
        //找到次数最大的
        int already = Math.max(promStat.count, signatureStat.count);
        int promTimes = trigger.times;
        if (promTimes == 0) {
            promTimes = 1;
        }
        // Both values take the larger of the pushId and signature Records, so showings under a
        // shared signature count toward this event.
        long lastPresentTime = Math.max(promStat.timestamp, signatureStat.timestamp);
        long interval = trigger.interval;
        LogHub.verbose("l", StringUtils.newBuilderFive("checkAvaliable: already:", already, ", promTimes:", promTimes, " interval:").append(interval)
                .append(", currentTime:").append(currentTime).append(", lastPresentTS:").append(lastPresentTime).toString());
        // A count of -1 also passes. interval is in seconds: interval 3600 with the last showing
        // 30 minutes ago gives 1,800,000 ms, not over 3,600,000, so the result is false.
        if(already == -1 || already < promTimes) {
            if(interval > 0) {
                // 如果存在间隔,时间已经超过间隔
                if (Math.abs(currentTime - lastPresentTime) > interval * 1000) {
                    LogHub.debug("l", "checkAvaliable: it's time to presentation");
                    return true;
                }
            } else {
                return true;
            }
        }

        return false;
    }

    /**
     * Removing by signature also removes the Record other events with that signature share, until
     * addOrUpdateEvent recreates it.
     */
    public final void removeEvent(PushEvent event) {
        eventsById.remove(event.pushId);
        statsById.remove(event.pushId);
        statsById.remove(event.signature());
    }

    /**
     * Queues first, then, if a triggered version of the same pushId was stored, deletes its
     * database row and its in-memory event and stats.
     */
    public final void addToQueue(PushEvent event) {
        queuedEvents.add(event);

        if(eventsById.containsKey(event.pushId)) {
            PushEventDatabase.getInstance().deleteEvent(event.pushId);
            removeEvent(event);
        }
    }

    /**
     * Reads every row of the events table, taking column 1 as Gson JSON; an exception stops
     * reading but keeps the events parsed so far. Each event with a non-empty pushId is then
     * replayed with fromArrival false, so expired rows are deleted and nothing is saved back.
     */
    public final void loadEventsFromDb() {
        SQLiteOpenHelper helper = PushEventDatabase.getInstance();
        Cursor cursor = null;
        ArrayList<PushEvent> events = new ArrayList<PushEvent>();
        try {
            cursor = helper.getReadableDatabase().query("events", null, null, null, null, null, null);
            while(cursor.moveToNext()) {
                String json = cursor.getString(1);
                if(json != null) {
                    Object parsed = new Gson().fromJson(json, PushEvent.class);
                    // Primitives.wrap returns a non-primitive class unchanged, so this is a plain
                    // cast to PushEvent.
                    PushEvent event = (PushEvent) Primitives.wrap(PushEvent.class).cast(parsed);
                    if(event != null) {
                        events.add(event);
                    }
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor != null) {
                try {
                    cursor.close();
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }

        for(PushEvent event : events) {
            // 解析出的对象可能为空
            if(event != null && !TextUtils.isEmpty(event.pushId)) {
                addOrUpdateEvent(event, false);
            }
        }
    }

    /**
     * Reloads each Record by its name: count from KEY_PUSH_TIME, last time from KEY_LAST_PUSH_TIME
     * (0 when absent) and owner from KEY_MESSAGE_DST_USER (null when absent), the keys
     * PushCheckTask and onNewArrival write. It takes no lock.
     */
    public final void refreshStats() {
        final PreferenceStore cache = PreferenceStore.getInstance();
        for(Map.Entry<String, Record> entry : statsById.entrySet()) {
            final Record stat = entry.getValue();
            stat.count = cache.getIntValue(stat.name, PreferenceStore.KEY_PUSH_TIME);

            String key;
            key = cache.buildKey(stat.name, PreferenceStore.KEY_LAST_PUSH_TIME);
            stat.timestamp = cache.preferences.getLong(key, 0);

            key = cache.buildKey(stat.name, PreferenceStore.KEY_MESSAGE_DST_USER);
            stat.key = cache.preferences.getString(key, null);
        }
    }

    /**
     * Runs task in the background and reports on the main thread: onSuccess after a normal run,
     * then onFailure in every case, and onFailure alone when cancelled; RemoteExceptions from the
     * callback are dropped.
     */
    public static class CallbackTask extends AsyncTask<Void, Void, Boolean> {
        public PushEventCallback callback;
        public Runnable task;

        public CallbackTask(Runnable task, PushEventCallback callback) {
            this.task = task;
            this.callback = callback;
        }

        @Override
        public Boolean doInBackground(Void... nothings) {
            // Any Exception, PushCheckTask's RuntimeException included, becomes a false result;
            // Errors still propagate.
            try {
                task.run();
            } catch (Exception e) {
                return false;
            }


            return true;
        }

        @Override
        public void onCancelled() {
            if(callback != null) {
                try {
                    callback.onFailure();
                } catch(RemoteException e) {

                }
            }
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if(callback != null) {
                try {
                    // A false or null result skips onSuccess and goes straight to the completion
                    // call.
                    if(Boolean.TRUE.equals(result)) {
                        callback.onSuccess();
                    }

                    // onFailure also serves as the completion signal: PushDispatcher's callbacks
                    // count their latch down there, after a success as well.
                    callback.onFailure();
                } catch(RemoteException e) {

                }
            }
        }
    }
}
