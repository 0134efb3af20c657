/*
 * applySwitches turns the server's list of switched-on unit ids into stored switch states and
 * reports the units whose state changed. SyncTask requests the unit config of the enabled units in
 * the background and clears the request tracker's loading flag when it finishes. The single-thread
 * executor runs its tasks one at a time, in the order they are submitted.
 */
package com.gardavio.android.armada.sdk.switches

import android.os.AsyncTask
import com.gardavio.android.armada.sdk.ArmadaManager
import org.json.JSONArray
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Unit switches from the server. The unit config (app.preload.ConfigLoader, the adIds list) and the
 * waterfall config (ConfigReporter.parseSwitches) carry the ids of the units that are switched on.
 * A unit's switch state in ArmadaManager.configStore is 0 while unknown, 3 when on and 2 when off
 * (ArmadaManager.isAvailable).
 */
object SwitchSync {

    @JvmField
    val executor: Executor = Executors.newSingleThreadExecutor()

    /**
     * Stores the switches of [array] (the ids of the units switched on): a listed unit is switched on,
     * a unit the manager knows (enabledIds) that is not listed is switched off. Units whose state
     * changes are added to [enabled] (to resume) or [disabled] (to pause). [extra] is null at every call.
     */
    @JvmStatic
    fun applySwitches(array: JSONArray?, extra: Any?, enabled: MutableList<Int>, disabled: MutableList<Int>) {
        if (array == null) return
        val store = ArmadaManager.configStore ?: return
        val listed = HashSet<Int>()
        for (i in 0 until array.length()) {
            // optInt yields 0 for a missing or non-numeric entry, so such entries are skipped
            // along with a listed 0, and the set drops duplicates.
            val id = array.optInt(i, 0)
            if (id != 0) listed.add(id)
        }
        for (id in listed) {
            if (store.getSwitchState(id) != 3) {
                store.setSwitchState(id, 3)
                enabled.add(id)
            }
        }
        // The loop iterates over a copy of enabledIds. Example: with enabledIds 5, 7, 9 and the
        // list 5, 8, units 5 and 8 become 3 and units 7 and 9 become 2; each is added to a result
        // list only if its state changed.
        for (id in ArrayList(ArmadaManager.INSTANCE.enabledIds)) {
            if (!listed.contains(id) && store.getSwitchState(id) != 2) {
                store.setSwitchState(id, 2)
                disabled.add(id)
            }
        }
    }

    /**
     * Loads the unit config of the enabled units, whose answer carries the switches
     * (ConfigLoader.fetchConfig dispatches them). With true only units whose switch is still unknown.
     */
    class SyncTask : AsyncTask<Boolean, Void, Void>() {
        override fun doInBackground(vararg params: Boolean?): Void? {
            val onlyUnknown = params.isNotEmpty() && params[0] == true
            val loader = ArmadaManager.adProviderRegistry ?: return null
            val store = ArmadaManager.configStore
            for (id in ArrayList(ArmadaManager.INSTANCE.enabledIds)) {
                // A unit's config request that throws is logged and skipped, so the remaining
                // units are still loaded.
                if (onlyUnknown && store != null && store.getSwitchState(id) != 0) continue
                try {
                    loader.fetchConfig(id)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return null
        }

        override fun onPostExecute(result: Void?) {
            // Runs on the main thread even when no registry was found, so a task that is not
            // cancelled always clears the flag.
            ArmadaManager.INSTANCE.requestTracker.loading.set(false)
        }
    }
}
