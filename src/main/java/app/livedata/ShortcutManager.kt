/*
 * Reports shortcut requests that were never confirmed as failed, after a delay. Entries wait in
 * pendingShortcuts, and scheduleCheck posts a delayed message to a main-looper handler. When the
 * message fires, the oldest pending entry is removed and logged. Once wwkk has finished
 * initializing, that entry is also sent to the analytics reporter as an unsuccessful add.
 */
package app.livedata

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import app.analytics.session.AnalyticsTracker
import com.dorvitec.business.wwkk

object ShortcutManager {

    data class ShortcutInfo(
        val id: String,
        val gameName: String,
        val gameURL: String) {

        /**
         * Reads the gameId query parameter of gameURL, for example 42 for a URL whose query is
         * gameId=42, and returns an empty string when the parameter is missing.
         */
        fun getGameId(): String {
            val uri = Uri.parse(gameURL)
            return uri.getQueryParameter("gameId") ?: ""
        }
    }

    val pendingShortcuts = mutableListOf<ShortcutInfo>()

    /**
     * (1000*5)*2 gives a delay of 10000 ms, which is ten seconds; the id goes into the message
     * bundle under the key "id".
     */
    fun scheduleCheck(id: String) {
        handler.sendMessageDelayed(Message.obtain().apply {
            what = 1
            data = Bundle().apply {
                putString("id", id)
            }
        }, ((1000*5) * 2).toLong())
    }

    private object ShortcutResultHandler : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {

            when (msg.what) {
                1 -> {
                    // Entries are consumed from the front of the list, so each firing removes at
                    // most one entry, the oldest, and an empty list makes the message a no-op.
                    if (pendingShortcuts.isNotEmpty()) {
                        val shortcutInfo = pendingShortcuts[0]
                        val message = "Shortcut add failed. gameId= ${shortcutInfo.getGameId()}, $shortcutInfo"
                        if (wwkk.debugEnabled) {
                            Log.i(TAG, message)
                        }
                        pendingShortcuts.removeAt(0)
                        val params = mutableMapOf<String, Any>(
                            "success" to false,
                            "gameId" to shortcutInfo.getGameId(),
                            "gameName" to shortcutInfo.gameName
                        )
                        // Before initialization completes the failure is only logged and dropped,
                        // not kept for later reporting.
                        if (wwkk.initStatus == wwkk.WKBaseInitStatus.COMPLETE) {
                            // Create the shared tracker on first use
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
                            val reporter = wwkk.reporter!!
                            reporter.logNamedParams("/GAME/ADD_SHORTCUT_RESULT", params)
                        }
                    }
                }
                else -> return false
            }

            // Returning true marks what 1 as handled; other codes returned false above, so the
            // Handler falls back to its own handleMessage for them.
            return true
        }
    }

    val handler = Handler(Looper.getMainLooper(), ShortcutResultHandler)

    private const val TAG = "ShortcutManager"
}
