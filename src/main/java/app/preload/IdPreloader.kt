/*
 * All work happens in init on a single new thread; the constructed object keeps nothing.
 */
package app.preload

import android.content.Context
import com.gardavio.android.armada.sdk.ArmadaManager

/** Loads the config of each enabled unit in the background when a ConfigLoader is made. */
class IdPreloader(context: Context, loader: ConfigLoader) {
    init {
        Thread {
            // Iterating a copy keeps changes to enabledIds from breaking the loop.
            for (id in ArrayList(ArmadaManager.INSTANCE.enabledIds)) {
                try {
                    loader.fetchConfig(id)
                } catch (e: Exception) {
                    // A failing id is printed and the remaining ids still load.
                    e.printStackTrace()
                }
            }
        }.start()
    }
}
