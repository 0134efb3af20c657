/*
 * Handles the broadcast sent once a shortcut is added: it takes the oldest entry from
 * ShortcutManager.pendingShortcuts, logs it when wwkk.debugEnabled is set, and reports a success
 * event with its game id and name. The event is sent only after wwkk.initStatus is COMPLETE, and
 * wwkk.reporter is filled lazily from a shared AnalyticsTracker instance. Entries are matched to
 * broadcasts in arrival order, so each broadcast consumes at most one queued entry.
 */
package com.lanrero.easyfun

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import app.analytics.session.AnalyticsTracker
import app.livedata.ShortcutManager
import com.dorvitec.business.wwkk

class ShortcutReceiver : BroadcastReceiver() {

    companion object {

        const val ACTION_SHORTCUT_ADDED = "com.lanrero.easyfun.action.SHORTCUT_ADDED"

    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent or any other action falls through and does nothing.
        if (intent?.action == ACTION_SHORTCUT_ADDED) {
            if (wwkk.debugEnabled) {
                Log.i("WKBASE", "Shortcut has been added.")
            }
            ShortcutManager.let {
                // The queue is read first-in, first-out: the first entry is taken as the one this
                // broadcast confirms, and an empty queue yields null so nothing is removed or
                // reported.
                val pendingInfo = ShortcutManager.pendingShortcuts.firstOrNull()
                pendingInfo?.let {
                    // The entry is removed before the init check, so it is dropped even when
                    // initialization is not complete and no event is sent.
                    ShortcutManager.pendingShortcuts.removeAt(0)
                    val msg = "Shortcut has been added. gameId= ${pendingInfo.getGameId()}, $pendingInfo"
                    if (wwkk.debugEnabled) {
                        Log.i("ShortcutManager", msg)
                    }
                    //上报结果
                    val params = mutableMapOf<String, Any>(
                        "success" to true,
                        "gameId" to pendingInfo.getGameId(),
                        "gameName" to pendingInfo.gameName,
                    )
                    // Before initialization completes, the event is discarded rather than kept for
                    // later.
                    if (wwkk.initStatus == wwkk.WKBaseInitStatus.COMPLETE) {
                        if (wwkk.reporter == null) {
                            // 双重检查创建共享的统计实例
                            var tracker = AnalyticsTracker.instance
                            // Double-checked creation: the lock on the AnalyticsTracker companion
                            // is taken only while no instance exists, and the second read inside
                            // it stops two threads from each creating one.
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
                        // The !! holds because reporter was assigned just above whenever it was
                        // null.
                        wwkk.reporter!!.logNamedParams(
                            "/GAME/ADD_SHORTCUT_RESULT",
                            params
                        )
                    }

                }
            }
        }
    }

}
