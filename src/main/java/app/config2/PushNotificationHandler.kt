/*
 * Turns a Firebase push message into a system notification that opens the app's launch activity,
 * with the message data added as extras. If the data contains "not_show_alive", the message is
 * only recorded as an intercepted event. A handler from wwkk.defaultConfigProvider, when present,
 * may rewrite the launch intent and receives the data. State shared across calls includes the
 * cached small-icon resource, the last downloaded bitmaps and the list of ids already handed out.
 * Images are downloaded on the calling thread before the notification is built. Analytics gets a
 * property before notify() and is cleared with clearAll() afterwards.
 */
package app.config2

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Build
import android.text.TextUtils
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.google.firebase.messaging.RemoteMessage
import com.dorvitec.business.wwkk
import app.analytics.session.AnalyticsTracker
import app.analytics.session.EventKeys
import java.net.HttpURLConnection
import java.net.URL
import java.util.Random

/**
 * firebase推播的handler，通知點進來一律先到app的啟動頁，所以對app可能需要process
 *
 */
object PushNotificationHandler {

    /**
     * Opens an HTTP connection and decodes the response body as an image. Any exception returns
     * null, including one from a null or malformed URL, a network error or an unreadable stream.
     * The call blocks until the download ends.
     */
    fun downloadBitmap(string: String?): Bitmap? {
        val bitmap =
            try {
                val u = URL(string)
                val c = u.openConnection() as HttpURLConnection
                c.doInput = true
                c.connect()
                val `is` = c.inputStream
                BitmapFactory.decodeStream(`is`)
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        return bitmap
    }

    /**
     * Zero means not yet resolved. Once it is set to a non-zero value it is reused by later calls
     * without reading the manifest again.
     */
    var notificationIconRes: Int = 0
    /**
     * Holds the bitmap from the most recent "large_image" download and is overwritten on each
     * download.
     */
    var bigPictureBitmap: Bitmap? = null
    /**
     * Holds the bitmap from the most recent "large_icon" download.
     */
    var largeIconBitmap: Bitmap? = null
    /**
     * Notification ids handed out in this process. The code here only adds to the list, so every
     * later call avoids those ids.
     */
    val shownNotificationIds = ArrayList<Int>()

    /**
     * context must not be null because it is dereferenced with !!. If the app has no launch
     * intent, nothing is shown and nothing is logged.
     */
    fun showNotification(context: Context?, remoteMessage: RemoteMessage) {
        if (wwkk.debugEnabled) {
            Log.i("c", "handleMessage")
        }
        val data = remoteMessage.data
        // Any non-empty "not_show_alive" value suppresses the notification. Only fpInterceptNoti
        // is recorded.
        if (data != null && !TextUtils.isEmpty(data["not_show_alive"])) {
            // The reporter is created lazily with a double-checked lock on AnalyticsTracker and
            // then stored in wwkk.reporter. The same pattern appears again further down.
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
            val analyticsReporter = wwkk.reporter
            analyticsReporter!!.logSimpleEvent(EventKeys.fpInterceptNoti)
            return
        }
        var firstPage = context!!.packageManager.getLaunchIntentForPackage(
            context.packageName
        )
        if (firstPage != null) {
            // Together, these two flags start the launch activity in a fresh task from a
            // non-activity context and drop any existing task.
            firstPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            firstPage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            // set extra of first page
            if (data != null && data.size != 0) {
                // Each data entry becomes a String extra under the same key.
                for ((key, value) in data) {
                    firstPage.putExtra(key, value)
                }
            }
            // alter first page activity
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
            // DefaultConfigProvider returns null here, so with that provider the intent stays
            // unchanged. A provider that does return a handler can replace the intent with
            // processIntent.
            if (wwkk.defaultConfigProvider!!.getPushHandler() != null) {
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
                firstPage = wwkk.defaultConfigProvider!!.getPushHandler()!!
                    .processIntent(firstPage)
            }

            // pick a notification id that is not in use yet
            val random = Random()
            // The first id tried is 0. If it is taken, random ids from 0 to 9999 are drawn until a
            // free one is found. For example, with [0, 17] already used, a draw of 17 is rejected
            // and a draw of 42 is accepted.
            var notificationId = 0
            while (shownNotificationIds.contains(notificationId)) {
                notificationId = random.nextInt(10000)
            }
            shownNotificationIds.add(notificationId)
            // Using the unique id as the request code keeps each notification's PendingIntent
            // separate. FLAG_ONE_SHOT lets it fire only once.
            val pendingIntent =
                PendingIntent.getActivity(
                    context,
                    notificationId,
                    firstPage,
                    PendingIntent.FLAG_ONE_SHOT
                )
            var imageUrl: String? = null
            var largeIcon: String? = null
            if (data != null) {
                imageUrl = data["large_image"]
                largeIcon = data["large_icon"]
            }
            var title: String? = null
            var message: String? = null
            // A data-only message has no notification payload. It then ends at the empty check
            // below, after its id has already been reserved.
            if (remoteMessage.notification != null) {
                title = remoteMessage.notification!!.title
                message = remoteMessage.notification!!.body
            }
            if (TextUtils.isEmpty(title) && TextUtils.isEmpty(message)) {
                return
            }
            val _ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            // Despite its name, ringtoneUri holds the title text, with null turned into an empty
            // string. The actual sound URI is _ringtoneUri.
            val ringtoneUri = if (TextUtils.isEmpty(title)) "" else title
            val messageText = if (TextUtils.isEmpty(message)) "" else message

            //設置icon的顏色
            var iconColor = -1
            try {
                // The application's own meta-data supplies the small icon and color. The icon
                // comes from default_notification_icon and falls back to the app icon when that is
                // 0. If there is no meta-data, the app icon is used directly.
                val ai = wwkk.getApplication().packageManager.getApplicationInfo(
                    wwkk.getApplication().packageName,
                    PackageManager.GET_META_DATA
                )
                if (ai != null && ai.metaData != null) {
                    //設置小圖示
                    if (0 == notificationIconRes) {
                        notificationIconRes = ai.metaData.getInt("com.google.firebase.messaging.default_notification_icon")
                        if (0 == notificationIconRes) {
                            notificationIconRes = ai.icon
                        }
                    }
                    // Bundle.getInt returns 0 when the key is absent, so iconColor becomes 0
                    // rather than staying -1. getColor with resource 0 then throws
                    // NotFoundException, which is caught below and leaves the builder unchanged.
                    iconColor = ai.metaData
                        .getInt("com.google.firebase.messaging.default_notification_color")
                } else if (ai != null && 0 == notificationIconRes) {
                    notificationIconRes = ai.icon
                }
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            //Android_Oreo 後權限變更，需要放入CHANNEL_ID
            val context1 = wwkk.getApplication()
            val mNotificationManager: NotificationManager
            val nc: NotificationChannel?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mNotificationManager = wwkk.getApplication().getSystemService(
                    Context.NOTIFICATION_SERVICE
                ) as NotificationManager
                nc = mNotificationManager.getNotificationChannel("Default")
                if (nc == null || "Default" != nc.name.toString() || nc.description != null) {
                    val channel = NotificationChannel(
                        "Default",
                        "Default",
                        NotificationManager.IMPORTANCE_DEFAULT
                    )
                    mNotificationManager.createNotificationChannel(channel)
                }
            }
            // NotificationCompat ignores the channel id below Android O.
            var mNotification = NotificationCompat.Builder(context1, "Default")

            // Each image is attached only when its URL is present and the download decodes.
            // Otherwise the notification is shown without it.
            if (largeIcon != null) {
                largeIconBitmap = downloadBitmap(largeIcon)
                if (largeIconBitmap != null) {
                    mNotification.setLargeIcon(largeIconBitmap)
                }
            }
            if (imageUrl != null) {
                bigPictureBitmap = downloadBitmap(imageUrl)
                if (bigPictureBitmap != null) {
                    mNotification
                        .setStyle(
                            NotificationCompat.BigPictureStyle().bigPicture(bigPictureBitmap)
                        )
                }
            }
            mNotification =
                if (iconColor != -1) {
                    try {
                        mNotification.setColor(ContextCompat.getColor(context, iconColor))
                    } catch (e: Resources.NotFoundException) {
                        e.printStackTrace()
                        mNotification
                    }
                } else {
                    mNotification
                }

            // setAutoCancel removes the notification when it is tapped, and the tap fires
            // pendingIntent once.
            val notification =
                mNotification.setContentTitle(ringtoneUri)
                    .setContentText(messageText)
                    .setContentIntent(pendingIntent)
                    .setSound(_ringtoneUri)
                    .setSmallIcon(notificationIconRes)
                    .setAutoCancel(true)
                    .build()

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
            var analyticsReporter = wwkk.reporter
            // This property is recorded before the notification is posted.
            analyticsReporter!!.setIntProperty(EventKeys.firebaseNotificationShowForeground, 1)
            if (data != null) {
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
                // The data reaches onDataReceived only when the provider supplies a handler. The
                // default provider does not.
                if (wwkk.defaultConfigProvider!!.getPushHandler() != null) {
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
                    wwkk.defaultConfigProvider!!.getPushHandler()!!
                        .onDataReceived(data)
                }
            }
            val notificationService =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            if (notificationService != null) {
                try {
                    // Exceptions from notify are printed and swallowed, and the analytics cleanup
                    // below still runs.
                    notificationService.notify(notificationId, notification)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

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
            analyticsReporter = wwkk.reporter
            // The reporter is cleared after each shown notification.
            analyticsReporter!!.clearAll()
        }
    }
}
