/*
 * Turns recommended push payloads into posted Android notifications and handles taps on them.
 * handleOpaMessage is the entry point. For SHOW it checks that notifications are enabled, that a
 * notification part exists, that a launch intent exists and that the show rules pass. It then
 * takes localized fields through findLocaleSchema, resolves a sound and a channel, posts the
 * notification and reports SUCCESS or BLOCK through the PushManager cached in wwkk. For CLICK it
 * gets the action through extractAction and passes it to processAction, which reports the click,
 * may track an event and runs the action; the wwkk singletons are created lazily on first use.
 */
package com.dorvitec.business.func.opa

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.text.TextUtils
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.net.toUri

import com.fenreto.proto.RecommendPushProto
import com.fenreto.proto.RecommendPushProto.AndroidCustomData
import com.fenreto.proto.RecommendPushProto.RecommendAndroidPushSchemaV1
import com.fenreto.e.ActStatus
import com.fenreto.e.EdStatus
import com.fenreto.s.PushMeta
import com.dorvitec.business.wwkk

import app.ads.reward.ArmadaManager2
import app.config2.PushNotificationHandler
import app.activate.provider.PushManager
import app.tracer.AppTracerImpl
import app.core.JsonUtils
import app.tracer2.Tracer
import app.ad.event.TracerImpl

import java.util.Locale
import java.util.Random

/**
 * Stateless apart from the cached NotificationManagerCompat and the pool of notification ids, so
 * every method can be called directly on the object from any caller.
 */
object WKBaseOpaHandler {

    /**
     * Selects the branch in handleOpaMessage: SHOW builds and posts a notification, and CLICK runs
     * the payload's action.
     */
    enum class HandleType {
        SHOW, CLICK,
    }

    /**
     * Filled from the application context on the first SHOW and reused by later calls. It is only
     * used to check whether notifications are enabled; posting goes through the system
     * NotificationManager instead.
     */
    @JvmField
    var notificationManager: NotificationManagerCompat? = null

    /**
     * Ids currently handed out for posted notifications, shared by all calls and only touched
     * inside synchronized(this) in handleOpaMessage. It is cleared once it holds 1000 entries.
     */
    @JvmField
    val notificationIds = ArrayList<Int>()

    /**
     * Picks the locale-specific variant of a push. The first pass matches the full tag, and the
     * second falls back to the bare language. For example, with the device on en_US, "en-us" is
     * tried first, so an entry with language "EN-US" wins; failing that, an entry "en" is chosen.
     * Returns null when neither matches or the list is empty, and callers then use the top-level
     * fields.
     */
    fun findLocaleSchema(push: RecommendPushProto.RecommendAndroidPushSchemaV1): RecommendPushProto.RecommendAndroidPushSchemaV1.LegacySchema? {
        val defaultLocale = java.util.Locale.getDefault()
        // Both parts are lower-cased; if the locale has no country the tag becomes "en-", which
        // matches only an identical entry, but the second pass can still match "en".
        val language = defaultLocale.language.lowercase(Locale.getDefault())
        val country = defaultLocale.country.lowercase(Locale.getDefault())

        val localeDiffList = push.localeDiffList
        val languageTag = language + "-" + country
        // The list is scanned in order, so when several entries match, the first one is returned.
        for (localeSchema in localeDiffList) {
            if (languageTag.equals(localeSchema.language, true)) {
                return localeSchema
            }
        }
        for (localeSchema in localeDiffList) {
            if (language.equals(localeSchema.language, true)) {
                return localeSchema
            }
        }
        return null
    }

    /**
     * Returns the tap action for a push. Localized custom data takes priority over the top-level
     * data. Any payload that is not a RecommendAndroidPushSchemaV1, or data without an action set,
     * gives null.
     */
    fun extractAction(payload: Any?): AndroidCustomData.Action? {
        if (payload is RecommendAndroidPushSchemaV1) {
            val push = payload as RecommendAndroidPushSchemaV1

            val localeSchema = findLocaleSchema(push)

            val customData = localeSchema?.data ?: push.data

            if (customData.hasAction()) {
                return customData.action
            }
        }
        return null
    }

    fun resolveSoundName(
        context: Context,
        notification: RecommendPushProto.AndroidNotification,
    ): String? {
        val sound = notification.sound

        if (sound.startsWith("R.raw.")) {
            return sound.substring("R.raw.".length)
        }

        var prefix = StringBuilder("android.resource://").append(context.packageName).append("/R.raw.").toString()

        if (sound.startsWith(prefix)) {
            return sound.substring(prefix.length)
        }

        prefix = StringBuilder("android.resource://").append(context.packageName).append('/').toString()
        if (sound.startsWith(prefix)) {
            return try {
                sound.substring(prefix.length).toInt().toString()
            } catch (ignore: Exception) {
                null
            }
        }

        return null
    }

    /**
     * Runs a tapped action and returns true only when a non-empty URL was run for an action other
     * than OpaAction.OTHER. A null actionType returns false without reporting anything. Any
     * non-null type reports a CLICK status first, even if the URL turns out to be empty.
     */
    fun processAction(actionType: AndroidCustomData.Action.ActionType?, actionUrl: String?, meta: PushMeta): Boolean {
        var result = false
        if (null != actionType) {
            val action = OpaAction.fromActionType(actionType)
            // The shared PushManager is created lazily with a double check under the companion's
            // lock. It is then cached in wwkk, so later calls reuse the same instance.
            if (wwkk.pushManager == null) {
                var manager = PushManager.instance
                if (manager == null) {
                    synchronized(PushManager.Companion) {
                        manager = PushManager.instance
                        if (manager == null) {
                            manager = PushManager()
                            PushManager.instance = manager
                        }
                    }
                }
                wwkk.pushManager = manager
            }
            // The status carries the action's own info, so the report tells which kind of action
            // was tapped.
            wwkk.pushManager!!.reportActStatus(ActStatus.CLICK, action.getActStatusInfo(), meta)

            // Same lazy pattern for ArmadaManager2, locked on its companion object and then cached
            // in wwkk.adManager.
            if (wwkk.adManager == null) {
                if (ArmadaManager2.instance == null) {
                    synchronized(ArmadaManager2) {
                        if (ArmadaManager2.instance == null) {
                            ArmadaManager2.instance = ArmadaManager2()
                        }
                    }
                }
                wwkk.adManager = ArmadaManager2.instance
            }
            val adManager = wwkk.adManager!!
            val batchId = meta.batchId
            // The click event is only tracked on the main thread, while the ad manager reports "can_show" and the
            // Tracer is initialised. Otherwise it is skipped without any error.
            if (adManager.placementId == "can_show" && Tracer.isInitialized() && Looper.myLooper() == Looper.getMainLooper()) {
                TracerImpl.getInstance().trackEvent(batchId)
            }

            // The message is only formatted into a string here and written to the log only when
            // wwkk.debugEnabled is set.
            val message = String.format(Locale.US, "processIntent: action_type: %s , actoin_url %s", action.name, actionUrl)
            if (wwkk.debugEnabled) {
                Log.i("WKBaseOpaHandler", message)
            }

            // An empty or null URL skips both the result flag and the run. OTHER actions still run
            // with a non-empty URL, but the method returns false for them.
            if (!TextUtils.isEmpty(actionUrl)) {
                if (action !== OpaAction.OTHER) {
                    result = true
                }
                action.run(actionUrl!!)
            }
        }
        return result
    }

    /**
     * OPA消息处理
     */
    fun handleOpaMessage(context: Context, meta: PushMeta, payload: Any?, type: HandleType) {

        // Payloads of any other type are silently ignored for both SHOW and CLICK.
        if (payload is RecommendAndroidPushSchemaV1) {
            val logMessage = "handleOpaMessage: $type $payload"
            if (wwkk.debugEnabled) {
                Log.i("WKBaseOpaHandler", logMessage)
            }
            when (type) {
                HandleType.SHOW -> {
                    val push = payload

                    if (null == notificationManager) {
                        notificationManager = NotificationManagerCompat.from(context.applicationContext)
                    }

                    // A null result from the compat manager counts as disabled. This case is
                    // reported with the ED_BLOCK_DISMISS info, which sets it apart from the other
                    // BLOCK reports that pass null.
                    if (notificationManager?.areNotificationsEnabled() != true) {
                        if (wwkk.pushManager == null) {
                            var manager = PushManager.instance
                            if (manager == null) {
                                synchronized(PushManager.Companion) {
                                    manager = PushManager.instance
                                    if (manager == null) {
                                        manager = PushManager()
                                        PushManager.instance = manager
                                    }
                                }
                            }
                            wwkk.pushManager = manager
                        }
                        wwkk.pushManager!!.reportEdStatus(EdStatus.BLOCK, EdStatus.Info.ED_BLOCK_DISMISS, meta)
                        return
                    }

                    // A push with no notification part cannot be shown, so it is reported as
                    // blocked and nothing is built.
                    if (!push.hasNotification()) {
                        if (wwkk.pushManager == null) {
                            var manager = PushManager.instance
                            if (manager == null) {
                                synchronized(PushManager.Companion) {
                                    manager = PushManager.instance
                                    if (manager == null) {
                                        manager = PushManager()
                                        PushManager.instance = manager
                                    }
                                }
                            }
                            wwkk.pushManager = manager
                        }
                        wwkk.pushManager!!.reportEdStatus(EdStatus.BLOCK, null, meta)
                        return
                    }

                    // Notification text, custom data and config are each taken from the locale
                    // variant when it exists, and each falls back to the top-level message on its
                    // own.
                    val localeSchema = findLocaleSchema(push)

                    /* 本地化字段 */
                    val notification = localeSchema?.notification ?: push.notification
                    val customData = localeSchema?.data ?: push.data
                    val config = localeSchema?.config ?: push.config
                    /* 额外数据字段 */
                    val action = customData.action
                    /* 打开app 和 跳转 */
                    val appIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
                    if (appIntent == null) {
                        if (wwkk.pushManager == null) {
                            var manager = PushManager.instance
                            if (manager == null) {
                                synchronized(PushManager.Companion) {
                                    manager = PushManager.instance
                                    if (manager == null) {
                                        manager = PushManager()
                                        PushManager.instance = manager
                                    }
                                }
                            }
                            wwkk.pushManager = manager
                        }
                        wwkk.pushManager!!.reportEdStatus(EdStatus.BLOCK, null, meta)
                        return
                    } else {
                        appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        appIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        // Tracking meta travels as Gson JSON. The action type is stored as its
                        // proto enum number, and the URL is only added when a type is set.
                        appIntent.putExtra("opa_push_analyze_info", JsonUtils.gson.toJson(meta))
                        if (action.hasActionType()) {
                            val actionType = action.actionType
                            appIntent.putExtra("opa_action_type", actionType.number)
                            appIntent.putExtra("opa_action_url", action.actionUrl)
                        }
                        if (customData.hasExtension()) {
                            appIntent.putExtra("opa_data_extension", customData.extension)
                        }
                    }

                    val showConfig = customData.show
                    val notShowAlive = showConfig.notShowAlive

                    // AppTracerImpl is created lazily like PushManager, and its isEnabled() result
                    // gates pushes whose show config sets notShowAlive.
                    if (wwkk.appTracer == null) {
                        var stateManager = AppTracerImpl.instance
                        if (stateManager == null) {
                            synchronized(AppTracerImpl.Companion) {
                                stateManager = AppTracerImpl.instance
                                if (stateManager == null) {
                                    stateManager = AppTracerImpl()
                                    AppTracerImpl.instance = stateManager
                                }
                            }
                        }
                        wwkk.appTracer = stateManager
                    }
                    // Blocked only when both conditions hold: the tracer reports not enabled and
                    // the push asks not to be shown in that state.
                    if (!(wwkk.appTracer!!.isEnabled()) && notShowAlive) {
                        if (wwkk.pushManager == null) {
                            var manager = PushManager.instance
                            if (manager == null) {
                                synchronized(PushManager.Companion) {
                                    manager = PushManager.instance
                                    if (manager == null) {
                                        manager = PushManager()
                                        PushManager.instance = manager
                                    }
                                }
                            }
                            wwkk.pushManager = manager
                        }
                        wwkk.pushManager!!.reportEdStatus(EdStatus.BLOCK, null, meta)
                        return
                    }

                    val title: String
                    val body: String
                    // With onlyShowIcon set, title and body are forced to empty strings, whatever
                    // the notification carries.
                    if (showConfig.onlyShowIcon) {
                        title = ""
                        body = ""
                    } else {
                        title = notification.title
                        body = notification.body
                    }

                    val soundValue: String? = notification.sound
                    val soundUri: Uri?
                    if (soundValue.isNullOrBlank()) {
                        soundUri = null
                    } else {
                        val soundName: String? = resolveSoundName(context, notification)

                        var loaded: Boolean = false
                        var tryValue: Uri? = null
                        try {
                            if (soundName != null) {
                                val resId: Int = context.resources.getIdentifier(soundName, "raw", context.packageName)
                                tryValue = "android.resource://${context.packageName}/$resId".toUri()
                                loaded = true
                            }
                        } catch (ignore: Throwable) {}
                        // If no name could be resolved, or the lookup threw, the original string
                        // is parsed as a URI directly.
                        if (!loaded) {
                            tryValue = soundValue.toUri()
                        }
                        soundUri = tryValue
                    }

                    // A channel id sent in the notification is used as is. Only an empty one makes
                    // the code pick or create a channel here.
                    val channelId: String
                    if (TextUtils.isEmpty(notification.channelId)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                            if (null != soundUri) {
                                val prefix = StringBuilder("android.resource://").append(context.packageName).append('/').toString()
                                // On Android O and later the sound belongs to the channel rather
                                // than to the builder. A bundled sound therefore gets its own
                                // channel, named after the resolved sound name, or after the full
                                // URI if none resolves.
                                if (soundUri.toString().startsWith(prefix)) {
                                    val soundChannelName = resolveSoundName(context, notification)
                                    channelId = soundChannelName ?: soundUri.toString()
                                    // 声明NotificationChannel
                                    val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
                                    if (nm != null) {
                                        val notificationChannel = NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT)
                                        notificationChannel.setSound(soundUri, Notification.AUDIO_ATTRIBUTES_DEFAULT)
                                        // Creating a channel whose id already exists does not
                                        // change its sound. So the first sound registered under a
                                        // given id stays with that channel.
                                        nm.createNotificationChannel(notificationChannel)
                                    }
                                } else {
                                    // A sound URI outside this package does not get a dedicated
                                    // channel; such notifications go to the shared "Default"
                                    // channel.
                                    val arena = wwkk.getApplication()
                                    val notificationManager = arena.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                                    channelId = "Default"
                                    // The "Default" channel is re-created when it is missing, when
                                    // its name differs from "Default", or when it has any
                                    // description. Re-creating it with the same id resets the
                                    // name.
                                    val notificationChannel = notificationManager.getNotificationChannel(channelId)
                                    //判断渠道是否需要重建（1.id或者name改变,2.系统删除）
                                    if (notificationChannel == null ||
                                        channelId != notificationChannel.name.toString() ||
                                        notificationChannel.description != null
                                    ) {
                                        val notificationChannel1 =
                                            NotificationChannel(channelId, "Default", NotificationManager.IMPORTANCE_DEFAULT)
                                        notificationManager.createNotificationChannel(notificationChannel1)
                                    }
                                }
                            } else {
                                // Same "Default" channel handling as above, for pushes with no
                                // sound.
                                val arena = wwkk.getApplication()
                                val notificationManager = arena.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                                channelId = "Default"
                                val notificationChannel = notificationManager.getNotificationChannel(channelId)
                                //判断渠道是否需要重建（1.id或者name改变,2.系统删除）
                                if (notificationChannel == null ||
                                    channelId != notificationChannel.name.toString() ||
                                    notificationChannel.description != null
                                ) {
                                    val notificationChannel1 =
                                        NotificationChannel(channelId, "Default", NotificationManager.IMPORTANCE_DEFAULT)
                                    notificationManager.createNotificationChannel(notificationChannel1)
                                }
                            }

                        } else {
                            // Before Android O the framework ignores channel ids, so "Default"
                            // only satisfies the builder's constructor.
                            channelId = "Default"
                        }

                    } else {
                        channelId = notification.channelId
                    }

                    val builder: NotificationCompat.Builder = NotificationCompat.Builder(context, channelId)
                        .setContentTitle(title)
                        .setContentText(body)
                        .setSound(soundUri)
                    if (config.hasPriority()) {
                        // The proto priority's enum number is passed straight through as the
                        // builder priority, which only has an effect before Android O.
                        builder.priority = config.priority.number
                    }

                    if (customData.content.hasLargeImage()) {
                        // A failed download (null bitmap) keeps the default style instead of
                        // failing the notification.
                        val bitmap = PushNotificationHandler.downloadBitmap(customData.content.largeImage)
                        if (null != bitmap) {
                            builder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(bitmap))
                        }
                    }

                    // 获取应用的图标id, metaData, defaultNotificationIconId, color
                    var defaultNotificationIconId = -1
                    var appIcon = -1
                    var defaultNotificationColorId = -1
                    try {
                        val packageManager = context.packageManager
                        val app: ApplicationInfo? = packageManager.getApplicationInfo(
                            wwkk.getApplication().packageName,
                            PackageManager.GET_META_DATA
                        )
                        app?.let {
                            appIcon = app.icon
                            defaultNotificationIconId = app.icon
                            if (null != app.metaData) {
                                // Bundle.getInt returns 0 for a missing key. A missing icon entry
                                // is therefore replaced by the app icon, while a missing color
                                // entry stays 0.
                                defaultNotificationIconId =
                                    (app.metaData.getInt("com.google.firebase.messaging.default_notification_icon"))
                                defaultNotificationColorId =
                                    (app.metaData.getInt("com.google.firebase.messaging.default_notification_color"))
                                if (defaultNotificationIconId == 0) {
                                    defaultNotificationIconId = app.icon
                                }
                            }
                        }
                    } catch (e: PackageManager.NameNotFoundException) {
                        e.printStackTrace()
                    }

                    builder.setSmallIcon(defaultNotificationIconId)
                    // 默认大图标
                    var largeBitmap: Bitmap? = null
                    // 远程大图标
                    if (notification.hasIcon()) {
                        largeBitmap = PushNotificationHandler.downloadBitmap(notification.icon)
                    }
                    // A downloaded icon wins; otherwise the app icon resource is decoded as the
                    // large icon.
                    builder.setLargeIcon(largeBitmap ?: BitmapFactory.decodeResource(context.resources, appIcon))

                    try {
                        // Color.parseColor throws on an empty or malformed string. In that case
                        // the manifest color resource is tried, and a 0 or unknown id throws
                        // NotFoundException, which leaves the builder's default color.
                        builder.color = Color.parseColor(notification.color)
                    } catch (e: Exception) {
                        try {
                            builder.color = ContextCompat.getColor(context, defaultNotificationColorId)
                        } catch (e: Resources.NotFoundException) {
                            // ignore
                        }
                    }

                    // Ids are drawn from 10000..10999, which has exactly 1000 values. Clearing the
                    // pool at 1000 entries means the loop below always finds a free value.
                    // Example: on an empty pool the first call gets 10000, and the next call finds
                    // 10000 taken and draws 10000 plus a random offset below 1000 until it hits an
                    // unused one.
                    val notificationId: Int = synchronized(this) {
                        if (notificationIds.size >= 1000) {
                            notificationIds.clear()
                        }
                        val random: Random = Random()
                        var id: Int = 10000
                        while (notificationIds.contains(id)) {
                            id = 10000 + random.nextInt(1000)
                        }
                        notificationIds.add(id)
                        id
                    }

                    appIntent.putExtra("opa_notification_id", notificationId)
                    // The notification id doubles as the PendingIntent request code, so each
                    // posted notification keeps its own tap and delete intents.
                    // FLAG_UPDATE_CURRENT refreshes the extras if a code is reused after the pool
                    // is cleared.
                    builder.setContentIntent(PendingIntent.getActivity(context, notificationId, appIntent, PendingIntent.FLAG_UPDATE_CURRENT))
                    // Dismissing the notification broadcasts to WKBaseOpaRecordReceiver with the
                    // same serialized meta, so the dismissal can be linked to this push.
                    val cleanIntent = Intent(context, WKBaseOpaRecordReceiver::class.java)
                    WKBaseOpaRecordReceiver.getCleanAction()
                    cleanIntent.setAction("ACTION_WWKK_OPA_NOTIFICATION_CLEAN")
                    cleanIntent.putExtra("opa_push_analyze_info", JsonUtils.gson.toJson(meta))
                    builder.setDeleteIntent(PendingIntent.getBroadcast(context, notificationId, cleanIntent, PendingIntent.FLAG_UPDATE_CURRENT))

                    val manager = context.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    try {
                        // SUCCESS is reported only after notify returns without throwing. Any
                        // exception from notify is reported as BLOCK and its stack trace printed.
                        manager.notify(notificationId, builder.build())
                        if (wwkk.pushManager == null) {
                            var pushManager = PushManager.instance
                            if (pushManager == null) {
                                synchronized(PushManager.Companion) {
                                    pushManager = PushManager.instance
                                    if (pushManager == null) {
                                        pushManager = PushManager()
                                        PushManager.instance = pushManager
                                    }
                                }
                            }
                            wwkk.pushManager = pushManager
                        }
                        wwkk.pushManager!!.reportEdStatus(EdStatus.SUCCESS, null, meta)
                    } catch (e: Exception) {
                        if (wwkk.pushManager == null) {
                            var pushManager = PushManager.instance
                            if (pushManager == null) {
                                synchronized(PushManager.Companion) {
                                    pushManager = PushManager.instance
                                    if (pushManager == null) {
                                        pushManager = PushManager()
                                        PushManager.instance = pushManager
                                    }
                                }
                            }
                            wwkk.pushManager = pushManager
                        }
                        wwkk.pushManager!!.reportEdStatus(EdStatus.BLOCK, null, meta)
                        e.printStackTrace()
                    }
                }

                HandleType.CLICK -> {
                    // Taps reuse the same locale rules as showing, so the action run matches the
                    // localized notification that was displayed. The boolean result of
                    // processAction is not used here.
                    val action = extractAction(payload)
                    if (action != null && action.hasActionType()) {
                        processAction(action.actionType, action.actionUrl, meta)
                    }
                }
            }
        }
    }

}
