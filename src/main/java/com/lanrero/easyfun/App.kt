/*
 * Starts the whole program from the Application's onCreate in a fixed order: the static instance,
 * the wwkk and AppContext holders, the base service, the ad view registry, the two bundled
 * configs, the notification channel and the first 20:00 alarm, then injection and the services.
 * Most services sit in nullable wwkk fields that are filled here only when still empty and then
 * given init(), so an object another caller stored first is kept and initialised. The Dagger
 * component is built lazily and shared by the injection here and by Hilt's lookups through
 * generatedComponent.
 */
package com.lanrero.easyfun

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.os.Build
import ads.material.SplashSkipController
import ads.provider.AdManagerImpl
import app.abtest.client.ABTestClientImpl
import app.activate.core.GaidUploader
import app.activate.provider.PushManager
import app.ads.reward.ArmadaManager2
import app.analytics.AttributionTrackerImpl
import app.analytics.session.AnalyticsTracker
import app.config.AppConfig
import app.config.BaseAppService
import app.config.ChannelInfo
import app.context.ContextProvider
import app.core.JsonUtils
import app.core2.AppContext
import app.crash.CrashHandlerInstaller
import app.crash.CrashLogger
import app.data.AssetUtils
import app.data.DataReporter
import app.data.RegionProvider
import app.data2.GameRepositoryImpl
import app.di.AppComponent
import app.monitor.core.ProcessMonitor
import app.referrer.InstallReferrerListener
import app.referrer2.ReferrerClientImpl
import app.region.RegionLocator
import app.trace.TracerInitializer
import app.util.StringFogExcluded
import app.util.UnusedPlaceholder
import com.dorvitec.business.func.switchconfig.RemoteConfigManagerImpl
import com.dorvitec.business.wwkk
import com.lanrero.easyfun.alarm.LanreRoReceiver
import com.lanrero.easyfun.tu.TuManager
import com.lanrero.easyfun.workflow.WorkFlowManager
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.internal.GeneratedComponentManager
import java.util.Calendar

/**
 * The Application the manifest names. onCreate sets the program going: wwkk gets the Application,
 * the bundled configs are parsed, the daily reminder is set up, the repository is injected and
 * each service is started. Hilt's activity and fragment component managers reach [AppComponent]
 * through [generatedComponent].
 */
class App : BaseAppService(), GeneratedComponentManager<Any> {

    /**
     * Both functions return the same application context, and each throws
     * UninitializedPropertyAccessException if called before onCreate has set instance.
     */
    companion object {
        lateinit var instance: App
            private set

        fun appContext(): Context = instance.applicationContext

        fun getContext(): Context = instance.applicationContext
    }

    /** Set by AppComponent.inject. */
    lateinit var repository: GameRepositoryImpl

    /**
     * Built on first use, whichever comes first: Hilt asking generatedComponent or the inject call
     * in onCreate. Both then share this one component.
     */
    private val component: AppComponent by lazy {
        AppComponent(StringFogExcluded(), ApplicationContextModule(this), UnusedPlaceholder())
    }

    override fun generatedComponent(): Any = component

    override fun onCreate() {
        // Set before anything else, so code run from super.onCreate or from the services can
        // already call appContext or getContext.
        instance = this
        // Everything below, BaseAppService included, may reach the Application through wwkk.
        wwkk.init(this)
        // Recorder, SslUtils, OPA and the network info read the context through AppContext.
        AppContext.ContextHolder.instance.provider = ContextProvider { this }
        // The base class's onCreate runs only after both holders above are filled.
        super.onCreate()
        // Taken from the manifest's debuggable flag and set before the next line, which passes it
        // to the registry.
        wwkk.debugEnabled = (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        // The MAX SDK starts here; MainActivity's TuManager.createAdView needs the registry.
        TuManager.registry = TuManager.AdViewRegistry(this, wwkk.debugEnabled)

        // Parsed before startServices, whose ad and attribution setup use config values from wwkk.
        loadConfigs()
        createNotificationChannel()
        scheduleFirstDailyNotify()

        // Fills repository. The next line reads it, and because the field is lateinit, reading it
        // before this would throw UninitializedPropertyAccessException.
        component.inject(this)
        WorkFlowManager.dataRepository = repository

        startServices()
    }

    /** Parses the assets "wkbcj" and "chcj" into wwkk, as every reader of them does when empty. */
    private fun loadConfigs() {
        // Parses only when no config is held or the held one has no packageName, so a config
        // already parsed elsewhere is kept. On a parse failure the trace is printed and the field
        // keeps its old value, null included.
        if (wwkk.wkbConfig == null || wwkk.wkbConfig!!.packageName == null) {
            val json = AssetUtils.readAsset("wkbcj")
            try {
                wwkk.wkbConfig = JsonUtils.fromJson(json, AppConfig::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Same rule for the channel config, except that only a null field triggers the read.
        if (wwkk.channelConfig == null) {
            val json = AssetUtils.readAsset("chcj")
            try {
                wwkk.channelConfig = JsonUtils.fromJson(json, ChannelInfo::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /** The channel LanreRoReceiver posts the daily notification on (Android 8 and later). */
    private fun createNotificationChannel() {
        // Creating the channel on every start does no harm: an existing channel id is not
        // duplicated, and at most its name is updated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                "alarm_channel",
                getString(R.string.app_name),
                NotificationManager.IMPORTANCE_DEFAULT
            )
            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * Sets the first daily reminder for the next 20:00 when none is set. Each delivery then sets
     * the next one (LanreRoReceiver). The PendingIntent has the receiver's request code, action
     * and component, so FLAG_NO_CREATE finds one that either of them has set.
     */
    private fun scheduleFirstDailyNotify() {
        val intent = Intent(this, LanreRoReceiver::class.java).apply {
            action = LanreRoReceiver.ACTION_DAILY_NOTIFY
        }
        // Returning here keeps a reminder that is already pending at its own time, instead of
        // resetting it on every process start.
        val existing = PendingIntent.getBroadcast(this, 1, intent, PendingIntent.FLAG_NO_CREATE)
        if (existing != null) {
            return
        }
        val pendingIntent =
            PendingIntent.getBroadcast(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        val calendar = Calendar.getInstance().apply {
            // Example: at 21:30 the alarm goes to 20:00 the next day, and at 19:59 it goes to
            // 20:00 today. At exactly 20:00:00 the hour is 20, so it too moves to tomorrow. Adding
            // a day on the last day of a month rolls into the next month.
            if (get(Calendar.HOUR_OF_DAY) >= 20) {
                add(Calendar.DAY_OF_MONTH, 1)
            }
            set(Calendar.HOUR_OF_DAY, 20)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // RTC_WAKEUP counts wall-clock milliseconds and wakes the device when the alarm fires.
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, pendingIntent)
    }

    /**
     * Starts the services that have an init() and no other caller, each kept in its wwkk field
     * the way its callers fill it.
     */
    private fun startServices() {
        // Crash capture: each uncaught crash is logged (CrashLogger), then handed on.
        CrashHandlerInstaller.install(this, CrashLogger())

        // Consent: the privacy manager's controller for the ad cache.
        if (wwkk.adSdkManager == null) {
            // Reuses the shared AdManagerImpl instance, or creates one and stores it back, so
            // every later lookup gets this same object.
            wwkk.adSdkManager = AdManagerImpl.instance ?: AdManagerImpl().also { AdManagerImpl.instance = it }
        }
        // init runs on whatever object the field holds, including one stored before onCreate got
        // here.
        wwkk.adSdkManager!!.init()

        // Ads: SdkBootstrap.init, then each material slot of the config is registered.
        if (wwkk.adLoader == null) {
            wwkk.adLoader = ArmadaManager2.getInstance()
        }
        wwkk.adLoader!!.init()

        // Page tracing.
        val tracer = TracerInitializer.instance ?: TracerInitializer().also { TracerInitializer.instance = it }
        // The attach that follows dereferences wwkk.appTracer with !!, so the field must be
        // non-null once this init returns, or onCreate fails with a NullPointerException.
        tracer.init(this)
        // Page and session durations, and the per-resume flush (active statistic, retention).
        wwkk.appTracer!!.attach(this)

        // Data points (Recorder). Recorder.init reads the region before anything else has installed
        // the region lookup, which the other readers install on first use.
        if (RegionLocator.serverLocator == null) {
            // Installed only when absent, so a lookup set earlier is not replaced.
            RegionLocator.serverLocator = RegionProvider()
        }
        if (wwkk.reporter == null) {
            wwkk.reporter = AnalyticsTracker.instance ?: AnalyticsTracker().also { AnalyticsTracker.instance = it }
        }
        wwkk.reporter!!.init()

        // Monitors: main-looper lag, background stats, process life time, daily launch count.
        ProcessMonitor.Holder.instance.start3(this, DataReporter())

        // The advertising id, which the activation request carries and which is uploaded once activated.
        GaidUploader.fetchGaid()

        // The install referrer, read from the Play Store's referrer service, reported and uploaded once activated.
        val referrerClient = ReferrerClientImpl(this)
        // Stored on the listener before the connection starts, so the client is already there when
        // the listener's callbacks run.
        InstallReferrerListener.referrerClient = referrerClient
        referrerClient.startConnection(InstallReferrerListener.instance)

        // Attribution (AppsFlyer with the config's devKey).
        if (wwkk.attributionTracker == null) {
            wwkk.attributionTracker = AttributionTrackerImpl.getInstance()
        }
        wwkk.attributionTracker!!.init()

        // A/B tests.
        if (wwkk.abTestClient == null) {
            wwkk.abTestClient = ABTestClientImpl.instance
        }
        wwkk.abTestClient!!.init()

        // OPA push.
        if (wwkk.pushManager == null) {
            wwkk.pushManager = PushManager.instance ?: PushManager().also { PushManager.instance = it }
        }
        wwkk.pushManager!!.init()

        // Remote switch config.
        val remoteConfig = RemoteConfigManagerImpl.INSTANCE
            ?: RemoteConfigManagerImpl().also { RemoteConfigManagerImpl.INSTANCE = it }
        // The remote config has no wwkk field and is kept only in
        // RemoteConfigManagerImpl.INSTANCE.
        remoteConfig.init()

        // Materials: enter, enter-skip, exit and resume.
        if (wwkk.materialProvider == null) {
            // A fresh SplashSkipController is made when the field is empty, and no shared instance
            // is consulted.
            wwkk.materialProvider = SplashSkipController()
        }
        wwkk.materialProvider!!.init()
    }
}
