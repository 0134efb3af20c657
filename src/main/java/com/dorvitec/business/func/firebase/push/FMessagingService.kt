/*
 * Receives Firebase push messages and token refreshes. onMessageReceived first makes sure
 * wwkk.wkbConfig is loaded from the wkbcj asset. When the opaOn switch is set, it lets
 * opaHandleFcm claim OPA-format messages. Other messages go to the configured PushHandler if it
 * accepts them; otherwise PushNotificationHandler shows a notification. onNewToken records whether
 * the token changed, stores it, passes it to AppsFlyer for uninstall tracking, and rebinds it to
 * OPA when the switch is on. The shared config provider and reporter are created lazily with
 * double-checked locking.
 */
package com.dorvitec.business.func.firebase.push

import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import app.config.AppConfig
import app.data.AssetUtils
import app.analytics.session.AnalyticsTracker
import app.analytics.session.EventKeys
import app.config2.DefaultConfigProvider
import app.config2.PushHandler
import app.config2.PushNotificationHandler
import app.core.JsonUtils
import app.core.SettingStore
import app.opa.OpaConfig
import app.opa.OpaHelper
import app.push2.RemoteService2
import app.push2.RemoteServiceBinder
import com.appsflyer.AppsFlyerLib
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.fenreto.e.BindType
import com.fenreto.e.Channel
import com.dorvitec.business.wwkk

class FMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val dataAsMap: Map<String, String> = remoteMessage.data
        val content = "onMessageReceived: $dataAsMap"
        if (wwkk.debugEnabled) {
            Log.i(TAG, content)
        }
        // The config is reloaded when absent or when packageName is null. A parse failure is only
        // printed, so the !! below throws if the config is still null.
        if (wwkk.wkbConfig == null || wwkk.wkbConfig?.packageName == null) {
            val json =
                AssetUtils.readAsset("wkbcj")
            try {
                wwkk.wkbConfig =
                    JsonUtils.fromJson(
                        json,
                        AppConfig::class.java
                    )
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
        // && short-circuits, so opaHandleFcm runs only when opaOn is set. A true result means the
        // message was claimed, and nothing else handles it.
        val isOpaPushReceived = wwkk.wkbConfig!!.switches!!.opaOn && opaHandleFcm(
            remoteMessage
        )
        if (isOpaPushReceived) {
            if (wwkk.debugEnabled) {
                Log.i("Opa", "handle firebase message.")
            }
            return
        }
        // Any exception from provider lookup, the handler or display is caught here, so no
        // exception from this part leaves onMessageReceived.
        try {
            if (wwkk.defaultConfigProvider == null) {
                var provider = DefaultConfigProvider.instance
                if (provider == null) {
                    synchronized(DefaultConfigProvider) {
                        provider = DefaultConfigProvider.instance
                        if (provider == null) {
                            provider = DefaultConfigProvider()
                            DefaultConfigProvider.instance = provider
                        }
                    }
                }
                wwkk.defaultConfigProvider = provider
            }
            val pushHandler: PushHandler? = wwkk.defaultConfigProvider!!.getPushHandler()
            // When the handler accepts the message, this method shows nothing itself. It only sets
            // the firebaseNotificationShowForeground property to 1.
            if (pushHandler != null && pushHandler.shouldHandle(remoteMessage)) {
                if (wwkk.reporter == null) {
                    var tracker = AnalyticsTracker.instance
                    if (tracker == null) {
                        synchronized(AnalyticsTracker) {
                            tracker = AnalyticsTracker.instance
                            if (tracker == null) {
                                tracker = AnalyticsTracker()
                                AnalyticsTracker.instance = tracker
                            }
                        }
                    }
                    wwkk.reporter = tracker
                }
                wwkk.reporter!!.setIntProperty(EventKeys.firebaseNotificationShowForeground,
                    1)
            } else {
                PushNotificationHandler.showNotification(
                    wwkk.app().applicationContext,
                    remoteMessage
                )
            }
        } catch (e: Exception) {
            try {
                // Nested try, so a Crashlytics failure does not replace the original error.
                com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e)
            } catch (ignored: Exception) {
            }
            e.printStackTrace()
        }
    }

    override fun onNewToken(newToken: String) {
        val content = "FMessagingService#onNewToken: $newToken"
        if (wwkk.debugEnabled) {
            Log.i("WKBASE", content)
        }

        //check token
        run {
            // The default is the text "null", so on first install the comparison below reports
            // false unless the new token is that exact text.
            var oldToken =
                SettingStore.getInstance(wwkk.app()).getString("firebase_token", "null")
            if (wwkk.reporter == null) {
                var tracker = AnalyticsTracker.instance
                if (tracker == null) {
                    synchronized(AnalyticsTracker) {
                        tracker = AnalyticsTracker.instance
                        if (tracker == null) {
                            tracker = AnalyticsTracker()
                            AnalyticsTracker.instance = tracker
                        }
                    }
                }
                wwkk.reporter = tracker
            }
            // True means Firebase delivered the same token that was already stored.
            wwkk.reporter!!.setBoolProperty(EventKeys.firebaseRefreshTokenCallback,oldToken == newToken)
        }
        //update new token
        SettingStore.getInstance(wwkk.app()).putString2("firebase_token", newToken)
        AppsFlyerLib.getInstance()
            .updateServerUninstallToken(applicationContext, newToken)
        if (wwkk.wkbConfig == null || wwkk.wkbConfig?.packageName == null) {
            val json = AssetUtils.readAsset("wkbcj")
            try {
                wwkk.wkbConfig =
                    JsonUtils.fromJson(json, AppConfig::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val configs = wwkk.wkbConfig
        // Unlike onMessageReceived, switches is checked for null here before opaOn is read.
        if (configs!!.switches != null && configs.switches!!.opaOn) {
            OpaHelper.bindToken(Channel.FCM, newToken, null, BindType.UPDATE)
        }
    }

}

private const val TAG = "FMessagingService"
private const val REMOTE_MESSAGE_KEY_TPPF = "tppf"
private const val REMOTE_MESSAGE_KEY_C_VALUE = "c"
private const val REMOTE_MESSAGE_KEY_MSGS = "msgs"
/**
 * Returns true for any message whose tppf equals "c" and that carries msgs, even when OPA is
 * inactive or msgs is empty. Such messages are therefore consumed without a notification. The id
 * is sent straight to the bound remote service, or queued when none is bound.
 */
private fun opaHandleFcm(firebaseMsg: RemoteMessage): Boolean {
    // check OPA message.
    val data: Map<String, String> = firebaseMsg.data ?: return false
    val tppf: String? = data[REMOTE_MESSAGE_KEY_TPPF]
    val msgs: String? = data[REMOTE_MESSAGE_KEY_MSGS]
    val isOpaPushMsg: Boolean = REMOTE_MESSAGE_KEY_C_VALUE == tppf && msgs != null
    if (!isOpaPushMsg) return false
    if (OpaConfig.isActive() && !TextUtils.isEmpty(msgs)) {
        // Every "$#$#" sequence is removed to form the id, so "12$#$#" becomes "12".
        val msgId = msgs!!.replace("$#$#", "")
        val binderInstance = RemoteServiceBinder.getInstance()
        val binder: RemoteService2? = binderInstance.remoteService
        if (binder != null) {
            try {
                // A RemoteException is only printed. The id is not queued for a retry.
                binder.addTag(msgId)
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        } else {
            // queue the id until the remote service is bound
            synchronized(binderInstance.lock) {
                // The add happens under the binder's lock, which is shared with any other code
                // that locks binderInstance.lock.
                binderInstance.pendingPushIds.add(msgId)
            }
        }
    }
    return true
}
