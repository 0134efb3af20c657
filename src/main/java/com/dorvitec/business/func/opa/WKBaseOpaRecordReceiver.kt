/*
 * Handles a broadcast whose action matches getCleanAction by reading a JSON extra into a PushMeta,
 * making sure a shared PushManager exists and reporting a CLEAN status through it. Intents with
 * any other action are only logged.
 */
package com.dorvitec.business.func.opa

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import app.activate.provider.PushManager
import app.core.JsonUtils
import com.fenreto.e.ActStatus
import com.fenreto.s.PushMeta
import com.dorvitec.business.wwkk

class WKBaseOpaRecordReceiver: BroadcastReceiver() {
    companion object{
        @JvmStatic
        fun getCleanAction(): String {
            return "ACTION_WWKK_OPA_NOTIFICATION_CLEAN"
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if(intent == null){
            return
        }
        val logTag = "WKBaseOpaRecord"
        if (wwkk.debugEnabled) {
            Log.i(
                logTag,
                "onReceive: ${intent.action}"
            )
        }
        // Only this action triggers the report. A null or different action does nothing further.
        if(getCleanAction() == intent.action){
            var pushMeta :PushMeta? = null
            // A missing or malformed extra is caught here and leaves pushMeta null. The CLEAN
            // report is still sent, just without metadata.
            try {
                val opaPushAnalyzeInfo = intent.getStringExtra("opa_push_analyze_info")
                pushMeta =
                    JsonUtils.fromJson(opaPushAnalyzeInfo, PushMeta::class.java)
            }catch (e: Exception){
                e.printStackTrace()
            }
            // Lazily create the shared push manager
            if (wwkk.pushManager == null) {
                // Double-checked locking on PushManager means two threads that both pass the first
                // null check do not each create an instance. The result is cached in
                // wwkk.pushManager.
                var instance = PushManager.instance
                if (instance == null) {
                    synchronized(PushManager) {
                        instance = PushManager.instance
                        if (instance == null) {
                            instance = PushManager()
                            PushManager.instance = instance
                        }
                    }
                }
                wwkk.pushManager = instance
            }
            val pushManager = wwkk.pushManager!!
            pushManager.reportActStatus(ActStatus.CLEAN, null, pushMeta)
        }
    }
}
