/*
 * Maps a push message's action type to a handler that opens its actionUrl and to the status value
 * reported for the click. fromActionType picks the constant by the proto enum's ordinal, run
 * performs the action from the application context, and getActStatusInfo gives CLICK_OPEN_URL for
 * tab, webview and browser, CLICK_OPEN_APP for a package launch and null for the rest. Launch
 * failures are caught and printed in DEEPLINK, PKG_NAME and BROWSER rather than thrown.
 */
package com.dorvitec.business.func.opa

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import app.navigation.UriRouter
import app.browser.CustomTabLauncher
import com.fenreto.proto.RecommendPushProto
import com.fenreto.e.ActStatus
import com.safedk.android.utils.Logger
import com.dorvitec.business.wwkk

enum class OpaAction {
    CUSTOM_TAB {
        override fun run(actionUrl: String) {
            // Falls back to the shared CustomTabLauncher the first time.
            if (wwkk.urlLauncher == null) {
                wwkk.urlLauncher = CustomTabLauncher.getInstance()
            }
            wwkk.urlLauncher!!.open(actionUrl)
        }

        override fun getActStatusInfo(): ActStatus.Info {
            return ActStatus.Info.CLICK_OPEN_URL
        }
    },
    WEBVIEW {
        override fun run(actionUrl: String) {
            if (wwkk.urlLauncher == null) {
                wwkk.urlLauncher = CustomTabLauncher.getInstance()
            }
            // Same lazy launcher setup as CUSTOM_TAB, but the URL goes to the launcher's WebView
            // instead of a custom tab.
            wwkk.urlLauncher!!.openWebView(actionUrl)
        }

        override fun getActStatusInfo(): ActStatus.Info {
            return ActStatus.Info.CLICK_OPEN_URL
        }
    },
    DEEPLINK {
        override fun run(actionUrl: String) {
            try {
                // Routing is left to UriRouter; any exception it throws is printed and the action
                // ends silently.
                UriRouter().handleUri(wwkk.getApplication().applicationContext,Uri.parse( actionUrl));
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun getActStatusInfo(): ActStatus.Info? {
            return null
        }
    },
    STORE_LINK {
        override fun run(actionUrl: String) {
            // 跳转google store
            val context = wwkk.getApplication()
            val pm = context.packageManager
            val gpIntent = Intent(Intent.ACTION_VIEW)
            // NEW_TASK is needed because the activity is started from the application context
            // rather than from an activity.
            gpIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            gpIntent.data = Uri.parse(actionUrl)

            if (gpIntent.resolveActivity(pm) != null) {
                var isby = false
                // If the Play Store app is among the default handlers, the intent is pinned to its
                // package so it opens there; otherwise the system picks among the handlers.
                val list = pm.queryIntentActivities(gpIntent, PackageManager.MATCH_DEFAULT_ONLY)
                context.packageManager.queryIntentActivities(gpIntent, PackageManager.MATCH_DEFAULT_ONLY)
                for (info in list) {
                    if (info.activityInfo.packageName == "com.android.vending") {
                        isby = true
                        break
                    }
                }
                if (isby) {
                    gpIntent.setPackage("com.android.vending")
                }
                safedkContextStartActivity(context, gpIntent)
            } else {
                // Reached only when nothing resolved; the check repeats and returns without
                // starting anything if still unresolved.
                gpIntent.data = Uri.parse(actionUrl)
                if (gpIntent.resolveActivity(pm) == null) {
                    return
                }
                safedkContextStartActivity(context, gpIntent)
            }
        }

        // Logs the call, then starts the intent; a null intent is ignored.
        fun safedkContextStartActivity(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            context.startActivity(intent)
        }

        override fun getActStatusInfo(): ActStatus.Info? {
            return null
        }
    },
    PKG_NAME {
        override fun run(actionUrl: String) {
            // actionUrl here is a package name; a package with no launch intent, such as one not
            // installed, does nothing.
            val intent = wwkk.getApplication().packageManager.getLaunchIntentForPackage(actionUrl)
            if (intent != null) {
                try {
                    safedkApplicationStartActivity(wwkk.getApplication(), intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        fun safedkApplicationStartActivity(application: Application, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Application;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            application.startActivity(intent)
        }

        override fun getActStatusInfo(): ActStatus.Info {
            return ActStatus.Info.CLICK_OPEN_APP
        }
    },
    BROWSER {
        override fun run(actionUrl: String) {
            // 打开系统浏览器

            val intent = Intent(Intent.ACTION_VIEW)
            // No package is set, so the system's handler for the URL opens it, such as a browser
            // for an http link.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.data = Uri.parse(actionUrl)
            try {
                safedkApplicationStartActivity(wwkk.getApplication(), intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun safedkApplicationStartActivity(application: Application, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Application;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            application.startActivity(intent)
        }

        override fun getActStatusInfo(): ActStatus.Info {
            return ActStatus.Info.CLICK_OPEN_URL
        }
    },
    OTHER {
        override fun run(actionUrl: String) {
            // Do nothing
        }

        override fun getActStatusInfo(): ActStatus.Info? {
            return null
        }
    };

    abstract fun run(actionUrl: String)

    abstract fun getActStatusInfo(): ActStatus.Info?

    companion object {
        fun fromActionType(type: RecommendPushProto.AndroidCustomData.Action.ActionType): OpaAction {
            // Ordinals 0 to 6 map in declaration order; any other ordinal, such as 7, falls back
            // to OTHER, whose run does nothing.
            return when (type.ordinal) {
                0 -> CUSTOM_TAB
                1 -> WEBVIEW
                2 -> DEEPLINK
                3 -> STORE_LINK
                4 -> PKG_NAME
                5 -> BROWSER
                6 -> OTHER
                else -> OTHER
            }
        }
    }
}
