/*
 * Handles a push that is about to be shown. It logs the schema when debugging is on. It then lets
 * the PushManager's filter claim the message, and if the filter does not, it passes the message to
 * the shared handler as a SHOW.
 */
package app.activate.provider

import android.util.Log
import com.fenreto.s.PushMeta
import com.dorvitec.business.wwkk
import com.dorvitec.business.func.opa.WKBaseOpaHandler
import app.opa.OpaHelper

class OpaEventListener(val manager: PushManager) : OpaHelper.PushCallback {

    override fun onPush(meta: PushMeta, schema: Any) {
        val message = "onNewEvent: $schema"
        if (wwkk.debugEnabled) Log.i(
            "OpaManagerImpl",
            message
        )
        // When matches returns true, the message counts as consumed and the SHOW handling below is
        // skipped; without a filter the message always goes through.
        manager.opaHandler?.apply {
            if (matches(meta, schema)) {
                return
            }
        }
        WKBaseOpaHandler.handleOpaMessage(
            wwkk.app().applicationContext,
            meta,
            schema,
            WKBaseOpaHandler.HandleType.SHOW
        )

    }
}
