/*
 * Handles taps on push notifications for launcher-type activities that extend this class. On
 * create or on a new intent, it reads URL, store, view and deep-link extras and opens each one.
 * When the asset-loaded config turns on its switch, it also cancels the posted notification and
 * passes the action data to WKBaseOpaHandler, then parses a PushEvent array from the "msgs" extra
 * and hands it to PushDispatcher. Shared state lives in the static fields of wwkk, each filled
 * lazily from a singleton just before use, and in the companion's cached list of activity names.
 */
package app.config

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.iid.FirebaseInstanceId
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonIOException
import com.google.gson.JsonNull
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.MalformedJsonException
import com.fenreto.s.PushMeta
import com.fenreto.opa.response.PushEvent
import com.fenreto.proto.RecommendPushProto
import com.safedk.android.utils.Logger
import com.dorvitec.business.wwkk
import com.dorvitec.business.func.opa.WKBaseOpaHandler
import app.analytics.AttributionTrackerImpl
import app.analytics.session.AnalyticsTracker
import app.analytics.session.EventKeys
import app.activate.provider.PushManager
import app.browser.CustomTabLauncher
import app.core.JsonUtils
import app.core.SettingStore
import app.data.AssetUtils
import app.navigation.UriRouter
import app.opa.OpaConfig
import app.push.PushDispatcher
import java.io.IOException
import java.io.StringReader

/**
 * Open so that entry activities can extend it; only subclasses whose class name is in the launcher
 * or info set run the push handling.
 */
open class PushActivity : AppCompatActivity() {
    /**
     * The four extra handlers below are independent, so a single intent that carries several keys
     * opens several targets in this order: URL, store, view, deep link. The two config-gated
     * blocks then run even when the intent or its extras are null.
     */
    fun handleIntent(intent: Intent?, isCreate: Boolean) {
        if (intent != null) {
            if (wwkk.debugEnabled) {
                Log.i("WKBASE", "handle intent ")
            }
            val bundle = intent.extras
            if (bundle != null) {
                // getString returns null for a missing key, and TextUtils.isEmpty treats null and
                // "" alike, so the later !! is reached only for non-empty values; each key is read
                // in its own try so one failure does not skip the others.
                var push: String? = ""
                try {
                    push = bundle.getString("url")
                    bundle.remove("url")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                var play: String? = ""
                try {
                    play = bundle.getString("play")
                    bundle.remove("play")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                var view: String? = ""
                try {
                    view = bundle.getString("view")
                    bundle.remove("view")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                var deep_link: String? = ""
                try {
                    deep_link = bundle.getString("deep_link")
                    bundle.remove("deep_link")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (!TextUtils.isEmpty(push)) {
                    val wkbUrl = "open url" + push!!
                    if (wwkk.debugEnabled) {
                        Log.i("c", wkbUrl)
                    }
                    try {
                        // Lazily fills the shared launcher; the fpShowUrl event is logged only if
                        // open returns without throwing.
                        if (wwkk.urlLauncher == null) {
                            wwkk.urlLauncher = CustomTabLauncher.getInstance()
                        }
                        wwkk.urlLauncher!!.open(push)
                        if (wwkk.reporter == null) {
                            wwkk.reporter = AnalyticsTracker.getInstance()
                        }
                        wwkk.reporter!!.logSimpleEvent(EventKeys.fpShowUrl)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                if (!TextUtils.isEmpty(play)) {
                    val playUrl = play!!
                    try {
                        if (wwkk.reporter == null) {
                            wwkk.reporter = AnalyticsTracker.getInstance()
                        }
                        wwkk.reporter!!.logSimpleEvent(EventKeys.fpOpenPlay)
                        val packageManager = packageManager
                        val intent1 = Intent(Intent.ACTION_VIEW)
                        intent1.flags =
                            Intent.FLAG_ACTIVITY_NEW_TASK
                        intent1.data = Uri.parse(playUrl)
                        // Only when some activity can handle the URI does the code look for the
                        // store app; otherwise it falls to the else branch.
                        if (intent1.resolveActivity(packageManager) != null) {
                            var hasinstall = false
                            // 是否可以跳转到应用市场。
                            val resolveInfoList =
                                packageManager.queryIntentActivities(intent1, PackageManager.MATCH_DEFAULT_ONLY)
                            this.packageManager.queryIntentActivities(intent1, PackageManager.MATCH_DEFAULT_ONLY)
                            // If the Play Store package (com.android.vending) is among the
                            // handlers, the intent is pinned to it so the store opens directly
                            // instead of a chooser or another handler.
                            for (resolveInfo in resolveInfoList) {
                                if (resolveInfo.activityInfo.packageName == "com.android.vending") {
                                    hasinstall = true
                                    break
                                }
                            }
                            if (hasinstall) {
                                intent1.setPackage("com.android.vending")
                            }
                            safeStartActivity(this,
                                intent1
                            )
                        } else {
                            intent1.data = Uri.parse(playUrl)
                            if (intent1.resolveActivity(packageManager) != null) {
                                safeStartActivity(this,
                                    intent1
                                )
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
                if (!TextUtils.isEmpty(view)) {
                    // view holds one or two URIs joined by ",,,". For example, "a,,,b" becomes
                    // ["a","b"], and "a,,," becomes ["a"] because trailing empty pieces are
                    // dropped; only the first URI is tried at first.
                    val links = view!!.split(",,,".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                    val viewIntent =
                        Intent(Intent.ACTION_VIEW, Uri.parse(links[0]))
                    viewIntent.addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK
                    )
                    try {
                        safeStartActivity(this,
                            viewIntent
                        )
                    } catch (g: Exception) {
                        // If the first start throws, the second URI is tried when present; with a
                        // single URI the same intent is retried once.
                        if (links.size > 1) {
                            viewIntent.data = Uri.parse(links[1])
                        }
                        try {
                            safeStartActivity(this,
                                viewIntent
                            )
                        } catch (exception: Exception) {
                            exception.printStackTrace()
                            g.printStackTrace()
                        }
                    }
                }
                // The deep link goes to a fresh UriRouter bound to this activity, not to an
                // external activity.
                if (!TextUtils.isEmpty(deep_link)) {
                    val deepLink = deep_link!!
                    val router = UriRouter()
                    router.handleUri(this, Uri.parse(deepLink))
                }
                // After all extras are handled, the reporter is cleared; any Throwable here is
                // silently ignored.
                try {
                    if (wwkk.reporter == null) {
                        wwkk.reporter = AnalyticsTracker.getInstance()
                    }
                    wwkk.reporter!!.clearAll()
                } catch (e: Throwable) {
                }
            }
        }
        // Loads AppConfig from the "wkbcj" asset when there is none yet or its packageName is
        // null; a parse failure is only printed, leaving the field as it was.
        if (wwkk.wkbConfig == null || wwkk.wkbConfig!!.packageName == null) {
            val json = AssetUtils.readAsset("wkbcj")
            try {
                wwkk.wkbConfig = JsonUtils.fromJson(json, AppConfig::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val switches = wwkk.wkbConfig!!.switches
        if (switches != null && switches.opaOn) {
            if (intent != null) {
                val b = intent.extras
                if (b != null) {
                    var pushMeta: PushMeta? = null
                    var type = -1
                    var url: String? = null
                    try {
                        // -1 marks a missing id; otherwise the notification that launched this tap
                        // is removed from the shade.
                        val id = b.getInt("opa_notification_id", -1)
                        val notificationManager =
                            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                        if (id != -1) {
                            notificationManager.cancel(id)
                        }
                        // forNumber on a protobuf enum returns null for an unknown number, so a
                        // missing type (-1) reaches processAction as a null action type.
                        type = b.getInt("opa_action_type", -1)
                        url = b.getString("opa_action_url")
                        try {
                            // A failed parse leaves pushMeta null, and processAction runs only
                            // when the analytics info parsed.
                            pushMeta = JsonUtils.fromJson(
                                b.getString("opa_push_analyze_info"),
                                PushMeta::class.java
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                            pushMeta = null
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    val actionType =
                        RecommendPushProto.AndroidCustomData.Action.ActionType.forNumber(type)
                    if (pushMeta != null) {
                        WKBaseOpaHandler.processAction(actionType, url, pushMeta)
                    }
                }
            }
        }
        // Same lazy config load, ahead of the second gated block.
        if (wwkk.wkbConfig == null || wwkk.wkbConfig!!.packageName == null) {
            val json = AssetUtils.readAsset("wkbcj")
            try {
                wwkk.wkbConfig = JsonUtils.fromJson(json, AppConfig::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val pushSwitches = wwkk.wkbConfig!!.switches
        if (pushSwitches != null && pushSwitches.opaOn) {
            // This path needs both the config switch and an enabled PushManager.
            if (wwkk.pushManager == null) {
                wwkk.pushManager = PushManager.getInstance()
            }
            if (wwkk.pushManager!!.enabled) {
                var tp: String? = null
                try {
                    // intent!! sits inside the try, so a null intent gives a null tp and the block
                    // is skipped.
                    tp = intent!!.getStringExtra("tppf")
                } catch (e: Throwable) {
                }
                // Only the "c" tag goes on to read and parse "msgs"; OpaConfig must also report
                // active.
                if ("c" == tp) {
                    var msgs: String? = null
                    try {
                        msgs = intent!!.getStringExtra("msgs")
                    } catch (e: Throwable) {
                    }
                    if (msgs != null && OpaConfig.isActive()) {
                        try {
                            // Every "$#$#" sequence is stripped from the payload before parsing.
                            val json = msgs.replace("$#$#", "")
                            val reader = StringReader(json)
                            // Mirrors Gson's strict single-document parse: after one value the
                            // reader must be at END_DOCUMENT, so input like "[1] x" is rejected,
                            // and low-level errors are wrapped as Gson exceptions that the outer
                            // catch swallows.
                            val element: JsonElement = try {
                                val jsonReader = JsonReader(reader)
                                val parsed = JsonParser.parseReader(jsonReader)
                                if (parsed !is JsonNull && jsonReader.peek() != JsonToken.END_DOCUMENT) {
                                    throw JsonSyntaxException("Did not consume the entire document.")
                                }
                                parsed
                            } catch (e: MalformedJsonException) {
                                throw JsonSyntaxException(e)
                            } catch (e: IOException) {
                                throw JsonIOException(e)
                            } catch (e: NumberFormatException) {
                                throw JsonSyntaxException(e)
                            }
                            // asJsonArray throws if the top level is not an array; each element is
                            // mapped to a PushEvent with a default Gson.
                            val array = element.asJsonArray
                            val pushEvents = ArrayList<PushEvent>()
                            val gson = Gson()
                            for (item in array) {
                                pushEvents.add(gson.fromJson(item, PushEvent::class.java))
                            }
                            // Only the first event is dispatched; an empty array throws here and
                            // the error is swallowed.
                            PushDispatcher.handleClick(pushEvents[0])
                        } catch (e: Exception) {
                        }
                    }
                }
            }
        }
        return
    }

    /**
     * Builds the set once per process, then answers from the companion cache, so later manifest or
     * component changes are not seen. The set holds activities in this package that match MAIN
     * with LAUNCHER, plus those that match MAIN with INFO. It returns whether this activity's
     * class name is in the set.
     */
    fun isLauncherComponent(): Boolean {
        if (launcherActivities == null) {
            launcherActivities = ArrayList()
            val i = Intent(Intent.ACTION_MAIN)
            i.addCategory(Intent.CATEGORY_LAUNCHER)
            i.setPackage(packageName)
            val list = packageManager.queryIntentActivities(i, 0)
            for (info in list) {
                launcherActivities!!.add(info.activityInfo.name)
            }
            //添加info-intent-filter匹配
            i.removeCategory(Intent.CATEGORY_LAUNCHER)
            i.addCategory(Intent.CATEGORY_INFO)
            val infoActivities = packageManager.queryIntentActivities(i, 0)
            for (info in infoActivities) {
                launcherActivities!!.add(info.activityInfo.name)
            }
        }
        return if (launcherActivities != null) {
            launcherActivities!!.contains(componentName.className)
        } else false
    }

    /**
     * Push extras are handled before super.onCreate, so their targets start before this activity's
     * own setup runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (isLauncherComponent()) {
            val intent = intent
            handleIntent(intent, true)
        }
        super.onCreate(savedInstanceState)
        val settings =
            SettingStore.getInstance(wwkk.application)
        // The token is cached under "firebase_token". Firebase is asked only when the store is
        // empty, and its token may be null when none has been issued yet, in which case nothing is
        // saved.
        var refresh: String? =
            settings.getStringOrDefault("firebase_token", "")
        if (TextUtils.isEmpty(refresh)) {
            refresh = FirebaseInstanceId.getInstance().token
            if (refresh != null) {
                SettingStore.getInstance(wwkk.application)
                    .putString2("firebase_token", refresh)
            }
        }
        if (!TextUtils.isEmpty(refresh)) {
            // The token is logged only in debug mode.
            val buffer = "FirebaseToken->$refresh"
            if (wwkk.debugEnabled) {
                Log.w("WKBASE", buffer)
            }
        }
        // The attribution tracker is fetched lazily, started, and then stopped straight away
        // within onCreate.
        if (wwkk.attributionTracker == null) {
            wwkk.attributionTracker = AttributionTrackerImpl.getInstance()
        }
        wwkk.attributionTracker!!.start()
        if (wwkk.attributionTracker == null) {
            wwkk.attributionTracker = AttributionTrackerImpl.getInstance()
        }
        wwkk.attributionTracker!!.stop()
    }

    /**
     * Handles an intent delivered to an already running instance, passing isCreate as false.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (isLauncherComponent()) {
            handleIntent(intent, false)
        }
    }

    companion object {
        /**
         * Caches the launcher and info activity names for the whole process; it stays null until
         * the first isLauncherComponent call.
         */
        @JvmField
        var launcherActivities: ArrayList<String>? = null

        /**
         * Writes a fixed Logger.d line, ignores a null intent, and otherwise calls startActivity.
         * Exceptions such as a missing handler reach the caller, which is why the view path wraps
         * it in try. The parameter named Intent shadows the class name inside the body.
         */
        @JvmStatic
        fun safeStartActivity(
            context: Context,
            Intent: Intent?
        ) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (Intent == null) return
            context.startActivity(Intent)
        }
    }
}
