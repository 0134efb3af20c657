/*
 * Static entry point for event recording. init validates a RecorderConfig, stores it and starts a
 * periodic forced upload. recordEvent then adds timing, timezone, operator and stored te values to
 * each event map and posts it as message 1 to a lazily built RecordHandler. forceUpload, which the
 * schedulers also drive, rebuilds the scheduler when the configured interval differs from the
 * stored one, then posts message 3. State lives in static fields and in RecorderPrefs, so init
 * must succeed before the other methods are used.
 */
package app.timesync;

import android.content.Context;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.dorvitec.business.wwkk;

import app.core2.AppContext;
import app.data.AssetUtils;
import app.region.RegionLocator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;

public class Recorder {

    /**
     * Built on the first getDispatcher call. It is volatile so that double-checked locking
     * publishes a fully constructed instance to other threads.
     */
    public static volatile EventDispatcher dispatcher;
    /**
     * Assigned only after every validation in init passes; isInitialized reports whether it is
     * non-null.
     */
    public static RecorderConfig options;
    public static volatile RecordHandler recordThread;
    /**
     * Replaced by init, and by forceUpload when the interval changes; the previous instance is
     * cancelled first.
     */
    public static volatile UploadScheduler uploadScheduler;

    /**
     * Every check throws IllegalArgumentException before options is assigned, so a failed init
     * leaves the earlier options and scheduler in place.
     */
    public static void init(final RecorderConfig options) {
        if (AppContext.getContext() == null) {
            throw new IllegalArgumentException("Context should not be null");
        }
        // The detected region name must pass the channel pattern, which allows letters, digits,
        // dot and hyphen.
        checkName(RegionLocator.detectRegion(true).name(), 3);
        if (options.getHttpPort() < 1 || options.getHttpPort() > 65535) {
            throw new IllegalArgumentException("Http port invalid");
        }
        if (options.getHttpsPort() < 1 || options.getHttpsPort() > 65535) {
            throw new IllegalArgumentException("Https port invalid");
        }
        if (!options.getStorageFolder().exists()) {
            throw new IllegalArgumentException("Folder not exists.");
        }
        AssetUtils.INSTANCE.readAsset("dpsx");
        Long alarmInterval = Long.valueOf(600000);
        if (alarmInterval.longValue() < 1 && alarmInterval.longValue() != -1) {
            throw new IllegalArgumentException("AlarmInterval invalid.");
        }
        new ArrayList<>();
        // Zero passes this check and means no periodic upload, because AdaptiveUploadScheduler
        // then schedules nothing.
        if (options.getForceUploadInterval() < 0) {
            throw new IllegalArgumentException("ForceUploadInterval must be greater than 0");
        }
        Recorder.options = options;
        RecorderPrefs recorderPrefs = RecorderPrefs.getInstance();
        String calibrationKey = recorderPrefs.wrapKey("timecalibration");
        recorderPrefs.prefs.edit().putLong(calibrationKey, 1L).commit();
        // Cancelling an active scheduler from an earlier init keeps the old timer or alarm from
        // running alongside the new one.
        if (null != uploadScheduler && uploadScheduler.isActive()) {
            uploadScheduler.cancel(AppContext.getContext());
        }
        uploadScheduler = new AdaptiveUploadScheduler(Recorder.options.getForceUploadInterval());
        uploadScheduler.schedule(AppContext.getContext(), Recorder.options.getForceUploadInterval());
        // Storing the interval lets forceUpload later notice that the configured value changed and
        // rebuild the scheduler.
        RecorderPrefs.getInstance().saveForceUploadInterval(Recorder.options.getForceUploadInterval());
    }

    public static boolean isDebug() {
        return wwkk.debugEnabled;
    }

    /**
     * The caller's map is changed in place and then handed to the record thread, so it must be
     * mutable. A bad key or sub key throws on the caller's thread before anything is posted.
     */
    public static void recordEvent(String key, String subKey, Map<String, Object> data) {
        checkName(key, 1);
        checkName(subKey, 2);
        getDispatcher().requestCalibration();
        long timestamp = System.currentTimeMillis();
        String simOperator = "";
        String opeatorNumber;
        long correct;
        try {
            // Telephony failures are caught, so a missing service only leaves the operator fields
            // empty.
            TelephonyManager telephonyManager = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            simOperator = telephonyManager.getSimOperator();
            opeatorNumber = telephonyManager.getNetworkOperator();
        } catch (Exception e) {
            if (isDebug()) {
                Log.e("Usa_Recorder", e.toString());
            }
            opeatorNumber = "";
        }
        try {
            RecorderPrefs recorderPrefs = RecorderPrefs.getInstance();
            String correctKey = recorderPrefs.wrapKey("correct");
            // A corrected time is computed only when the stored flag equals 1. It is the stored
            // offset plus the local timestamp; for example, an offset of 2000 and a timestamp of
            // 1000000 give 1002000.
            if (recorderPrefs.prefs.getLong(correctKey, 0L) == 1L) {
                correct = RecorderPrefs.getInstance().getRawLastCalibrationTime("correcttime") + timestamp;
            } else {
                correct = 0L;
            }
        } catch (Exception e) {
            if (isDebug()) {
                Log.i("Usa_Recorder", e.toString());
            }
            correct = 0L;
        }
        String te = "";
        try {
            RecorderPrefs recorderPrefs = RecorderPrefs.getInstance();
            String teKey = recorderPrefs.wrapKey("te");
            te = recorderPrefs.prefs.getString(teKey, "");
        } catch (Exception e) {
            if (isDebug()) {
                Log.i("Usa_Recorder", e.toString());
            }
        }

        try {
            data.put("timestamp", timestamp);
            // 0 stands for no correction and is sent as -1.
            data.put("correcttime", correct == 0L ? -1L : correct);
            // Raw offset in milliseconds, without any daylight-saving adjustment.
            data.put("timezone", TimeZone.getDefault().getRawOffset());
            data.put("sim_mnc", simOperator);
            data.put("network_mnc", opeatorNumber);
            data.put("te", te);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The null-key check runs after the extra fields are added, and it throws before any
        // message is posted.
        Set<String> superSet = data.keySet();
        for (String key1 : superSet) {
            if (key1 == null) {
                throw new IllegalArgumentException("The key in values is illegal. Keys in map should not be null.");
            }
        }
        if (isDebug()) {
            Log.i("Usa_Recorder", "values: " + data.toString());
        }
        RecordHandler thread = Recorder.getRecordThread();
        // thread.new binds the payload to this RecordHandler instance; what 1 carries a single
        // event.
        Message msg = thread.handler.obtainMessage(1, thread.new RecordPayload(key, subKey, data));
        thread.handler.sendMessage(msg);
    }

    /**
     * TimerUploadScheduler calls this with true. The flag is stored on the RecordHandler before
     * the upload message is sent.
     */
    public static void forceUpload(boolean flushAllToDb) {

        if (options.getForceUploadInterval() != 0) {
            // Read under the plain key that saveForceUploadInterval writes, not a wrapped one.
            long lastInterval = RecorderPrefs.getInstance().prefs.getLong("force_upload_interval", 0L);
            long curInterval = options.getForceUploadInterval();
            // Example: a stored 0 and a configured 3600000 differ, so the old scheduler is
            // cancelled and an alarm-based one is started and saved.
            if (lastInterval != curInterval) {
                uploadScheduler.cancel(AppContext.getContext());
                uploadScheduler = new AdaptiveUploadScheduler(options.getForceUploadInterval());
                uploadScheduler.schedule(AppContext.getContext(), options.getForceUploadInterval());
                RecorderPrefs.getInstance().saveForceUploadInterval(options.getForceUploadInterval());
            }
        } else if (options.getForceUploadInterval() == 0) {
            // Stopping and storing 0 here means a later non-zero interval is seen as a change and
            // starts a new scheduler.
            uploadScheduler.cancel(AppContext.getContext());
            RecorderPrefs.getInstance().saveForceUploadInterval(options.getForceUploadInterval());
        }

        RecordHandler recordHandler = Recorder.getRecordThread();
        recordHandler.setForceUpload(flushAllToDb);
        // Message what 3 asks the record thread to upload.
        final Message msg = recordHandler.handler.obtainMessage(3);

        if (wwkk.debugEnabled) {
            recordHandler.handler.sendMessage(msg);
        } else {
            // outside debug builds the upload is spread over a random delay
            long forceDelay = 600000;
            if (forceDelay < 0) {
                recordHandler.handler.sendMessage(msg);
            } else {
                // The delay is drawn uniformly from 0 up to, but not including, 600000 ms.
                recordHandler.handler.sendMessageDelayed(msg, new Random().nextInt((int) forceDelay));
            }
        }
    }

    /**
     * Surrounds each item with # separators; for example, [a, b] is stored as #a#b#. An empty list
     * stores an empty string, the same value recordEvent falls back to.
     */
    public static void saveTeList(List<String> teList) {
        StringBuilder sb = new StringBuilder();
        if (teList.size() != 0) {
            for (String item : teList) {
                sb.append("#").append(item);
            }
            sb.append("#");
        }

        RecorderPrefs recorderPrefs = RecorderPrefs.getInstance();
        String teKey = recorderPrefs.wrapKey("te");
        recorderPrefs.prefs.edit().putString(teKey, sb.toString()).commit();
    }

    /**
     * Type 1 checks event keys (letters, digits, underscore), type 2 checks sub keys (also slash
     * and dot), and type 3 checks channels.
     */
    public static void checkName(String name, int type) {
        String regex_channel = "[a-zA-Z0-9.-]+";
        String regex_key = "[a-zA-Z0-9_]*";
        String regex_sub_key = "[a-zA-Z0-9_/.]*";
        String regex = null;
        switch (type) {
            case 1:
                regex = regex_key;
                break;
            case 2:
                regex = regex_sub_key;
                break;
            case 3:
                regex = regex_channel;
                break;
        }
        // The key patterns allow an empty string, but isEmpty rejects it, so every accepted name
        // has at least one character.
        if (!name.matches(regex) || TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException("name \"" + name + "\" invalid");
        }
    }

    /**
     * Double-checked locking on Recorder.class creates a single dispatcher from options. Until
     * init stores options, this throws IllegalStateException.
     */
    public static EventDispatcher getDispatcher() {
        if (dispatcher == null) {
            synchronized (Recorder.class) {
                if (dispatcher == null) {
                    if (options == null) {
                        throw new IllegalStateException("DPRecorder is not initialized.");
                    }
                    dispatcher = new EventDispatcher(options);
                }
            }
        }
        return dispatcher;
    }

    /**
     * Same lazy, locked construction as getDispatcher; recordEvent and forceUpload both post to
     * this handler.
     */
    public static RecordHandler getRecordThread() {
        if (recordThread == null) {
            synchronized (Recorder.class) {
                if (recordThread == null) {
                    if (options == null) {
                        throw new IllegalStateException("DPRecorder is not initialized.");
                    }
                    recordThread = new RecordHandler(options);
                }
            }
        }
        return recordThread;
    }

    public static boolean isInitialized() {
        return options != null;
    }
}
