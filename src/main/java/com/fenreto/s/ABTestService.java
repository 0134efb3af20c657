/*
 * Android service that drives an A/B test processor from intents and exposes it to bound clients.
 * onCreate sets up the shared preferences, the processor and the listener list, which onGetIntent
 * and the binder then use. An initialize intent stores the identity in settings and in static
 * fields, initializes the processor and schedules a repeating alarm that sends the periodic-update
 * intent back to this service. Every other action first calls ensureProcessor, which can
 * re-initialize the processor from those statics. ProcessorCallback forwards processor changes to
 * every registered client callback.
 */
package com.fenreto.s;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.fenreto.p.TrustMeta;

import d.g.compat.dispatch.BroadcastBaseService;
import abtest.AbLog;
import abtest.AbTestProcessor;
import abtest.AbTestRecorder;
import abtest.AbTestSettings;
import abtest.ClientCallback;
import abtest.PostponeUpdateTask;
import abtest.RemoteService2;
import abtest.RequestContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class ABTestService extends BroadcastBaseService {
    /**
     * Static, so the identity outlives a single service instance in the process and
     * ensureProcessor can reuse it; these stay empty until an initialize intent sets them.
     */
    public static String identifier = "";
    public static String rawIdentifier = "";
    public static String appName = "";
    public @Nullable static TrustMeta trustMeta;

    public AbTestProcessor processor;
    public CopyOnWriteArrayList<ClientCallback> listeners;

    @Override
    public void onGetIntent(Intent intent) {
        AbLog.debug("ABTestService", "onGetIntent");
        if (intent == null)
            return;

        String action = intent.getAction();
        AbLog.debug("ABTestService", "handleIntent: action=[%s]", action);
        // A repeated initialize is ignored once the processor is initialized, so the alarm below
        // is scheduled at most once per processor.
        if (TextUtils.equals(action, "abtest.action.initialize")) {
            // 云配置系统初始化，最开始时调用
            if (processor.initialized) {
                AbLog.debug("ABTestService", "mABTestProcessor is initialized, return!!!");
                return;
            }
            String paramAppName = intent.getStringExtra("extra_app_name");
            String paramIdentifier = intent.getStringExtra("extra_identifier");
            String paramRawIdentifier = intent.getStringExtra("extra_raw_identifier");
            TrustMeta paramTrustMeta = intent.getParcelableExtra("extra_trust_meta");
            ArrayList<String> paramDiversions = intent.getStringArrayListExtra("extra_auto_trigger_divs");

            AbTestSettings settings = AbTestSettings.getInstance();
            settings.setStringSetting("identifier_md5", paramIdentifier);
            settings.setStringSetting("identifier_raw", paramRawIdentifier);

            ABTestService.appName = paramAppName;
            identifier = paramIdentifier;
            rawIdentifier = paramRawIdentifier;
            trustMeta = paramTrustMeta;
            // The static copies above let ensureProcessor repeat this call later, though with null
            // diversions instead of paramDiversions.
            processor.initialize(paramAppName, paramIdentifier, paramRawIdentifier, paramTrustMeta, paramDiversions);

            // 云配置系统初始化完成之后启动定时任务，定期从服务器尝试获取最新的实验配置
            Context applicationContext = getApplicationContext();
            AlarmManager alarmManager = (AlarmManager) applicationContext.getSystemService(Context.ALARM_SERVICE);
            if (alarmManager == null) {
                AbLog.warn("CfgUpdateScheduler", "scheduleConfigUpdateBroadcast: alarmManager is null, return!!!");
                return;
            }
            // The alarm targets this same service with the periodic-update action, so each firing
            // comes back through onGetIntent.
            Intent updateIntent = new Intent(applicationContext, ABTestService.class);
            updateIntent.setAction("abtest.action.update_config_periodically");
            updateIntent.setPackage(applicationContext.getPackageName());
            // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent each time, so
            // scheduling again replaces the earlier alarm instead of adding another.
            PendingIntent pendingIntent = PendingIntent.getService(applicationContext, 0, updateIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            // An RTC alarm does not wake the device, so a due alarm is delivered when the device
            // next wakes. Failures here are only logged, because the processor is already
            // initialized by this point.
            try {
                AbLog.info("CfgUpdateScheduler", "scheduleConfigUpdateBroadcast");
                // 15 分钟后首次触发，此后每小时触发一次
                alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + 900000L, 3600000L,
                        pendingIntent);
            } catch (SecurityException e) {
                AbLog.logException(e);
            } catch (NoSuchMethodError e) {
                AbLog.error("CfgUpdateScheduler", e.getMessage());
            } catch (IllegalStateException e) {
                AbLog.error("CfgUpdateScheduler", e.getMessage());
            } catch (Exception e) {
                AbLog.error("CfgUpdateScheduler", e.getMessage());
            }
        } else if (TextUtils.equals(action, "abtest.action.token_update")) {
            if (!ensureProcessor()) {
                AbLog.warn("ABTestService", "ensureProcessor failed, return!!!");
                return;
            }
            String paramToken = intent.getStringExtra("extra_token");
            String paramServerAddress = intent.getStringExtra("extra_server_address");
            // Token and address are written into the processor's shared request parameters before
            // message 0 is queued, so the handler sees the new values; the address is stored with
            // the https scheme prefixed.
            RequestContext requestContext = processor.requestContext.params;
            requestContext.appToken = paramToken;
            requestContext.serverAddress = String.format("https://%s", paramServerAddress);
            Message message = processor.handler.obtainMessage(0);
            processor.handler.sendMessage(message);
        } else if (TextUtils.equals(action, "abtest.action.trigger_diversion")) {
            if (!ensureProcessor()) {
                AbLog.warn("ABTestService", "ensureProcessor failed, return!!!");
                return;
            }
            ArrayList<String> diversions = intent.getStringArrayListExtra("extra_diversions");
            // Without a diversions extra the intent is ignored; extra_need_sync defaults to false.
            if (diversions != null) {
                boolean needSync = intent.getBooleanExtra("extra_need_sync", false);
                processor.triggerDiversions(diversions, needSync, false);
            }
        } else if (TextUtils.equals(action, "abtest.action.update_config_periodically")) {
            if (!ensureProcessor()) {
                AbLog.warn("ABTestService", "ensureProcessor failed, return!!!");
                return;
            }
            // 随机延迟 0~299 秒后更新配置
            long currentTimeMillis = System.currentTimeMillis();
            // For example, a draw of 120 becomes 120000 ms; PostponeUpdateTask receives both the
            // arrival time and the delay and runs on the processor's handler once the delay has
            // passed.
            int delaySeconds = new Random().nextInt(300);
            long delayMillis = TimeUnit.SECONDS.toMillis(delaySeconds);
            processor.handler.postDelayed(new PostponeUpdateTask(processor, currentTimeMillis, delayMillis), delayMillis);
            AbTestRecorder.recordConfigUpdate("receive_update_alarm", -1L, delayMillis, -1L);
        } else if (TextUtils.equals(action, "abtest.action.update_config_after_postpone")) {
            if (!ensureProcessor()) {
                AbLog.warn("ABTestService", "ensureProcessor failed, return!!!");
                return;
            }
            // Both messages go to the same handler queue with no delay, so what 2 is handled
            // before what 1.
            Message postponeMessage = processor.handler.obtainMessage(2);
            processor.handler.sendMessage(postponeMessage);
            Message updateMessage = processor.handler.obtainMessage(1);
            processor.handler.sendMessage(updateMessage);
        }
    }

    /**
     * Returns true when the processor is already initialized or can be initialized from the static
     * identity; it fails only while identifier or appName is still empty, for example before any
     * initialize intent in this process.
     */
    public final boolean ensureProcessor() {
        if (!processor.initialized) {
            if (TextUtils.isEmpty(identifier) || TextUtils.isEmpty(appName)) {
                AbLog.warn("ABTestService", "ensureProcessor: invalid params, return!!!");
                return false;
            } else {
                processor.initialize(appName, identifier, rawIdentifier, trustMeta, null);
            }
        }
        return true;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The binder exists as soon as the instance is created, but its methods use listeners and
        // processor, which are assigned in onCreate; Android calls onCreate before onBind.
        return binder2;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AbLog.debug("ABTestService", "onCreate");

        // 初始化配置存储
        Context appContext = getApplicationContext();
        AbTestSettings.getInstance().preferences = appContext.getSharedPreferences("cloud", Context.MODE_PRIVATE);
        processor = new AbTestProcessor(appContext, new ProcessorCallback());
        listeners = new CopyOnWriteArrayList<>();
    }

    public final RemoteService2.RemoteServiceStub binder2 = new RemoteService2.RemoteServiceStub() {
        @Override
        public void registerCallback(ClientCallback callback) throws RemoteException {
            // Null and already registered callbacks are ignored, so a client registered once is
            // notified once per change.
            if (callback != null && !listeners.contains(callback)) {
                listeners.add(callback);
            }
        }

        @Override
        public void unregisterCallback(ClientCallback callback) throws RemoteException {
            if (callback != null && listeners.contains(callback)) {
                listeners.remove(callback);
            }
        }

        @Override
        public void syncExps(List<String> diversions, boolean isSync) {
            if (diversions == null)
                return;
            // The cast requires the list to be an ArrayList. Unlike the intent actions, this path
            // does not go through ensureProcessor.
            processor.triggerDiversions((ArrayList<String>) diversions, isSync, false);
        }
    };

    public class ProcessorCallback implements AbTestProcessor.Callback2 {
        @Override
        public void onConfigChanged() {
            // Iterating a CopyOnWriteArrayList walks a snapshot, so clients may register or
            // unregister during dispatch; a RemoteException from one client is logged and the rest
            // are still notified.
            for (ClientCallback callback : listeners) {
                if (callback == null)
                    continue;
                try {
                    callback.onExpChanged();
                } catch (RemoteException ex) {
                    AbLog.logException(ex);
                }
            }
        }
    }
}
